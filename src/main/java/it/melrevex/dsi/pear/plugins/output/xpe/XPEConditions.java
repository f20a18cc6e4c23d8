package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Condition;
import it.melrevex.dsi.pear.core.parser.Conditions;

/**
 * Container for a sequence of xpe:condition.
 *
 */
public final class XPEConditions extends XPERuleNode {
    
    static final String ELEMENT = "conditions";
    /**
     * Conditions share level 6 with actions, so both sit side by side under the rule.
     */
    static final int EL_INDENT = 6;

    /**
     * @param conditions The conditions to encode
     */
    public XPEConditions(Conditions conditions) {
        super(conditions, EL_INDENT);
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
        // Each child must be a Condition, or the cast fails.
        return new XPECondition((Condition) child);
    }
}
