package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.parser.Container;

import java.util.Map;

/**
 * An operation loaded as a plug-in by its name. A new instance is made for every call: it receives
 * the symbol table of the current sequential process, then its perform method, with parameters
 * ARG_CLASSES, is invoked.
 */
public interface ExternalOperation {

    Class[] ARG_CLASSES = { Container.class, Container[].class };

    void setSymbolTable(Map symbolTable);

    /**
     * @return a Boolean result; any other value counts as true
     */
    Object perform(Container container, Container[] args) throws Container.OperationException;
}
