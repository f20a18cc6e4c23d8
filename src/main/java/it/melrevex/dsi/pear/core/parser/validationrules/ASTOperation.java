/*
 * Operation node holding the container name, operation name and argument data set by the parser,
 * plus a native flag derived from the source type inherited from ASTOpNode.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.OperationSourceType;

public class ASTOperation extends ASTOpNode implements Operation {
    private String containerName;
    private String operationName;
    /**
     * Stored by reference, not copied; ASTValidationRules reads each element's tag number, so this
     * must be non-null once tag bounds are requested.
     */
    private Data[] arguments;

    public ASTOperation(int id) {
        super(id);
    }
    public ASTOperation(ValidationRules p, int id) {
        super(p, id);
    }

    @Override
    public String toString(String prefix, Object[] mappingTable) {
        return null;
    }

    //Operation interface

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public Data[] getArguments() {
        return arguments;
    }

    public void setArguments(Data[] args) {
        arguments = args;
    }

    public final boolean isNative() {
        // Putting the constant first makes this return false, rather than throw, while the source
        // type is still null.
        return OperationSourceType.NATIVE.equals(getDefSrcType());
    }
}
