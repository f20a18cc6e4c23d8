package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This interface has the necessary operations to retrieve information
 * about a generic sequential process.
 */
public interface SequentialProcess extends ProtocolNode
{
   /**
    * Gets the declaration node of the specified role for principal
    * declarations, or the only declaration node for generic concurrent runs.
    * Note that there always exists a declaration node, even in the case of
    * concurrent runs with typed variables.
    * 
    * @return the declaration node corresponding to the specified role, or only
    * declaration node for generic concurrent runs 
    */
   public Instruction getDeclaration(Data role);

   /**
    * Return an iterator over the sequential process instructions.
    * 
    * @return an iterator over the sequential process instructions 
    */
   public CloneableIterator instrIterator();

   /**
    * Return an iterator over the declaration of roles.
    * 
    * @return an iterator over the declaration nodes for roles
    */
   public Iterator declIterator();

   /**
    * Gets the only declaration node if present (i.e. one declaration case).
    * Note that this method can return null only in case of generic runs
    * including all the variables (for X ...).
    * 
    * @return the declaration node, if present
    */
   public Instruction getDeclaration();

   /**
    * Gets the principal associated to the sequential process.
    * @return the data associated to the principal of the sequential process
    * (if the process is generic, the associated self is any, or a type for
    * variables). 
    */
   public Data getSelf();

   /**
    * Gets the set of unique resources allocated by the sequential process.
    * 
    * @return a set of simple data containing the unique identifiers of the
    *         resources
    */
   public Set getUniqueIds();

   /**
    * Gets the root protocol node.
    * @return the protocol node
    */
   public Protocol getProtocol();
   
   /**
    * Gets the number of statistics.
    * @return the number of statistics
    */
   public int getStatistics();
   
   /**
    * Sets the number of statistics used to order the sequential processes.
    * @param stat the number of statistics for the sequential process
    */
   public void setStatistics(int stat);
   
   /**
    * Gets the associated symbol table.
    * @return the symbol table
    */
   public Map getSymbolTable();
}
