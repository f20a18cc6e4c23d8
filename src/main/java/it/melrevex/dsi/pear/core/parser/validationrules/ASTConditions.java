/*
 * Holds a rule's conditions; its direct children are the conditions, returned by
 * conditionIterator.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.Conditions;

import java.util.Iterator;

public class ASTConditions extends ASTOpNode implements Conditions {
    public ASTConditions(int id) {
        super(id);
    }
    public ASTConditions(ValidationRules p, int id) {
        super(p, id);
    }

    //Conditions interface

    public final Iterator conditionIterator() {
        // Returns direct children only, unlike the inherited operationIterator, which searches all
        // descendants.
        return childrenIterator();
    }
}
