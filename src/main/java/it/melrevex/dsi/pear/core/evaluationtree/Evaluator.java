package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.util.BackTrackingHandler;

/**
 * An Evaluable that can also backtrack, throwing once the backtracking limit is exceeded.
 */
public interface Evaluator extends Evaluable {


    /**
     * Backtracks the evaluation
     *
     * @throws it.melrevex.dsi.pear.util.BackTrackingHandler.LimitExcededException If the maximum of backtracking has been exceeded.
     */
    public void backTrack() throws BackTrackingHandler.LimitExcededException;

}
