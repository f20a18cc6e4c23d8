/*
 * Tree node for a rule's actions, reusing ASTOpNode's operation iterator and source type.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

public class ASTActions extends ASTOpNode {
    public ASTActions(int id) {
        super(id);
    }
    public ASTActions(ValidationRules p, int id) {
        super(p, id);
    }

}
