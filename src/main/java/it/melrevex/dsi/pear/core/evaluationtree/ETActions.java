/*
 * Wraps a parsed Operations node as the actions branch of a rule tree, turning each parsed
 * operation into an ETOperation child. It has no evaluate of its own, so it evaluates through
 * ETBoolNode: the actions act as a conjunction that stops at the first false one.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;

import java.util.Iterator;

public class ETActions extends ETOpNode {
    public ETActions(Operations data) {
        super(data);
    }

    protected final Operations getData() {
        return (Operations)getDataNode();
    }

    protected final Iterator dataIterator() {
        return getData().operationIterator();
    }

    protected ETNode getChildInstance(ValidationRulesNode node) {
        return new ETOperation((Operation)node);
    }

    public String toString() {
        return new StringBuffer("[").append(this.getDefSrcType()).append("] actions").toString();
    }
}
