/*
 * Condition node of the validation-rules tree: it stores two tri-state flags and one plain flag
 * through setters, and exposes its direct children as clauses. Through ASTOpNode it also carries
 * an operation source type and can walk all descendant ASTOperation nodes.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.Condition;

import java.util.Iterator;

public class ASTCondition extends ASTOpNode implements Condition {
    /**
     * Tri-state: null means the condition never set it, which stays distinct from an explicit
     * false.
     */
    private Boolean universalQuantification = null;
    /**
     * Also tri-state: getResultRequested returns null when the flag was never set.
     */
    private Boolean resultRequested = null;
    /**
     * A primitive, so unlike the two flags above it starts as false and cannot be left unset.
     */
    private boolean resetAbstract = false;

    public ASTCondition(int id) {
        super(id);
    }
    public ASTCondition(ValidationRules p, int id) {
        super(p, id);
    }

    //Condition Interface

    public Boolean getResultRequested() {
        return resultRequested;
    }

    public void setResultRequested(Boolean resultRequested) {
        this.resultRequested = resultRequested;
    }

    public Boolean getUniversalQuantification() {
        return universalQuantification;
    }

    public void setUniversalQuantification(Boolean universalQuantification) {
        this.universalQuantification = universalQuantification;
    }

    public boolean isResetAbstract() {
        return resetAbstract;
    }

    public void setResetAbstract(boolean resetAbstract) {
        this.resetAbstract = resetAbstract;
    }


    /**
     * The condition's clauses are its direct children.
     */
    public final Iterator clauseIterator() {
        // The children are returned unfiltered, whereas operationIterator selects ASTOperation
        // nodes at any depth.
        return childrenIterator();
    }

}
