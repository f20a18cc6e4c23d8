package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Container.OperationException;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;

/**
 * check wellformedness
 */
public class checkWellFormedness extends DefaultOperation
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
            // Expects the data first and its type second; fewer arguments fail and are wrapped.
            Data data = (Data)args[0];
            Data type = (Data)args[1];

            return new Boolean(perform(container, data, type));
        }
        catch(Exception ex)
        {
            throw new OperationException(ex);
        }
    }

    /**
     * Checks wellformness
     * 
     * @param   container instance
     * @param   data
     * @param   type
     * @return  boolean result
     */
    static boolean perform(Container container, Data data, Data type)
    {
        // An empty container makes any data well-formed.
        if (container.content().isEmpty())
        {
            return true;
        }
        else
        {
            return envNameAndVar(container, data, type);
        }
    }

    /**
     * Checks terms Name and Var
     * 
     * @param   container instance
     * @param   data
     * @param   type
     * @return  boolean result
     */
    private static boolean envNameAndVar(Container container, Data data, Data type)
    {
        // Only instruction types have terms to check; other types pass.
        if (type instanceof Instruction)
        {
            Data[] terms = ((Instruction) type).getData();

            for (int i = 0, size = terms.length; i < size; i++)
            {
                Data term;

                // Fails when the data appears among its own type's terms, or when a term does not
                // check as UNTRUSTED, which recurses through checkType.
                if (data.equals(term = terms[i]) || !checkType.perform(container, term, checkType.UNTRUSTED))
                {
                    return false;
                }
            }
        }

        return true;
    }
}
