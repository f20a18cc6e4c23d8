package it.melrevex.dsi.pear.core.parser.rospi;

import java.util.Comparator;

class StatisticsComparator implements Comparator {

	/**
	 * Compares the two sequential processes passed as parameters
	 * <p>
	 * Compares the two sequential processes by their statistics, so that
	 * processes with higher statistics come first in the ordered list.
	 * </p>
	 *
	 * @param o1 <code>Object</code> the first sequential process
	 * @param o2 <code>Object</code> the second sequential process
	 * @return <code>int</code> a negative <code>int</code> if o1 has higher
	 *         statistics than o2 (i.e. o1 occurs earlier in the ordered list), a
	 *         positive <code>int</code> if o1 has lower statistics than o2, 0 if
	 *         the two sequential processes have the same statistics.
	 */
	@Override
	public int compare(Object o1, Object o2) {

		// Both arguments must be sequential process definitions, or the cast fails.
		ASTSequentialProcessDef sp1 = (ASTSequentialProcessDef) o1;
		ASTSequentialProcessDef sp2 = (ASTSequentialProcessDef) o2;

		int s1 = sp1.getStatistics();
		int s2 = sp2.getStatistics();

		// Operands are reversed to sort by descending statistics: s1 = 5 and s2 = 3 give -2, so
		// the first process comes earlier.
		return s2 - s1;
	}

}
