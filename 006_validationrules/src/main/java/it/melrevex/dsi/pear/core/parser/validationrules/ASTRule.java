package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.Conditions;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.Rule;

/**
 * Rule node. Name, identity and instruction come from setters, while conditions and actions are
 * child nodes looked up by class.
 */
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

    public final Conditions getConditions() {
        // Looks up the ASTConditions child; the class object is resolved on first use and cached
        // in a static field.
        return (ASTConditions)getNode(astConditionsClass != null ? astConditionsClass : (
                astConditionsClass =
                        classForName("it.melrevex.dsi.pear.core.parser.validationrules.ASTConditions")));
    }


    public final Operations getActions() {
        // Same lookup as getConditions, for the ASTActions child.
        return (ASTActions)getNode(astActionsClass != null ? astActionsClass : (
                astActionsClass =
                        classForName("it.melrevex.dsi.pear.core.parser.validationrules.ASTActions")));
    }

    //Used to speed up class reflection
    static Class astConditionsClass;
    static Class astActionsClass;

    /**
     * Rethrown as NoClassDefFoundError so callers need not handle a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
}
