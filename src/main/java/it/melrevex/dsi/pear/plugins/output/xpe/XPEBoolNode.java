package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.AndCheck;
import it.melrevex.dsi.pear.core.parser.BoolNode;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.OrCheck;

import org.w3c.dom.Element;

/**
 * The body of a conjunction, a disjunction or a negation.
 *
 */
public final class XPEBoolNode extends XPERuleNode {
    
    // Element name
    static final String ELEMENT = "bool";
    
    // Element attributes
    static final String EL_TYPE = "type";
    
    // Element values
    static final String EL_AND = "and";
    static final String EL_OR = "or";
    static final String EL_NOT = "not";

    /**
     * @param bn The body of the boolean node.
     * @param indentLevel Indentation level of the element
     */
    public XPEBoolNode(BoolNode bn, int indentLevel) {
        super(bn,indentLevel);
    }

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPEAbstractNode#getElementName()
     */
    public String getElementName() {
        return ELEMENT;
    }

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPERuleNode#getXPEChild(java.lang.Object)
     */
    protected XPENode getXPEChild(Object child) {
        // Nested operations and bool nodes go one level deeper than this node.
        int childIndentLevel = getChildIndentLevel();
        // Any child that is not an Operation is cast to BoolNode. Any other type fails with a
        // ClassCastException.
        if(child instanceof Operation) {
            return new XPEOperation((Operation) child,childIndentLevel);
        } else {
            return new XPEBoolNode((BoolNode) child,childIndentLevel);
        }
    }
    
    /**
     * Any BoolNode that is neither an AndCheck nor an OrCheck is written with type "not".
     */
    protected void buildElement(Element e) {
        if(node instanceof AndCheck) {
            e.setAttribute(EL_TYPE,EL_AND);
        } else if(node instanceof OrCheck) {
            e.setAttribute(EL_TYPE,EL_OR);
        } else {
            e.setAttribute(EL_TYPE,EL_NOT);
        }
        // The type attribute is set before the superclass builds the children.
        super.buildElement(e);
    }

    private final int getChildIndentLevel() {
        return indentLevel+1;
    }
}
