package it.melrevex.dsi.pear.core.parser;

/** 
 * A Semantic error.
 */
public class SemanticError extends Error 
{
   /**
    * Class constructor.
    * 
    * @param msg the message corresponding to the error
    */
   public SemanticError( String msg )
   {
      // An Error rather than an Exception, so catch (Exception) handlers do not intercept it.
      super(msg);
   }
}
