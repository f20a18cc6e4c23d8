/*
 * Boolean tree node that also carries a clause name.
 */
package it.melrevex.dsi.pear.core.parser;

public interface ConditionClause extends BoolNode {
	String getClauseName();
}
