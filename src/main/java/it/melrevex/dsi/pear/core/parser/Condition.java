package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;

/**
 * A container of conditions defined
 * by <code>Boolean</code>s or <code>ValidationRule</code>s.
 */
public interface Condition extends Operations {
	
	/**
	 * Returns an iterator over this condition elements
	 */
	Iterator clauseIterator();

	/**
	 * Returns the boolean associated to 'result = '
	 * or null if no result has been requested
	 */
	Boolean getResultRequested();

	/**
	 * Returns the boolean associated to the universal quantification
	 * (TRUE means 'all the elements must match') or null.
	 */
	Boolean getUniversalQuantification();

	/**
	 * Returns true if the abstract data needs to be reset before processing a rule with multiple signals
	 */
	boolean isResetAbstract();

}
