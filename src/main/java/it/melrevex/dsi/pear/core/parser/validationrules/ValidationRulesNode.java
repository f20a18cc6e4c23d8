/*
 * Base node class that keeps a reference to the parser and names itself through the tree-constant
 * table.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.SimpleNode;

public class ValidationRulesNode extends SimpleNode implements it.melrevex.dsi.pear.core.parser.ValidationRulesNode {
    /**
     * Null when the node is built with the id-only constructor.
     */
    protected ValidationRules parser;

    public ValidationRulesNode(int id) {
        super(id);
    }
    public ValidationRulesNode(ValidationRules p, int id) {
        this(id);
        this.parser = p;
    }

    public String toString() {
        // The inherited id indexes jjtNodeName, so it must lie between 0 and 10; id 9 prints
        // Operation.
        return ValidationRulesTreeConstants.jjtNodeName[id];
    }
    public String toString(String prefix) { return prefix + toString(); }

}
