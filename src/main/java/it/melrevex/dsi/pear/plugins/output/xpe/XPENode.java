package it.melrevex.dsi.pear.plugins.output.xpe;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An XPENode encodes a protocol component like keys, values, data, which
 * might be composed by other XPENodes.
 * 
 */
public interface XPENode {
    /**
     * Tells the object which xpe document it is contained into. This should
     * be called at least once on the uppermost part of the protocol.
     */ 
    public void setDocument(Document document);
    
    /**
     * Generates the XPE element to encode, which may contain nested elements
     * whose encoding is done by other classes.
     * 
     */
    public Element getElement();
    
    /**
     * Implementation dependent. Returns a string representing the XPE element which the
     * class is encoding.
     */
    public String getElementName();
}
