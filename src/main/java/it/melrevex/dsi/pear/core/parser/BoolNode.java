/*
 * Boolean tree node whose children are reached through boolIterator.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;

public interface BoolNode extends ValidationRulesNode {
    Iterator boolIterator();
}
