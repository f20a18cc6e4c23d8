/*
 * Declares the token view that parser errors use: its kind, the token after it, and its start and
 * end line and column.
 */
package it.melrevex.dsi.pear.core.parser;

public interface GenericToken {

	abstract public int getKind();

	abstract public GenericToken getNext();

	abstract public int getBeginColumn();

	abstract public int getBeginLine();

	abstract public int getEndColumn();

	abstract public int getEndLine();

}
