/*
 * Evaluates one rule condition as an implication between its first and last clause, compared
 * against a requested result. Under universal quantification the condition brands itself in
 * EvalInfo. It then keeps asking the evaluator to backtrack entities carrying its brand, restoring
 * each saved substitution map and re-checking, until the check fails or no branded entity is left.
 * The enclosing node's brand is saved first and restored at the end.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Condition;
import it.melrevex.dsi.pear.core.parser.ConditionClause;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;
import it.melrevex.dsi.pear.util.BackTrackingHandler;

import java.util.Iterator;
import java.util.Map;

public class ETCondition extends ETOpNode implements Condition {

    private static int DEFAULT_BUF_SIZE = 30;

    public ETCondition(Condition data) {
        super(data);
    }

    protected final Condition getData() {
        return (Condition)getDataNode();
    }

    protected final Iterator dataIterator() {
        return getData().clauseIterator();
    }

    protected ETNode getChildInstance(ValidationRulesNode node) {
        return new ETConditionClause((ConditionClause)node);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(DEFAULT_BUF_SIZE);
        buf.append("[").append(this.getDefSrcType()).append("] ");
        Boolean bUniv = getUniversalQuantification();
        if (bUniv != null) {
            buf.append(bUniv.booleanValue() ? "universally" : "existentially").append(" qualified ");
        }
        Boolean res = getResultRequested();
        if (res != null) {
            buf.append("(").append(res).append(") ");
        }
        buf.append("condition");
        return buf.toString();
    }
    
    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        this.buildPath(evalInfo);
        /*
         * Propagate this condition's reset abstract flag.
         */
        evalInfo.setResetAbstract(this.isResetAbstract());

        int size = this.getChildCount();
        // A missing requested result means the condition must hold. A missing quantifier means
        // universal only with more than one clause, so a single clause defaults to existential.
        boolean resultRequested = this.init(this.getResultRequested(), true);
        boolean universalQuantification = this.init(this.getUniversalQuantification(), (size > 1));

        BackTrackingHandler btHandler = evalInfo.getBtHandler();
        // Saved so that the enclosing node's brand can be restored afterwards and, on failure, its
        // branded entities dropped.
        int superBrand = evalInfo.getNodeBrand();
        int brand = this.getBrand();
        evalInfo.setNodeBrand(brand);
        boolean value, brandedAvailable;
        do {
            // The check is compared with the requested result, so with a requested false a failing
            // check makes value true.
            value = (this.checkCondition(evalInfo, size) == resultRequested);
            brandedAvailable = false;
            if (value && universalQuantification) {
                /*
                 * Backtrack entities labeled as this condition if existing
                 * to find other instantiations which respect the current
                 * quantification.
                 */
                try {
                    // When no entity carries this brand, the loop ends with the current value.
                    brandedAvailable = (btHandler.getBrandCount(brand) > 0);
                    if (brandedAvailable) {
                        evalInfo.getEvaluator().backTrack();
                        BackTrackingHandler.State s = btHandler.getCurState();
                        /*
                         * Re-instantiate all the operations involved in the
                         * condition for successive computations with the same
                         * substitution.
                         */
                        Map m = (Map)s.getFieldValue(evalInfo.getSubstMapField());
                        evalInfo.setSubstMap(m);
                    }
                } catch (Exception e) { throw new Container.OperationException(e);
                }
            }
        } while (value && brandedAvailable);

        /*
         * Restoring interpreter info.
         */
        if (universalQuantification) {
            // A failed universal condition also discards the entities branded by the enclosing
            // node; its own brand is cleared in both cases.
            if (!value) btHandler.removeBranded(superBrand);
            btHandler.removeBranded(brand);
        }
        evalInfo.setNodeBrand(superBrand);
        this.destroyPath(evalInfo);
        return value;
    }

    /**
     * With three or more clauses only the first and last are evaluated, and the middle ones are
     * never used. With one clause, index size - 1 is 0, so that single clause is the thesis and no
     * hypothesis is checked.
     */
    private boolean checkCondition(EvalInfo evalInfo, int size) throws Container.OperationException {
        /*
         * With more than one clause, the first one is the hypothesis:
         * only if it holds is the last clause (the thesis) evaluated
         * (logical "imply"). A clause that is not evaluable counts
         * as true.
         */
        boolean ipothesis = true;
        boolean thesis = true;
        if (size > 1) {
            ETConditionClause bn = (ETConditionClause)this.getChildAt(0);
            ipothesis = (!bn.evaluable(evalInfo)) || bn.evaluate(evalInfo);
        }
        if (ipothesis) {
            ETConditionClause bn = (ETConditionClause)this.getChildAt(size - 1);
            thesis = (!bn.evaluable(evalInfo)) || bn.evaluate(evalInfo);
        }
        return thesis;
    }

    /**
     * Unwraps a nullable flag, falling back to def for null.
     */
    private final boolean init(Boolean bool, boolean def) {
        return (bool != null) ? bool.booleanValue() : def;
    }

    public final Boolean getResultRequested() {
        return this.getData().getResultRequested();
    }

    public final Boolean getUniversalQuantification() {
        return this.getData().getUniversalQuantification();
    }

    public final boolean isResetAbstract() {
        return this.getData().isResetAbstract();
    }

    public final Iterator clauseIterator() {
        return childrenIterator();
    }
}
