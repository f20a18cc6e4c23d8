/*
 * Boolean-check tree node marked as NotCheck; its children come from the inherited boolIterator.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.NotCheck;

public class ASTNotCheck extends ASTBoolNode implements NotCheck {
    public ASTNotCheck(int id) {
        super(id);
    }

    public ASTNotCheck(ValidationRules p, int id) {
        super(p, id);
    }
}
