package it.melrevex.dsi.pear.core.parser;

/**
 * A decryption performed by some action
 * @see Encrypt
 */
public class Decrypt extends CipherInstructionImpl {
    public static final String DECRYPT = "decrypt";

    /**
     * Changes the ciphertext passed in: it is marked as not encrypted.
     */
    public Decrypt(Ciphertext cd) {
        super(DECRYPT, cd);
        cd.setEncrypted(false);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(DEFAULT_BUF_SIZE);
        buf.append(DECRYPT).append(" ").append(getCiphertext().getInfo()).append(" as ").append(getCiphertextImage());
        return buf.toString();
    }

    /**
     * Encrypt is the class paired with this instruction.
     */
    public Class getComplementClass() {
        return Encrypt.class;
    }
}
