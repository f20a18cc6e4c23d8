/*
 * Adds each argument to the container and reports whether every addition succeeded. A leading
 * Instruction argument, if present, serves as a template that wraps each item. Subclasses change
 * how one item is stored by overriding add, while perform handles the template and combines the
 * results.
 */
package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Container.OperationException;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;

/**
 * Base class used to add each given data to the container
 */
public class addEach extends DefaultOperation
{

    /**
     * The perform method.
     * 
     * @param   container
     * @param   args
     * @return  {@link Boolean} result
     */
    @Override
    public Object perform(Container container, Container[] args) throws OperationException
    {
        try
        {
            boolean res = true;

            // With no arguments nothing is added and the result is true.
            if (args.length > 0)
            {
                boolean hasTemplate = args[0] instanceof Instruction;
                Instruction template = hasTemplate ? (Instruction) args[0] : null;
                int size = args.length;

                // Starting at 1 skips the template itself, so args [T, a, b] add T(a) and T(b).
                for (int i = hasTemplate ? 1 : 0; i < size; i++)
                {
                    Data data = (Data)args[i];

                    if (hasTemplate)
                    {
                        // Cloning gives each item its own instruction instead of reusing the
                        // template.
                        Instruction di = (Instruction) template.clone();
                        di.setData(new Data[] { data });

                        data = di;
                    }

                    // Because of short-circuiting, once an add returns false the remaining items
                    // are never added.
                    res = res && add(container, data);
                }
            }

            return new Boolean(res);
        }
        catch(Exception ex)
        {
            // Any failure, such as an argument that is not Data, is rethrown as an
            // OperationException.
            throw new OperationException(ex);
        }
    }

    /**
     * Adds data
     * 
     * @param   container
     * @param   data
     * @return  {@link boolean} data added
     */
    protected boolean add(Container container, Data data) throws OperationException
    {
        return container.add(data);
    }
}
