/*
 * Base for nodes that hold operations: it yields every ETOperation below it through a descendant
 * iterator. It reads the operation source type from the parsed node, which therefore must be an
 * Operations.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.OperationSourceType;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;

import java.util.Iterator;

public abstract class ETOpNode extends ETBoolNode implements Operations {
    public ETOpNode(ValidationRulesNode data) {
        super(data);
    }

    public final Iterator operationIterator() {
        return descendantIterator(ETOperation.class);
    }

    public final OperationSourceType getDefSrcType() {
        Operations data = (Operations)getDataNode();
        return data.getDefSrcType();
    }
}
