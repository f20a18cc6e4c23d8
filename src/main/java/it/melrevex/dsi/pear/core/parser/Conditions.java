package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;

/**
 * A container of Condition
 */
public interface Conditions extends Operations {

	/**
	 * Iterates over the Condition elements of this container.
	 */
	Iterator conditionIterator();

}
