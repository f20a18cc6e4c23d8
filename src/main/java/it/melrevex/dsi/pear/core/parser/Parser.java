package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.log.Log;

/**
 * The parser interface.
 * 
 */
public interface Parser
{
   /**
    * Makes the generation of a full parse tree.
    * 
    * @return the root of the parse tree, which is a javax.swing.tree.TreeNode 
    */
   javax.swing.tree.TreeNode getParseTree() throws ParseException;

   /**
    * Sets the specified tags. The default tags are those defined through the
    * interface, plus the @ keyword.
    * 
    * @param tags  a matrix in which each entry is an item
    *   Item definition: 0 -> printable form
    *                    1 -> token kind (as in ProtocolParserConstants)
    */
   void setDefinedTags ( String tags[][] );

   /** 
    * Sets the log file.
    * 
    * @param log the log file
    */
   void setLog(Log log);

   /**
    * Creates a copy of the symbol table that will be used by the caller.
    * 
    * @return the symbol table
    */
   SymbolTable getSymbolTable();

   /**
    * Logs a warning.
    * @param e the semantic exception that is the cause of this warning
    */
   void warning(SemanticException e);

   /**
    * Creates a new simple data object.
    * 
    * @param contents the value of the data
    * @return the created data
    * @see Data
    */
   Data toData(String contents);
}
