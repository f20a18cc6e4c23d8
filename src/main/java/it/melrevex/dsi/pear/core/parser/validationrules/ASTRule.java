/*
 * Rule node holding a name, identity and instruction, all set from outside, and finding its
 * conditions and actions subtrees by node class.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.Conditions;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.Rule;

public class ASTRule extends ValidationRulesNode implements Rule {

    private String name;
    private String identity;
    private Instruction instruction;

    public ASTRule(int id) {
        super(id);
    }
    public ASTRule(ValidationRules p, int id) {
        super(p, id);
    }


    //Rule interface

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    /**
     * The result of getNode is cast to ASTConditions, so whatever it returns must be of that class
     * or null.
     */
    public final Conditions getConditions() {
        // Looks up the ASTConditions child.
        return (ASTConditions)getNode(ASTConditions.class);
    }


    public final Operations getActions() {
        // Returned as Operations, so callers get operationIterator, which reaches every
        // ASTOperation beneath the actions node.
        return (ASTActions)getNode(ASTActions.class);
    }
}
