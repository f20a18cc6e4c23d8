/*
 * Adapts the parser's jjt node interface onto an inherited generic tree node, so each jjt accessor
 * reads or writes the inherited parent and children storage and casts between Node and TreeNode;
 * dump walks the resulting tree depth first.
 */
package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.CloneableElement;
import it.melrevex.dsi.pear.util.DefaultTreeNode;

public class SimpleNode
    extends DefaultTreeNode
    implements Node,TreeNode,CloneableElement {

    public SimpleNode(int i) {
	id = i;
    }

    public void jjtOpen() {
    }

    public void jjtClose() {
    }

    public Node jjtGetParent() {
	return (Node)parent;
    }

    /**
     * The argument must also be a TreeNode, or the cast throws ClassCastException.
     */
    public final void jjtSetParent(Node n) {
	setParent((TreeNode)n);
    }

    public final Node jjtGetChild(int i) {
	return (Node)getChildAt(i);
    }

    public final int jjtGetNumChildren() {
	return (getChildCount());
    }

    public void jjtAddChild(Node n, int i) {
	addChild((TreeNode)n,i);
    }

    public void dump(String prefix) {
	System.out.println(toString(prefix));
	// A missing children array means a leaf, and null slots are skipped, so gaps left by
	// index-based inserts do not break printing.
	if (children != null) {
	    for (int i = 0; i < children.length; ++i) {
		SimpleNode n = (SimpleNode)children[i];
		if (n != null) {
		    // Each level adds one space, so depth shows as indentation.
		    n.dump(prefix + " ");
		}
	    }
	}
    }

    /**
     * Places the node at the exact index the parser gives, after ensureCapacity(i + 1); any node
     * already at i is overwritten.
     */
    public void addChild(TreeNode node, int i) {
      ensureCapacity(i + 1);
      children[i] = node;
    }
  
}
