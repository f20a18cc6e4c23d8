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

    private static Class encryptClass = null;

    /**
     * Looked up by name and cached after the first call; a missing class becomes
     * NoClassDefFoundError carrying the original exception as cause.
     */
    public Class getComplementClass() {
        return (encryptClass == null ? (encryptClass = classForName("it.melrevex.dsi.pear.core.parser.Encrypt")) : encryptClass);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
