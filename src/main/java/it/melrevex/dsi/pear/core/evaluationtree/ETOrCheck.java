/*
 * Disjunction node: children are evaluated in order until one is true, skipping those that are not
 * evaluable.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.OrCheck;

public class ETOrCheck extends ETBoolNode implements OrCheck {
    public ETOrCheck(OrCheck data) {
        super(data);
    }

    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        this.buildPath(evalInfo);
        // Starts false, so an or with no evaluable child evaluates to false.
        boolean value = false;
        for(int i = 0, size = this.getChildCount(); i < size && !value; ++i) {
            ETBoolNode boolNode = (ETBoolNode)this.getChildAt(i);
            if (boolNode.evaluable(evalInfo)) {
                value = value || boolNode.evaluate(evalInfo);
            }
        }
        this.destroyPath(evalInfo);
        return value;
    }

    public String toString() {
        return "or";
    }
}
