/*
 * Conjunction node that adds only a label, taking its short-circuit evaluation from ETBoolNode.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.AndCheck;

public class ETAndCheck extends ETBoolNode implements AndCheck {
    public ETAndCheck(AndCheck data) {
        super(data);
    }

    public String toString() {
        return "and";
    }
}
