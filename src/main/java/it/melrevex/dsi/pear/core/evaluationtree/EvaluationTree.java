package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Rule;
import it.melrevex.dsi.pear.core.parser.ValidationRules;

/**
 * Besides the ValidationRules contract, looks up rules by predicate symbol string alone.
 */
public interface EvaluationTree extends ValidationRules {

    /**
     * Search all the rules that could be use to prove the goal.
     */
    Rule[] getMatchingRules(String predicateSymbol);

}
