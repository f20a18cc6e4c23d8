/*
 * Leaf of the tree standing for one container operation: evaluate hands it to the evaluator
 * through EvalInfo and keeps the arguments the evaluator instantiated. getLastInstantiation splits
 * a flagged clone from the live node, so only clones report the substituted arguments.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;

public class ETOperation extends ETOpNode implements Operation {
    private static final int DEFAULT_BUF_SIZE = 50;

    private Data[] substArgs;
    private boolean instance = false;

    public ETOperation(Operation data) {
        super(data);
    }

    protected final Operation getData() {
        return (Operation)getDataNode();
    }

    protected ETNode getChildInstance(ValidationRulesNode node) {
        return null;
    }

    /**
     * Operations have no children, so only the data node is stored.
     */
    protected void buildEvaluationTree(ValidationRulesNode node) {
        this.setDataNode(node);
    }

    /**
     * The clone is flagged as an instance, while this node drops its flag and its substituted
     * arguments, ready for the next evaluation.
     */
    public ETNode getLastInstantiation() {
        ETOperation cloned = (ETOperation)this.cloneNode();
        cloned.instance = true;
        this.instance = false;
        this.substArgs = null;
        return cloned;
    }

    public final String toString() {
        return this.toString(getContainerName(), getArguments());
    }

    /**
     * With arguments a and b this gives "(type) container.op(a, b)"; null or empty arguments give
     * empty parentheses.
     */
    public String toString(String containerName, Object[] arguments) {
        StringBuffer res = new StringBuffer(DEFAULT_BUF_SIZE);
        res.append("(").append(this.getDefSrcType()).append(") ").
                append(containerName).append(".").append(this.getOperationName()).append("(");
        if (arguments != null) {
            int size = arguments.length;
            if (size > 0) {
                res.append(arguments[0]);
                for(int i = 1; i < size; ++i) {
                    res.append(", ").append(arguments[i]);
                }
            }
        }
        res.append(")");
        return res.toString();
    }

    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        this.buildPath(evalInfo);

        boolean res;
        try {
            evalInfo.setOperation(this);
            res = evalInfo.getEvaluator().evaluate(evalInfo);
            // Reached only when the evaluator returns normally; the path is popped in every case.
            this.substArgs = evalInfo.getInstantiatedArguments();
        } finally {
            this.destroyPath(evalInfo);
        }
        return res;
    }

    public final String getContainerName() {
        return this.getData().getContainerName();
    }

    public final String getOperationName() {
        return this.getData().getOperationName();
    }

    /**
     * Live nodes, and instances never given substituted arguments, report the parsed arguments.
     */
    public final Data[] getArguments() {
        return (this.instance && (this.substArgs != null)) ? this.substArgs : this.getData().getArguments();
    }

    public final boolean isNative() {
        return this.getData().isNative();
    }
}
