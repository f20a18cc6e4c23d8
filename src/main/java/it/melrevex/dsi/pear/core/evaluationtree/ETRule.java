/*
 * Wraps one parsed rule as a tree with at most two children, its conditions and its actions.
 * Lookups by child class return those wrappers, while name, identity and instruction are read from
 * the parsed rule.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Conditions;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.Rule;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;

public class ETRule extends ETNode implements Rule {
    public ETRule(Rule data) {
        super(data);
    }

    protected final Rule getData() {
        return (Rule)getDataNode();
    }

    /**
     * Unused, because buildEvaluationTree is overridden and builds the children directly.
     */
    protected ETNode getChildInstance(ValidationRulesNode node) {
        return null;
    }

    protected void buildEvaluationTree(ValidationRulesNode node) {
        this.setDataNode(node);
        int index = 0;
        Rule rule = this.getData();
        Conditions c = rule.getConditions();
        if (c != null) {
            // Conditions take index 0 when present, so actions sit at index 1, or at index 0 for a
            // rule without conditions.
            addChild(new ETConditions(c), index++);
        }
        Operations o = rule.getActions();
        if (o != null) {
            addChild(new ETActions(o), index);
        }
    }

    public String toString() {
        return new StringBuffer().append(this.getName()).append("(").
                append(this.getIdentity()).append("): ").append(
                        this.getInstruction()).toString();
    }

    public final Conditions getConditions() {
        return (Conditions)this.getNode(ETConditions.class);
    }

    public final Operations getActions() {
        return (Operations)this.getNode(ETActions.class);
    }

    public final String getName() {
        return this.getData().getName();
    }

    public final String getIdentity() {
        return this.getData().getIdentity();
    }

    public final Instruction getInstruction() {
        return this.getData().getInstruction();
    }

    /**
     * Two rules are equal when their "name(identity): instruction" strings match; any object with
     * the same string form also compares equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        return this.toString().equals(obj.toString());
    }
}
