package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Container;

import java.util.Collection;

import org.w3c.dom.Element;

/**
 * Abstraction used to represent a container in a instruction node. A
 * container is a set of data.
 *
 */
public class XPEContainer extends XPEAbstractNode {
    static final String ELEMENT = "container";
    static final String EL_NAME = "name";
    static final int EL_INDENT = 6;
    static final int DT_INDENT = 7;
    
    private Container container;
    
    public XPEContainer(Container c) {
        container = c;
    }

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPENode#getElementName()
     */
    public String getElementName() {
        return ELEMENT;
    }

    protected void buildElement(Element e) {
        // Name
        e.setAttribute(EL_NAME, container.getName());
        
        // Content
        Collection c = container.content();
        // An empty container gives an element with only a name attribute. It has no children and
        // no closing indent.
        if(!c.isEmpty()) {
            appendData(e, c.iterator(), DT_INDENT);
            // This closing indent lines the end tag up with the container at level 6.
            indent(e,EL_INDENT);
        }
    }   
}
