/*
 * Boolean-check node that also carries a clause name for the ConditionClause interface.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.ConditionClause;

public class ASTCheckSeq extends ASTBoolNode implements ConditionClause {
    /**
     * Stays null until setClauseName is called, because neither constructor sets it.
     */
    private String clauseName;

    public ASTCheckSeq(int id) {
        super(id);
    }
    public ASTCheckSeq(ValidationRules p, int id) {
        super(p, id);
    }

    //Condition Clause interface

    public String getClauseName() {
        return clauseName;
    }

    public void setClauseName(String clauseName) {
        this.clauseName = clauseName;
    }
}
