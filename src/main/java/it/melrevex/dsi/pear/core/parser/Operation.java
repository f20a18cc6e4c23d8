package it.melrevex.dsi.pear.core.parser;

/**
 * A single action of a rule: an operation name and argument data applied to a named container.
 * Non-native operations are bound through the description system.
 */
public interface Operation extends ValidationRulesNode
{
   /**
    * Gets the name of the targets container.
    * 
    * @return the name of the targets container
    */
   public String getContainerName();
   
   /**
    * Gets the name of the operation.
    * 
    * @return the name of the operation
    */
   public String getOperationName();
      
   /**
    * Gets the arguments of the operation.
    * 
    * @return the array of data of the arguments.
    */
   public Data[] getArguments();
   
   /**
    * Returns true if the operation is native (otherwise it is associated with
    * an external resource --e.g. library or shared memory-- through the
    * description system).
    * 
    * @return true if the operation is native
    */
   public boolean isNative();

   /**
    * Makes a text representation of the object.
    * 
    * @param indentString the spacer image to indent lines
    * @param args list of output arguments
    * @return the textual representation of the object
    */
   String toString(String indentString, Object[] args);
}
