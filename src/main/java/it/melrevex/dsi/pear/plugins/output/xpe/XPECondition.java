package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Condition;
import it.melrevex.dsi.pear.core.parser.ConditionClause;

/**
 * Container for one or more condition clauses.
 *
 */
public final class XPECondition extends XPERuleNode {
    
    static final String ELEMENT = "condition";
    /**
     * A condition is always written at level 7, one deeper than conditions (6).
     */
    static final int EL_INDENT = 7;

    /**
     * @param condition The condition to encode
     */
    public XPECondition(Condition condition) {
        super(condition, EL_INDENT);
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
        // Clauses use their own fixed level 8, so this condition's indentLevel has no effect on
        // them.
        return new XPEConditionClause((ConditionClause) child);
    }
}
