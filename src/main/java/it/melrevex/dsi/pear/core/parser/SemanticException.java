package it.melrevex.dsi.pear.core.parser;

/** 
 * A Semantic exception.
 */ 
public class SemanticException extends RuntimeException 
{
   /**
    * At most one of token and image is set. Both are null with the message-only constructor.
    */
   private final GenericToken token;
   private final String image;
   
   /**
    * Class constructor for exception with error message only.
    * 
    * @param msg the error message
    */
   public SemanticException(String msg)
   {
      // The cast selects the token overload; a bare null would be ambiguous between the two
      // constructors.
      this (msg, (GenericToken )null);
   }
   
   /**
    * Class constructor for token in a parse tree node.
    * 
    * @param msg the message corresponding to the error
    * @param token the token that was the cause of the error
    */
   public SemanticException( String msg, GenericToken token )
   {
      super(msg);
      this.token = token;
      this.image = null;
   }
   
   /**
    * Class constructor for image in tree node.
    * 
    * @param msg the message corresponding to the error
    * @param image the image that was the cause of the error
    */
   public SemanticException( String msg, String image )
   {
      super(msg);
      this.token = null;
      this.image = image;
   }
   
   /**
    * Gets the token where the exception was found.
    * @return the token
    */
   public GenericToken getToken()
   {
      return token;
   }
   
   /**
    * Gets the tree node image where the exception was found.
    * @return the image
    */
   public String getImage()
   {
      return image;
   }
}
