package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Container.OperationException;
import it.melrevex.dsi.pear.core.parser.Data;

/**
 * Adds all the given data to the container, using the last argument as their type
 */
public class addAll extends DefaultOperation
{

    /**
     * The perform method.
     * 
     * @param   container
     * @param   args
     * @return  {@link Boolean} result
     * @throws  OperationException
     */
    @Override
    public Object perform(Container container, Container[] args) throws OperationException
    {
        try
        {
            // The last argument is the type and every earlier one is data; an empty argument array
            // fails here on the index.
            int size = args.length - 1;
            Data type = (Data)args[size];

            for (int i = 0; i < size; i++)
            {
                container.add((Data)args[i], type);
            }

            return Boolean.TRUE;
        }
        catch(Exception ex)
        {
            // Any failure, including a bad cast, reaches the caller as an OperationException.
            throw new OperationException(ex);
        }
    }
}
