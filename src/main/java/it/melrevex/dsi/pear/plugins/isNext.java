/*
 * Returns true only when the receiver is an OrdContainer whose current index directly precedes the
 * single argument's index.
 */
package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Container;

public class isNext extends DefaultOperation {

    @Override
    public Object perform(Container container, Container[] args) {
        if (args.length == 1 && container instanceof OrdContainer) {
            OrdContainer oc = (OrdContainer) container;
            // A current index of 1 with the argument at index 2 gives true.
            return new Boolean(oc.getCurIndex() == (oc.indexOf(args[0]) - 1));
        }
        return Boolean.FALSE;
    }

}
