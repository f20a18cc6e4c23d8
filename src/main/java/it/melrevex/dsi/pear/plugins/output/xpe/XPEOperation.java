/*
 * Encodes one rule operation as an "operation" element with its operation name and container name
 * as attributes and its arguments as nested data elements.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Operation;

import org.w3c.dom.Element;

/**
 * An operation inside a rule operation sequence.
 *
 */
public final class XPEOperation extends XPERuleNode {
    
    static final String ELEMENT = "operation";
    static final String EL_NAME = "name";
    static final String EL_CONTAINER = "container";

    public XPEOperation(Operation o, int indentLevel) {
        super(o,indentLevel);
    }
    
    public String getElementName() {
        return ELEMENT;
    }
    
    /**
     * Returns null for every child; the arguments are written by buildElement instead.
     */
    protected final XPENode getXPEChild(Object child) {
        return null;
    }

    protected void buildElement(Element e) {
        Operation op = (Operation) node;
        e.setAttribute(EL_NAME,op.getOperationName());
        e.setAttribute(EL_CONTAINER,op.getContainerName());
        
        // Add arguments
        Data[] args = op.getArguments();
        // Null or empty arguments leave the element with no children and no closing indent, so an
        // operation without arguments yields an empty element.
        if(args != null && args.length > 0) {
            appendData(e,args,indentLevel + 1);
            indent(e,indentLevel);
        }
    }
}
