/*
 * Negation node that inverts the value of its first child only.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.NotCheck;

public class ETNotCheck extends ETBoolNode implements NotCheck {
    public ETNotCheck(NotCheck data) {
        super(data);
    }

    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        this.buildPath(evalInfo);
        boolean res = !((ETBoolNode)this.getChildAt(0)).evaluate(evalInfo);
        this.destroyPath(evalInfo);
        return res;
    }

    public String toString() {
        return "not";
    }

    /**
     * A negation is evaluable exactly when its child is, so backtracking skips it together with
     * that child; evaluate does not check this again.
     */
    protected boolean evaluable(EvalInfo evalInfo) {
        return ((ETBoolNode)this.getChildAt(0)).evaluable(evalInfo);
    }
}
