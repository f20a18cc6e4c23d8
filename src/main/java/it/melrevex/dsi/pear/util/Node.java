/*
 * Swing tree node whose parent link can be set by others.
 */
package it.melrevex.dsi.pear.util;

import javax.swing.tree.TreeNode;

public interface Node extends TreeNode {
	public void setParent(TreeNode newParent);
}
