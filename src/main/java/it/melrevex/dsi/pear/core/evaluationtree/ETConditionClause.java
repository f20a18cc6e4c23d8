/*
 * A named clause of a condition, evaluated by ETBoolNode as the conjunction of its boolean
 * children. Its name comes from the parsed clause and also serves as its string form.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.ConditionClause;

public class ETConditionClause extends ETBoolNode implements ConditionClause {
    public ETConditionClause(ConditionClause data) {
        super(data);
    }

    public final String getClauseName() {
        ConditionClause cc = (ConditionClause)getDataNode();
        return cc.getClauseName();
    }

    public final String toString() {
        return getClauseName();
    }
}
