package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Container.OperationException;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.rospi.RoSpiType;

/**
 * Adds a free var
 */
public class addFreeVar extends addEach
{

    /**
     * Adds free variable
     * 
     * @param   container
     * @param   data
     * @return  {@link boolean} data added
     */
    @Override
    protected boolean add(Container container, Data data) throws OperationException
    {
        // Only data the symbol table records as VARIABLE, and that the container lacks, is added,
        // typed UNTRUSTED.
        RoSpiType type = (RoSpiType) symbolTable.get(data);
        boolean isVariable = type != null && type.equals(RoSpiType.VARIABLE);

        if (isVariable && !container.contains(data))
        {
            container.add(data, checkType.UNTRUSTED);
        }

        // Always true, so addEach never stops adding early.
        return true;
    }
}
