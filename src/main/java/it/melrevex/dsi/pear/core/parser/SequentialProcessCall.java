package it.melrevex.dsi.pear.core.parser;

/**
 * This interface has the necessary operations to retrieve information
 * about a call to a generic sequential process.
 */
public interface SequentialProcessCall extends ProtocolNode
{
   /**
    * Gets the assigned principal of the sequential process call, if present,
    * or null, if it is not present.
    * @return the assigned principal
    */
   public Data getAssignedPrincipal();
   
   /**
    * Tells if the process call is replicated.
    * @return true if the process call is replicated
    */
   public boolean isReplicated();
}
