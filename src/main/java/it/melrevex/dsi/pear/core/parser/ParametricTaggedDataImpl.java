/*
 * Extends tagged data with an ordered array of parameter data, which may be null. Matching first
 * defers to the superclass for info and tag. It then matches each parameter position by position
 * through that parameter's own putMatching against a one-element list, so all parameters share one
 * substitution map and can bind or check the same variables. Equality and the text form likewise
 * add the parameter array to what the superclass provides.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * This class implements parametric tagged data.
 * 
 */
public class ParametricTaggedDataImpl 
   extends TaggedDataImpl  
   implements ParametricTaggedData
{
   private static final int DEFAULT_BUF_SIZE = 20;
   
   private Data[] parameters;
   
   // Note: the empty constructor is provided for subclasses 
   public ParametricTaggedDataImpl()
   {
   }
   
   public ParametricTaggedDataImpl( String info, String tag, Data[] parameters )
   {
      super(info, tag);
      this.parameters = parameters;
   }


   public boolean equals( Object obj )
   {
      // Parameters are compared by position, and their counts must agree, after the superclass
      // has compared info and tag. Null parameters equal only null parameters.
      if (obj instanceof ParametricTaggedData && super.equals(obj)) {
         ParametricTaggedData ptd = (ParametricTaggedData) obj;
         return Arrays.equals(parameters, ptd.getParameters());
      } else {
         return false;
      }
   }
   
   public String toString()
   {      
      StringBuffer buf = new StringBuffer(DEFAULT_BUF_SIZE);
      buf.append(super.toString()).append("(");   
      appendData(parameters, buf).append(")");
      return buf.toString();
   }
   
   /**
    * Returns true when both arrays are null, or when both are non-null, of equal length, and each
    * own parameter matches the incoming one at the same index. For example, two parameters against
    * three fails at once. A null on only one side fails. Bindings made by earlier parameters stay
    * in substMap when a later one fails.
    */
   protected boolean matchParameters( Map substMap, ParametricTaggedData iData )
   {
      Data[] iParameters = iData.getParameters();
      Data[] parameters = getParameters();
      if (iParameters != null && parameters != null) {
         int size = iParameters.length;
         if (size != parameters.length) {
            return false;
         }
         for (int i = 0; i < size; i++) {
            List par = Arrays.asList(new Data[] { iParameters[i] });
            if (!parameters[i].putMatching(substMap, par)) {
               return false;
            }
         }
      } else if (parameters != iParameters) {
         return false;
      }
      return true;
   }

   public boolean putMatching( Map substMap, List iList )
   {
      Class rClass = getClass();
   
      for (ListIterator it1 = iList.listIterator(); it1.hasNext(); ) {
         Object obj = it1.next();
         // Exact class equality rather than instanceof, so instances of subclasses are skipped.
         if (obj == null || rClass != obj.getClass()) {
            continue;
         }
         // check is needed to avoid matching with a less specific datum
         // (i.e. when intruder knowledge = 'content')
         ParametricTaggedData iData = (ParametricTaggedData) obj;
         List tdList = Arrays.asList(new Data[] { iData });
      
         // The first candidate whose info and tag match decides the outcome: a parameter mismatch
         // returns false without trying later candidates in the list.
         if (super.putMatching(substMap, tdList)) {
            if (matchParameters(substMap, iData)) {
               it1.set(null); // this data is matched
               return true;
            } else {
               return false;
            }
         }
      }
      return false;
   }
   
   public Data[] getParameters()
   {
      return parameters;
   }

   public void setParameters( Data[] parameters )
   {
      this.parameters = parameters;
   }

   /**
    * Appends the elements separated by ", ", so [a, b] becomes "a, b"; a null or empty array
    * appends nothing, leaving the surrounding brackets empty.
    */
   protected StringBuffer appendData( Data[] data, StringBuffer buf )
   {
      if (data != null) {
         int size = data.length;
      
         if (size > 0) {
            buf.append(data[0]);
            for (int i = 1; i < size; i++) {
                 buf.append(", ").append(data[i]);
            }         
         }
      }      
      return buf;
   }
}
