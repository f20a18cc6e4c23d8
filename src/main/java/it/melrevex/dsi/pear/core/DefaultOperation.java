package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.parser.Container;

import java.util.Map;

/**
 * Base of the external operation plug-ins.
 */
public abstract class DefaultOperation implements ExternalOperation {

    /**
     * Data to RoSpiType of the sequential process being validated.
     */
    protected Map symbolTable;

    public void setSymbolTable(Map symbolTable) {
        this.symbolTable = symbolTable;
    }

    public abstract Object perform(Container container, Container[] args) throws Container.OperationException;
}
