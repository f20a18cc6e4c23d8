/*
 * Base for encrypt and decrypt instructions, whose single data element is the ciphertext. It
 * renders that ciphertext's structure without its info, and it decides whether two instructions
 * form a complementary pair.
 */
package it.melrevex.dsi.pear.core.parser;

// tag matching not considered
public abstract class CipherInstructionImpl extends InstructionImpl implements CipherInstruction {
    protected static final int DEFAULT_BUF_SIZE = 30;

    public CipherInstructionImpl(String name, Ciphertext cd) {
        super(name, new Data[] {
                cd
        });
    }

    /**
     * Clears the info and forces the encrypted flag, so toString prints only the structure with
     * the key in "_key" form. Both values are then restored, which means the ciphertext object
     * itself is changed for the length of the call.
     */
    public String getCiphertextImage() {
        Ciphertext cd = getCiphertext();
        String info = cd.getInfo();
        boolean encrypted = cd.isEncrypted();
        cd.setInfo(null);
        cd.setEncrypted(true);
        String res = cd.toString();
        cd.setInfo(info);
        cd.setEncrypted(encrypted);
        return res;
    }

    public final Ciphertext getCiphertext() {
        // Element 0 must be a CompositeData, or the cast fails.
        return (CompositeData) getData()[0];
    }

    /**
     * The checks run in this order: complement class, key class, opposite visibility for
     * asymmetric keys, equal content length, then element classes position by position. For
     * example, {a, b}_Pub(k) pairs with {x, y}_Priv(k) when a, x and b, y share classes.
     */
    public boolean isCompatible(CipherInstruction ci) {
        if (getClass() != ci.getComplementClass()) {
            return false;
        }
        Ciphertext td = getCiphertext();
        Ciphertext cd = ci.getCiphertext();
        // unmatched keys need to be checked
        Data key = td.getKey();
        Data cKey = cd.getKey();
        if (key.getClass() != cKey.getClass()) {
            return false;
        } else if (key instanceof AsymKeyData.KeyInstance) {
            AsymKeyData.KeyInstance kt = (AsymKeyData.KeyInstance) key;
            AsymKeyData.KeyInstance kc = (AsymKeyData.KeyInstance) cKey;
            // Two public keys, or two private ones, cannot pair.
            if (kt.isPublic() == kc.isPublic()) {
                return false;
            }
        }
        Data[] content = td.getContent();
        Data[] ciContent = cd.getContent();
        int size = content.length;
        if (size != ciContent.length) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (content[i].getClass() != ciContent[i].getClass()) {
                return false;
            }
        }
        return true;
    }

    public boolean isEncrypt() {
        return this instanceof Encrypt;
    }
}
