/*
 * Groups a rule's conditions, turning each parsed condition into an ETCondition child; the
 * children are evaluated in order as a conjunction.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Condition;
import it.melrevex.dsi.pear.core.parser.Conditions;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;

import java.util.Iterator;

public class ETConditions extends ETOpNode implements Conditions {
    public ETConditions(Conditions data) {
        super(data);
    }

    protected final Conditions getData() {
        return (Conditions)getDataNode();
    }

    protected final Iterator dataIterator() {
        return getData().conditionIterator();
    }

    protected ETNode getChildInstance(ValidationRulesNode node) {
        return new ETCondition((Condition)node);
    }

    public String toString() {
        return new StringBuffer("[").append(this.getDefSrcType()).append("] conditions").toString();
    }

    /**
     * Setting this node's brand first makes it the enclosing brand that each ETCondition saves and
     * restores. A failing universal condition also uses it to discard branded entities.
     */
    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        evalInfo.setNodeBrand(getBrand());
        return super.evaluate(evalInfo);
    }

    /**
     * Passes ETCondition.class to getNodeIteratorInstance rather than returning childrenIterator
     * as the other iterators do.
     */
    public final Iterator conditionIterator() {
        return getNodeIteratorInstance(this, ETCondition.class);
    }
}
