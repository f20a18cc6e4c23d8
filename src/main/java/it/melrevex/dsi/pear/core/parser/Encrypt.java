/*
 * Builds an encrypt instruction over a ciphertext and marks that ciphertext as encrypted during
 * construction. It prints as "encrypt <image> as <name>", and Decrypt is its complement class.
 */
package it.melrevex.dsi.pear.core.parser;

public class Encrypt extends CipherInstructionImpl {

	public static final String ENCRYPT = "encrypt";
	
	public Encrypt(Ciphertext cd) {
		super(ENCRYPT, cd);
		cd.setEncrypted(true);
	}

	public String toString(){
		StringBuffer buf = new StringBuffer(DEFAULT_BUF_SIZE);
		buf.append(ENCRYPT).append(" ")
			.append(getCiphertextImage())
			.append(" as ").append(getCiphertext().getInfo());
		return buf.toString();
	}

	public Class getComplementClass(){
		return Decrypt.class;
	}
	
}
