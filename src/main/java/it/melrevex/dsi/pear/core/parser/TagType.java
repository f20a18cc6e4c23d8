package it.melrevex.dsi.pear.core.parser;

import java.lang.reflect.Field;

/**
 * This class describes tag types.
 */
public class TagType 
{
   // enum of different tag types
   public static final TagType KEY = new TagType("KeyTag");
   /**
    * Enumeration of tag types. Every image ends in "Tag", which getMatchingValue relies on.
    */
   public static final TagType TYPE = new TagType("TypeTag");
   public static final TagType NONCE = new TagType("NonceTag");
   public static final TagType MESSAGE = new TagType("MessageTag");
   public static final TagType IDENTITY = new TagType("IdentityTag");
   public static final TagType CIPHERTEXT = new TagType("CiphertextTag");
   
   private String type;
   
   public String toString()
   {
      return type;
   }
   
   public boolean equals ( Object obj )
   {
      return obj instanceof TagType && (( TagType ) obj).type.equals(type);
   }
   
   /**
    * Tells what is the matching tag type of a given string.
    * 
    * @param value the string to be matched
    * @return the tag type, one of the enumeration, or null
    */
   public static TagType getMatchingValue(String value)
   {
   try {
      Class tt = TagType.class;
      // Drops the last three characters and upper-cases the rest to find the constant:
      // "CiphertextTag" gives field CIPHERTEXT. A null or too short value, or an unknown name,
      // yields null.
      String fld = value.substring(0, value.length()-3);
      Field field = tt.getField(fld.toUpperCase());
      return (TagType)field.get(tt);
   }
   catch (Exception ex) {
      return null;
   }
   }

   /**
    * Private constructor, so the six constants are the only instances.
    */
   private TagType( String type )
   {
      this.type = type;
   }
}
