package it.melrevex.dsi.pear.core.parser;

/**
 * Enumeration-like class with two shared instances. Equality and hash go by image only, so an
 * instance built elsewhere with the same image equals the matching constant.
 */
public class OperationSourceType
{
   public static final OperationSourceType EXTERNAL 
      = new OperationSourceType("external");
   public static final OperationSourceType NATIVE
      = new OperationSourceType("native");

   // Fields
   private String image;

   /**
    * A protected constructor of the operation source type. From outside, the
    * static fields of the class can be used. 
    * 
    * @param image the image of the instruction
    */
   protected OperationSourceType ( String image )
   {
      this.image = image;
   }
   
   protected String getImage ()
   {
      return image;
   }

   public boolean equals ( Object o )
   {
      if (o instanceof OperationSourceType && o != null) {
         return image.equals((( OperationSourceType )o).image );
      }
      return false;
   }

   public String toString ()
   {
      return getImage();
   }

   public int hashCode ()
   {
      return getImage().hashCode();
   }
}
