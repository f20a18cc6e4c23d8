/*
 * Boolean-check tree node marked as AndCheck; its children come from the inherited boolIterator.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.AndCheck;

public class ASTAndCheck extends ASTBoolNode implements AndCheck {
    public ASTAndCheck(int id) {
        super(id);
    }
    public ASTAndCheck(ValidationRules p, int id) {
        super(p, id);
    }

}
