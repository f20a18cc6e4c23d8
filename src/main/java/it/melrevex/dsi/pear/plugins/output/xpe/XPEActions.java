package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.Operations;

/**
 * Container for a sequence of xpe:operation.
 *
 */
public final class XPEActions extends XPERuleNode {
    
    static final String ELEMENT = "actions";

    /**
     * @param operations The operations to encode
     */
    public XPEActions(Operations operations) {
        // The actions element always sits at indent level 6, whatever its parent is.
        super(operations,XPEInstructionNode.CL_INDENT);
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
        // Operations always go one level deeper than their actions container, which is level 7.
        return new XPEOperation((Operation) child,indentLevel+1);
    }

}
