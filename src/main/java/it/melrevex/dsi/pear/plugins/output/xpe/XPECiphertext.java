/*
 * Encodes a ciphertext as a "message" element in the XPE namespace, with its name, its key and the
 * kind of encryption as attributes and its content as nested data elements.
 * XPEAbstractNode.getElement creates the element and calls buildElement, which passes the content
 * to appendData so that XPEData picks the encoder for each item.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.KeyInstance;

import org.w3c.dom.Element;

/**
 * Abstraction for a ciphertext used in the protocol.
 *
 */
public class XPECiphertext extends XPEAbstractNode {
    private static final String ELEMENT = "message";
    private static final String EL_NAME = "name";
    private static final String EL_KEY = "key";
    
    private static final String EL_ENCRYPTED = "encrypted";
    private static final String EL_ENC = "encryption";
    private static final String EL_ENC_NONE = "none";
    private static final String EL_ENC_SYM = "symmetric";
    private static final String EL_ENC_PRIV = "private";
    private static final String EL_ENC_PUB = "public";
    
    private Ciphertext message;
    /**
     * Level of this element's closing line; content goes one level deeper, so at level 3 each
     * child follows a newline and 8 spaces and the closing newline has 6.
     */
    private int indentLevel;
    
    public XPECiphertext(Ciphertext ciphertext, int indentLevel) {
        message = ciphertext;
        this.indentLevel = indentLevel;
    }
    
    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPENode#getElementName()
     */
    public final String getElementName() {
        return ELEMENT;
    }

    protected void buildElement(Element e) {
        // Set name
        String name = message.getName();
        if(name != null)
            e.setAttribute(EL_NAME, name);
        
        // Set encryption status and type
        Data key = message.getKey();
        // Without a key only encryption="none" is written; with one, the key name, the encrypted
        // flag as "true" or "false" and the kind of encryption are written.
        if(key != null) {
            e.setAttribute(EL_KEY, key.getName());
            
            // Encrypted
            e.setAttribute(EL_ENCRYPTED, String.valueOf(message.isEncrypted()));
            
            // Encryption
            if(message.isAsymmetric()) {
                // An asymmetric message's key must be a KeyInstance, otherwise this cast throws
                // ClassCastException; its public flag chooses between "public" and "private".
                KeyInstance keyInstance = (KeyInstance) message.getKey();
                if(keyInstance.isPublic())
                    e.setAttribute(EL_ENC, EL_ENC_PUB);
                else
                    e.setAttribute(EL_ENC, EL_ENC_PRIV);
            } else {
                e.setAttribute(EL_ENC,EL_ENC_SYM);
            }
        } else {
            e.setAttribute(EL_ENC, EL_ENC_NONE);
        }
        
        // Add content
        appendData(e, message.getContent(), indentLevel+1);
        // Cuter this way
        indent(e,indentLevel);
    }

}
