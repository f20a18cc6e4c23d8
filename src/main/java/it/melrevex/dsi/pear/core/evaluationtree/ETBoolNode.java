/*
 * Base of every boolean node in the evaluation tree: it mirrors a parsed node's bool children as
 * ET nodes and evaluates them as a conjunction. Each evaluate pushes the node on the shared tree
 * path of EvalInfo and pops it afterwards. The evaluable check lets a backtracking run skip whole
 * subtrees.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.AndCheck;
import it.melrevex.dsi.pear.core.parser.BoolNode;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.NotCheck;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.OrCheck;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;

import java.util.Iterator;

public abstract class ETBoolNode extends ETNode implements Evaluable, BoolNode {
    public ETBoolNode(ValidationRulesNode data) {
        super(data);
    }

    protected Iterator dataIterator() {
        BoolNode bn = (BoolNode)getDataNode();
        return bn.boolIterator();
    }

    /**
     * Maps each parsed child kind to its evaluation class; any other kind yields null.
     */
    protected ETNode getChildInstance(ValidationRulesNode node) {
        if (node instanceof NotCheck) {
            return new ETNotCheck((NotCheck)node);
        }else if (node instanceof AndCheck) {
            return new ETAndCheck((AndCheck)node);
        }else if (node instanceof OrCheck) {
            return new ETOrCheck((OrCheck)node);
        }else if (node instanceof Operation) {
            return new ETOperation((Operation)node);
        }
        return null;
    }

    /**
     * Children are evaluated in order until one is false, and children that are not evaluable are
     * skipped. The result is the value of the last evaluated child. With results true, false, true
     * the loop stops at the second child and returns false. With no evaluable child, or no
     * children at all, it returns false.
     */
    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        this.buildPath(evalInfo);
        boolean value = true;
        boolean valid = false;
        for(int i = 0, size = this.getChildCount(); i < size && value; ++i) {
            ETBoolNode boolNode = (ETBoolNode)this.getChildAt(i);
            if (boolNode.evaluable(evalInfo)) {
                value = value && (valid = boolNode.evaluate(evalInfo));
            }
        }
        this.destroyPath(evalInfo);
        return valid;
    }

    /**
     * Must be paired with destroyPath so that the path holds only the nodes currently being
     * evaluated.
     */
    protected final void buildPath(EvalInfo evalInfo) {
        evalInfo.getTreePath().add(this);
    }

    protected final void destroyPath(EvalInfo evalInfo) {
        evalInfo.getTreePath().remove(this);
    }

    /**
     * While an entity is being backtracked, only that exact ETOperation is evaluable, and a node
     * with children only if one of them is, so subtrees before the entity are skipped. ETOperation
     * subclasses always are.
     */
    protected boolean evaluable(EvalInfo evalInfo) {
        Operation btNode = (ETOperation)evalInfo.getBacktrackingEntity();
        boolean res = true;
        if (btNode != null && this.getClass() == ETOperation.class) {
            res = (btNode == this);
        } else if (btNode != null && !(this instanceof ETOperation)) {
            res = false;
            for(int i = 0, size = this.getChildCount(); i < size && !res; ++i) {
                res = ((ETBoolNode)this.getChildAt(i)).evaluable(evalInfo);
            }
        }
        return res;
    }

    public final int getBrand() {
        return hashCode();
    }

    public final Iterator boolIterator() {
        return childrenIterator();
    }
}
