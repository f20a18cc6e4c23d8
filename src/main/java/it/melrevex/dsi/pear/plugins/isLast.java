/*
 * Returns true only when the receiver is an OrdContainer and its single argument sits at the final
 * index.
 */
package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Container;

public class isLast extends DefaultOperation {

    @Override
    public Object perform(Container container, Container[] args) {
        if (args.length == 1 && container instanceof OrdContainer) {
            OrdContainer oc = (OrdContainer) container;
            // With three elements, an argument at index 2 gives true.
            return new Boolean(oc.indexOf(args[0]) == (oc.content().size() - 1));
        }
        return Boolean.FALSE;
    }

}
