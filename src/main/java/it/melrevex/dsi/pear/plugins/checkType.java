package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.AbstractData;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Container.OperationException;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.KeyInstance;

import java.util.Iterator;

/**
 * check type
 */
public class checkType extends DefaultOperation
{
    /**
     * Shared type for free variables, also used by addFreeVar and checkWellFormedness.
     */
    static final Data UNTRUSTED = AbstractData.ABSTRACT_DATA.newData("Un");

    private static final int MESSAGE_INDEX = 2;

    private static final String RUN = "run";
    private static final String NONCE = "nonce";
    private static final String KEY_PAIR = "key_asym";
    private static final String PUBLIC_KEY = "key_pub";
    private static final String PRIVATE_KEY = "key_priv";
    private static final String LONG_TERM_KEY = "key_sym";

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
            // The last argument is the type; checking stops at the first argument that fails.
            int size = args.length - 1;
            Data type = (Data)args[size];

            for (int i = 0; i < size; i++)
            {
                if (!perform(container, (Data)args[i], type))
                {
                    return Boolean.FALSE;
                }
            }

            return Boolean.TRUE;
        }
        catch(Exception ex)
        {
            throw new OperationException(ex);
        }
    }

    /**
     * Performs the check
     * 
     * @param   container instance
     * @param   data
     * @param   type
     * @return  boolean result
     */
    static boolean perform(Container container, Data data, Data type)
    {
        // Every element of the data's content must check against the type; empty content passes.
        for (Iterator iterator = data.content().iterator(); iterator.hasNext();)
        {
            if (!checkType(container, (Data)iterator.next(), type))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks type
     * 
     * @param   container instance
     * @param   data
     * @param   type
     * @return  boolean result
     */
    private static boolean checkType(Container container, Data data, Data type)
    {
        boolean isKey = false;

        if (type instanceof Instruction)
        {
            String name = type.getName();
            // Key instruction types are routed to keyPair.
            isKey = name.equals(KEY_PAIR) || name.equals(LONG_TERM_KEY) || name.equals(PUBLIC_KEY)
                    || name.equals(PRIVATE_KEY);
        }

        if (isKey || data instanceof KeyInstance)
        {
            if (isKey)
            {
                return keyPair(container, data, (Instruction) type);
            }
            else if (data.isSimple() && keyDecl(container, data, type))
            {
                return true;
            }
        }

        return projection(container, data, type);
    }
	
    /**
     * Checks projection of data
     * 
     * @param   container instance
     * @param   data
     * @param   type
     * @return  boolean result
     */
    private final static boolean projection(Container container, Data data, Data type)
    {
        // The container must record exactly this type for the data before well-formedness is
        // checked.
        if (!type.equals(container.get(data)))
        {
            return false;
        }

        return checkWellFormedness.perform(container, data, type);
    }

    /**
     * Checks key pair
     * 
     * @param   container instance
     * @param   key
     * @param   type
     * @return  boolean result
     */
    private static boolean keyPair(Container container, Data key, Instruction type)
    {
        if (key instanceof KeyInstance)
        {
            KeyInstance keyInst = (KeyInstance) key;
            // A public key instance needs a type named key_pub, a private one key_priv.
            String typeName = keyInst.isPublic() ? PUBLIC_KEY : PRIVATE_KEY;

            if (!type.getName().equals(typeName))
            {
                return false;
            }

            // The type is renamed in place and the wrapped key is checked instead of the instance.
            type.setName(KEY_PAIR);
            key = keyInst.getKey();
        }

        if (projection(container, key, type))
        {
            return true;
        }

        Data[] args = type.getData();

        // retry with the two key components swapped
        if (args.length == 2)
        {
            Data swap = args[0];
            args[0] = args[1];
            args[1] = swap;

            // With two components the swapped order alone decides the result; other arities fail.
            return projection(container, key, type);
        }

        return false;
    }

    /**
     * Checks keyDecl
     * 
     * @param   container instance
     * @param   keyInst
     * @param   type
     * @return  boolean result
     */
    private static boolean keyDecl(Container container, Data keyInst, Data type)
    {
        // The container and key are not consulted; only the UNTRUSTED type passes.
        return type.equals(UNTRUSTED);
    }
}
