package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.KeyData;
import it.melrevex.dsi.pear.util.ArrayIterator;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class used to encode a bit of XPE protocol. It encodes a subcomponent of a
 * protocol which might contain nested components.
 *
 */
public abstract class XPEAbstractNode implements XPENode {
    /**
     * Every element made by createElement is created in this namespace.
     */
    static final String NS_URI = "http://pear.example/ns/pear";
    static final String KEY_TYPE = "key-type";
    static final String KT_TYPE = "type";
    static final String KT_SYM = "symmetric";
    static final String KT_ASYM = "asymmetric";
    
    // Used to produce the document this element is contained in
    private Document xpe;

    // Use two spaces per indentation level
    private static final int INDENT = 2;
    
    /**
     * Implementation dependent. Returns a string representing the XPE element which the
     * class is encoding.
     */
    public abstract String getElementName();
    
    /**
     * Generates the XPE codification for an element. It may create the element itself or not.
     * 
     * @param e The base XPE element which will be used to encode the content.
     *          Implementing classes can either add to it (for example to set
     *          attributes) and/or create their own element(s).
     */
    protected abstract void buildElement(Element e);
    
    /**
     * Generates the XPE element to encode, which may contain nested elements
     * whose encoding is done by other classes.
     * 
     */
    public Element getElement() {
        // The subclass fills the element before normalize() runs, so adjacent text nodes (such as
        // back-to-back indentation runs) are merged into one.
        Element e = createElement(getElementName());
        buildElement(e);
        e.normalize();
        return e;
    }
    
    /**
     * Tells the object which xpe document it is contained into. This should
     * be called at least once on the uppermost part of the protocol.
     */ 
    public void setDocument(Document document) {
        // This must be called before getElement or any createElement, because both create nodes
        // through this document. A null document there ends in a NullPointerException.
        xpe = document;
    }
    
    /**
     * Creates a new XPE element within the encoder document
     * @param name The name of the element to be created
     * @return The new element
     */
    protected final Element createElement(String name) {
        return xpe.createElementNS(NS_URI,name);
    }
    
    /**
     * Creates a new XPE element within the encoder document
     * @param name The name of the element to be created
     * @param parent Parent of the new element
     * @param indentLevel Indentation level, useful to make the element readable
     * @return The new element
     */
    protected Element createElement(String name, Element parent, int indentLevel) {
        // The whitespace is appended before the child, so every child element starts on a new,
        // indented line.
        indent(parent,indentLevel);
        Element newElement = createElement(name);
        parent.appendChild(newElement);
        return newElement;
    }
    
    /**
     * Adds a node with some whitespaces to make the result more readable.
     * 
     * @param e Parent of the indent node.
     * @param level How many pairs of whitespaces should be added. 
     */
    protected void indent(Element e, int level) {
        // Level 3 gives 6 spaces, so the text is "\n" followed by 6 spaces (7 characters), which
        // matches the buffer capacity of size + 1. Level 0 gives only the newline. A negative
        // level gives a negative capacity, and the StringBuffer constructor throws.
        int size = level * INDENT;
        StringBuffer buf = new StringBuffer(size + 1);
        buf.append("\n");
        for(int i = 0; i < size; i++)
            buf.append(" ");
        e.appendChild(xpe.createTextNode(buf.toString()));
    }
    
    /**
     * Appends another XPENode to the current node
     * 
     * @param xn The XPENode to append
     * @param parent The node which should contain the new one
     * @param indentLevel Indentation level useful to make the XML more readable
     */
    protected void appendXPE(XPENode xn, Element parent, int indentLevel) {
        // The child gets the document before its getElement runs, so it can create its own nodes.
        // Indentation is added first so that the child element follows it.
        xn.setDocument(xpe);
        indent(parent,indentLevel);
        parent.appendChild(xn.getElement());
    }
    
    /**
     * Adds a text node to the encoded element
     * 
     * @param parent The element which should contain the new node
     * @param text The new node value
     */
    protected final void appendText(Element parent, String text) {
        parent.appendChild(xpe.createTextNode(text));
    }
    
    /**
     * A convenience method which adds information about a KeyData object
     * 
     * @param e The parent element
     * @param key Representation of the key
     * @param indentLevel indent level
     */
    protected void appendKeyType(Element e, KeyData key, int indentLevel) {
        Element keyType = createElement(KEY_TYPE, e, indentLevel);
        Data[] principals = key.getPrincipals();
        // More than one principal means symmetric. One principal, or none, means asymmetric. With
        // none, no data children are added.
        keyType.setAttribute(KT_TYPE,(principals.length > 1) ? KT_SYM : KT_ASYM);
        appendData(keyType, principals, indentLevel+1);
        // This closing indent puts the end tag of key-type at its own level, below its indented
        // principals.
        indent(keyType,indentLevel);
    }
    
    /**
     * A convenience method to append an array of data nodes
     * 
     * @param e The parent element
     * @param ids The data to append
     * @param indentLevel indent level
     */
    protected final void appendData(Element e, Data[] ids, int indentLevel) {
        appendData(e, new ArrayIterator(ids), indentLevel);
    }
    
    /**
     * Every item must be a Data, or the cast fails. Each item can become a different element,
     * because XPEData picks the encoder.
     */
    protected void appendData(Element e, Iterator iterator, int indentLevel) {
        while(iterator.hasNext()) {
            XPENode xn = new XPEData( (Data) iterator.next(), indentLevel);
            appendXPE(xn,e, indentLevel);
        }
    }
}
