package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;

/**
 * The action part of a rule, as returned by Rule.getActions. All operations in it share one source
 * type.
 */
public interface Operations extends ValidationRulesNode
{
   /**
    * Gets the source type of the definitions.
    * 
    * @return the source type of the definitions
    * @see OperationSourceType
    */
   public OperationSourceType getDefSrcType();
   
   /**
    * Returns an iterator over the operations.
    * 
    * @return the iterator over the operations
    * @see Operation
    */
   public Iterator operationIterator();
}
