package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.OperationSourceType;
import it.melrevex.dsi.pear.core.parser.Operations;

import java.util.Iterator;

public abstract class ASTOpNode extends ASTBoolNode implements Operations {
    public ASTOpNode(int id) {
        super(id);
    }
    public ASTOpNode(ValidationRules p, int id) {
        super(p, id);
    }


    //Operations interface

    /**
     * Source type of the operation definition.
     */
    private OperationSourceType defSrcType;

    public OperationSourceType getDefSrcType() {
        return defSrcType;
    }

    public void setDefSrcType(OperationSourceType defSrcType) {
        this.defSrcType = defSrcType;
    }

    public final Iterator operationIterator() {
        // Unlike boolIterator, this walks all descendants of class ASTOperation, not just direct
        // children.
        return descendantIterator(ASTOperation.class);
    }
}
