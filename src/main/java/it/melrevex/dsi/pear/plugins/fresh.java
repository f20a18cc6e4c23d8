package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;

/**
 * Operation that returns true if and only if its argument(s) are not declared ({@code contains} returns {@code false}).
 */
public class fresh extends DefaultOperation {
    /**
     * Performs the operation of this plugin given a {@link Container} and the
     * arguments for such operation.
     */
    public Object perform(Container container, Container[] args){
        int size = args.length;
        for (int i = 0; i < size; i++) {
            // Returns false at the first argument already contained. With no arguments the loop is
            // skipped and the result is true.
            if (container.contains((Data) args[i])) return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
