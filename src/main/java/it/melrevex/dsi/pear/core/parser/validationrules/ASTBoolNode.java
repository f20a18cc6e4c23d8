/*
 * Base class for the boolean-check nodes, which hands out their direct children as the BoolNode
 * iterator.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.BoolNode;

import java.util.Iterator;

public abstract class ASTBoolNode extends ValidationRulesNode implements BoolNode {
    public ASTBoolNode(int id) {
        super(id);
    }
    public ASTBoolNode(ValidationRules p, int id) {
        super(p, id);
    }
    /**
     * Final, so every subclass yields direct children only, never deeper descendants.
     */
    public final Iterator boolIterator() {
        return childrenIterator();
    }
}
