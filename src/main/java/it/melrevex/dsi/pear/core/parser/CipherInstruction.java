package it.melrevex.dsi.pear.core.parser;

/**
 * An <code>Instruction</code> representing an encryption or a decryption
 */
public interface CipherInstruction extends Instruction {

    /**
     * Returns the complement class; for example, if this object is an instance
     * of class Encrypt, the complement class will be Decrypt
     */
    Class getComplementClass();

    /**
     * Returns the image of the ciphertext structure, without its info
     */
    String getCiphertextImage();

    /**
     * Returns the Ciphertext object contained in this instruction; call
     * getCiphertextImage to obtain the image associated with this ciphertext
     * (its structure)
     */
    Ciphertext getCiphertext();

    /**
     * Checks whether this instruction can be paired with <code>ci</code>:
     * <code>ci</code> must be of the complement class, the keys must be of the
     * same class (asymmetric keys of opposite visibility) and the contents must
     * have the same length with elements of the same classes.
     * @param ci another <code>CipherInstruction</code>
     * @return true if the two instructions are compatible
     */
    boolean isCompatible(CipherInstruction ci);

    /**
     * @return true if it's an instance of the Encrypt class
     * or false otherwise
     */
    boolean isEncrypt();
}
