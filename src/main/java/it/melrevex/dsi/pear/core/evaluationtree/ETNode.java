/*
 * Base of the evaluation tree: each node wraps a parsed ValidationRulesNode and builds one ET
 * child per parsed child. Subclasses pick where the children come from and which class wraps each
 * one. getLastInstantiation copies a whole subtree.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;
import it.melrevex.dsi.pear.util.DefaultTreeNode;

import java.util.Collections;
import java.util.Iterator;

public abstract class ETNode extends DefaultTreeNode implements ValidationRulesNode {
    private ValidationRulesNode dataNode;

    /**
     * buildEvaluationTree runs inside this constructor, before any subclass field initializer, so
     * overrides must not rely on subclass fields. A null data node leaves the node without data
     * and without children.
     */
    public ETNode(ValidationRulesNode data) {
        if (data != null) {
            this.buildEvaluationTree(data);
        }
    }

    protected abstract ETNode getChildInstance(ValidationRulesNode node);

    protected Iterator dataIterator() {
        return Collections.list(this.getDataNode().children()).iterator();
    }

    protected void buildEvaluationTree(ValidationRulesNode node) {
        this.setDataNode(node);
        int size = node.getChildCount();
        ensureCapacity(size);
        int index = 0;
        Iterator iterator = this.dataIterator();
        while (iterator.hasNext()) {
            ValidationRulesNode child = (ValidationRulesNode)iterator.next();
            // Children keep the order given by dataIterator.
            addChild(this.getChildInstance(child), index++);
        }
    }

    protected ValidationRulesNode getDataNode() {
        return this.dataNode;
    }

    protected void setDataNode(ValidationRulesNode dataNode) {
        this.dataNode = dataNode;
    }

    /**
     * Clones this node and attaches, at matching indexes, the recursive instantiation of each
     * child.
     */
    public ETNode getLastInstantiation() {
        ETNode instance = (ETNode)this.cloneNode();
        int i = 0;
        for(Iterator iterator = this.childrenIterator(); iterator.hasNext(); ++i) {
            ETNode child = (ETNode)iterator.next();
            instance.addChild(child.getLastInstantiation(), i);
        }
        return instance;
    }
}
