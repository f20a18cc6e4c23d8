package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.BoolNode;
import it.melrevex.dsi.pear.core.parser.ConditionClause;
import it.melrevex.dsi.pear.core.parser.Operation;

/**
 * Abstraction for a condition clause, made of operations and boolean nodes.
 *
 */
public final class XPEConditionClause extends XPERuleNode {
    
    /**
     * The clause sits at level 8, and its operations and bool nodes at 9, however deep the clause
     * is nested.
     */
    static final int EL_INDENT = 8;
    static final int CL_INDENT = 9;

    /**
     * @param cc The condition clause to encode
     */
    public XPEConditionClause(ConditionClause cc) {
        super(cc, EL_INDENT);
    }

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPEAbstractNode#getElementName()
     */
    public String getElementName() {
        // The element name is taken from the clause itself, so different clauses give different
        // element names.
        return ((ConditionClause) node).getClauseName();
    }

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPERuleNode#getXPEChild(java.lang.Object)
     */
    protected XPENode getXPEChild(Object child) {
        // Any non-Operation child is cast to BoolNode.
        if(child instanceof Operation) {
            return new XPEOperation((Operation) child,CL_INDENT);
        } else {
            return new XPEBoolNode((BoolNode) child,CL_INDENT);
        }
    }
}
