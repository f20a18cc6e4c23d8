/*
 * Base class for nodes that render a TreeNode's children. Subclasses map each child object to an
 * XPENode through getXPEChild, and returning null skips that child.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.TreeNode;

import java.util.Iterator;

import org.w3c.dom.Element;

public abstract class XPERuleNode extends XPEAbstractNode
{

	protected TreeNode node;
	
	protected int indentLevel;
	
	protected XPERuleNode(TreeNode node, int indentLevel)
	{
		this.node = node;
		this.indentLevel = indentLevel; 
	}

	protected abstract XPENode getXPEChild(Object enode);


	protected void buildElement(Element el)
	{
			appendXPEChildren(el, node, indentLevel + 1);
	}
	
	protected void appendXPEChildren(Element el, TreeNode tnode, int childIndentLevel)
	{
		if (tnode == null)
			return;
		Iterator it = tnode.childrenIterator();
		XPENode chld;
		while (it.hasNext())
		{
			Object enode = it.next();
			chld = getXPEChild(enode);
			if (chld != null)
				appendXPE(chld, el, childIndentLevel);
		}
		// This closes at the parent's level, for example children at 3 and indent at 2. It is
		// keyed on the raw child count, so it still runs when every child mapped to null.
		if (tnode.getChildCount() > 0) 
			indent(el, childIndentLevel - 1);
	}
	
}
