/*
 * Represents a named key whose principals are stored as the arguments of one wrapped sym-key
 * instruction, held as the composite content. setContent goes through setPrincipals to keep that
 * shape, while forceContent lets subclasses bypass it. appliesTo matches two keys' principals
 * position by position, growing a map from this key's principal names to the other key's.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KeyData extends CompositeData {

	public static final String KEY_INSTR = "sym-key";
	
	public KeyData(String key) {
		this(key,null);
	}
	
	public KeyData(String key, SimpleData[] principals) {
		super(key,null);
		setPrincipals(principals);
	}

	public final void setEncrypted(boolean encrypted){
		/* do nothing: a key is never marked as encrypted */
	}

	public final Data getKey(){
		return this;
	}
	
	public final void setKey(String key){
		setInfo(key);
	}

	public final void setContent(Data[] content){
		setPrincipals(content);
	}
	
	protected final void forceContent(Data[] content){
		super.setContent(content);
	}
	
	public Data[] getPrincipals(){
		Data[] content = super.getContent();
		// Gives null for null or empty content; otherwise it takes the first element to be the
		// Instruction that setPrincipals builds.
		return (content != null && content.length >0) 
			?((Instruction)content[0]).getData()
			:null;
	}

	public void setPrincipals(Data[] p){
		super.setContent(new Data[]{new InstructionImpl(KEY_INSTR,p)});
	}

	/**
	 * Example: with an empty map, (A, B) against (x, y) binds A->x and B->y. Against (x, x), B is
	 * unbound but x is already a value, so the method fails.
	 */
	public boolean appliesTo(KeyData key, Map substMap, String declSelf, String self){
		if(key == null)
			return false;
		Data[] principals = getPrincipals();
		Data[] keyPrincipals = key.getPrincipals();
		int size = principals.length;
		if(size != keyPrincipals.length)
			return false;
		for(int i = 0; i < size; i++){
			String principal = principals[i].getInfo();
			String keyPrincipal = keyPrincipals[i].getInfo();
			
			// binds the principal to the key principal unless either is
			// already bound; an existing binding must match
			String subst = (String) substMap.get(principal);
			
			if(subst == null && !substMap.values().contains(keyPrincipal)){
				subst = keyPrincipal;
				substMap.put(principal,keyPrincipal);
			}else{
				if(!keyPrincipal.equals(subst))
					return false;
			}
			// A principal mapped to self is rejected unless it is declSelf. With self "S" and
			// declSelf "A", A->S passes but B->S fails.
			if(subst != null && subst.equals(self) && !principal.equals(declSelf)) return false;
		}
		return true;
	}
	
	public boolean equals(Object obj){
		if(!(obj instanceof KeyData))
			return false;
		KeyData kd = (KeyData) obj;
		String info = getInfo();
		// Names are compared only when this key has one. Principals are compared as sets, so (A,
		// B) equals (B, A).
		if(info != null && !info.equals(kd.getInfo()))
			return false;
		Set principals = new HashSet(Arrays.asList(getPrincipals()));
		Set kdPrincipals = new HashSet(Arrays.asList(kd.getPrincipals()));
		return (principals.equals(kdPrincipals));
	}

	/**
	 * Subclasses override this to change the instruction name that toString prints.
	 */
	protected String keyInstr(){
		return KEY_INSTR;
	}
	
	public String toString(){
		String sup = getInfo();
		StringBuffer res = new StringBuffer(InstructionImpl.DEFAULT_BUF_SIZE);
		if(sup != null) res.append(sup + " = ");
		res.append(keyInstr()+"(");
		Data[] content = getPrincipals();
		int size = content.length;
		if(size > 0){
			res.append(content[0]);
			for(int i = 1; i < size; i++)
				res.append(", " + content[i]);
		}
		res.append(")");
		return res.toString();
	}

}
