package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Container;

/**
 * Evaluation can fail by returning false or by throwing Container.OperationException.
 */
public interface Evaluable {

    /**
     * Evaluates the object
     *
     * @param evI The current evaluation information
     * @return True if could find an unifier false otherwise
     */
    public boolean evaluate(EvalInfo evI) throws Container.OperationException;


}
