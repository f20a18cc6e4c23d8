package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.parser.Rule;

import java.util.Collection;

/**
 * What a validation attaches to each instruction it validated.
 */
public interface InstructionDecoration {

    /**
     * The name of the applied rule.
     */
    String getRuleName();

    /**
     * The instantiated rule, or null when full information was not requested.
     */
    Rule getRule();

    /**
     * The containers after the rule was applied, or null when full information was not requested.
     */
    Collection getContainers();
}
