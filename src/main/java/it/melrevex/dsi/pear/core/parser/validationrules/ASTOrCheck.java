/*
 * Boolean-check tree node marked as OrCheck; its children come from the inherited boolIterator.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.OrCheck;

public class ASTOrCheck extends ASTBoolNode implements OrCheck {
    public ASTOrCheck(int id) {
        super(id);
    }
    public ASTOrCheck(ValidationRules p, int id) {
        super(p, id);
    }

}
