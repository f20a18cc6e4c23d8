/*
 * Defines a closed set of key kinds as named constants that compare by their kind string, with
 * lookup by name and a public/private complement.
 */
package it.melrevex.dsi.pear.core.parser;

public class KeyType {

	private String kind;
	
	public static final KeyType NO_KEY = new KeyType("NoKey");
	public static final KeyType SYM_KEY = new KeyType("SymKey");
	public static final KeyType KEY_PAIR = new KeyType("AsymKey"); 
	public static final KeyType PRIV_KEY = new KeyType("PrivAsymKey"); 
	public static final KeyType PUB_KEY = new KeyType("PubAsymKey"); 

	public String toString(){
		return kind;
	}
	
	public boolean equals(Object obj){
		return obj instanceof KeyType && ((KeyType)obj).kind.equals(kind);
	}
	
	/**
	 * Only public and private swap; the symmetric, key-pair and no-key kinds return themselves.
	 */
	public KeyType getComplement(){
		if(this == PUB_KEY)
			return PRIV_KEY;
		if(this == PRIV_KEY)
			return PUB_KEY;
		return this;
	}
	
	/**
	 * NO_KEY is never returned: "NoKey", unknown strings and null all give null.
	 */
	public static KeyType getMatchingValue(String value){
		if(SYM_KEY.toString().equals(value)){
			return SYM_KEY;
		}else if(KEY_PAIR.toString().equals(value)){
			return KEY_PAIR;
		}else if(PRIV_KEY.toString().equals(value)){
			return PRIV_KEY;
		}else if(PUB_KEY.toString().equals(value)){
			return PUB_KEY;
		}
		return null;
	}
	
	/**
	 * The private constructor keeps the constants the only instances, which getComplement's
	 * identity checks rely on.
	 */
	private KeyType(String kind){
		this.kind = kind;
	}
	
}
