package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A tagged multiset of data with optional parameters. With exactly one element it is abstract:
 * that element's info becomes a label, and the whole element list can be bound to it in the
 * substitution map.
 */
public class MultiTaggedDataImpl 
   extends ParametricTaggedDataImpl
   implements MultiTaggedData
{

   private static final int DEFAULT_BUF_SIZE = 30;

   private Data[] multi;
   private LabeledAbstractData abstractMulti;
   private String abstractLabel;

   /**
    * Class constructor.
    */
   public MultiTaggedDataImpl( Data[] multi, String tag )
   {
      setTag(tag);
      this.multi = multi;
      // The multi array must be non-null here. The abstract label is fixed at construction and is
      // not updated when the element's info later changes.
      if (isAbstract()) {
         abstractMulti = new LabeledAbstractData(getAbstractInfo());
         abstractLabel = abstractMulti.getInfo();
      }
   }

   
   public String toString()
   {
      StringBuffer buf = new StringBuffer(DEFAULT_BUF_SIZE);
      
      buf.append("{");
      appendData(multi, buf).append("}");   
      buf.append(":").append(getTag());
      
      Data[] p = getParameters();
      if (p != null) {
         buf.append("(");
         appendData(p, buf);
         buf.append(")");
      }
      return buf.toString();
   }


   public boolean putMatching( Map substMap, List iList )
   {
      // Note: wildcards are supposed to be assigned beforehand, to avoid
      // ambiguous assignments of wildcard variables
      Class rClass = getClass();
   
      // The substMap must be instantiated before calling putMatching.
      // Also consider that all the immediate subdata nodes are not matched, 
      // therefore, calls to putMatching must not check for matching, 
      // limiting to check the uniqueness of the (immediate) subdata nodes.

      for (ListIterator it1 = iList.listIterator(); it1.hasNext(); ) {

         Object obj = it1.next();
         if (obj == null) {
            continue;
         }

         // check is needed to avoid matching with a less specific datum
         // (i.e. when intruder knowledge = 'content')
         if (rClass == obj.getClass()) {

            // Like for TaggedDataImpl it is important to distinguish
            // between abstract and non abstract data nodes
            MultiTaggedDataImpl iData = (MultiTaggedDataImpl) obj;
            if (getTag().equals(iData.getTag()) && matchParameters(substMap, iData)) {
               Data[] iMulti = iData.getMulti();
               // An abstract pattern against a concrete candidate binds the candidate's entire
               // element list to the label. It fails if the label is already bound.
               if (isAbstract() && !iData.isAbstract()) {
                  if (substMap.get(this.abstractLabel) != null) {
                     return false;
                  }
                  abstractMulti.putMatching(substMap, Arrays.asList(iMulti));
               } else {
                  Data[] multi = getMulti();
                  int size = iMulti.length;
                  if (size != multi.length) {
                     return false;
                  } else {
                     for (int i = 0; i < size; i++) {
                        // Otherwise elements are matched by position, each against a one-item
                        // list, so element order matters. Bindings made before a failing element
                        // stay in substMap.
                        List ml = Arrays.asList(new Data[] { iMulti[i] });
                        if (!multi[i].putMatching(substMap, ml)) {
                           return false;
                        }
                     }
                  }
               }
               
               // Nulling the candidate marks it consumed, so later matches over the same list skip
               // it. The list must therefore support set().
               it1.set(null); // this data is matched
               return true;
            }
         } else if ((obj instanceof TaggedData) && isAbstract()) {
            // An abstract multiset can also match a plain tagged datum. The label is wrapped in a
            // TaggedDataImpl carrying this tag.
            TaggedData td = new TaggedDataImpl(this.abstractLabel, getTag());
            List tdList = Arrays.asList(new Data[] { (Data) obj });
            if (td.putMatching(substMap, tdList)) {
               it1.set(null); // this data is matched
               return true;
            }
         }
      }
      return false;
   }

   public void subst( Map substMap, boolean removeAbstract )
   {
      if (isAbstract()) {
         // The binding is looked up first under the construction-time label, then under the
         // element's current info. With neither present, nothing changes.
         Object obj = substMap.get(abstractLabel);
         if (obj == null) {
            obj = substMap.get(getAbstractInfo());
            if (obj == null) {
               return;
            }
         }
         // A single Data binding renames both this datum and its only element. A List binding
         // replaces the element array with the list's contents.
         if (obj instanceof Data) {
            String info = ((Data) obj).getInfo();
            super.setInfo(info);
            multi[0].setInfo(info);
         } else {
            List l = (List) obj;
            multi = (Data[]) l.toArray(Data.EMPTY_DATA);
         }
      } else {
         for (int i = 0; i < multi.length; i++) {
            multi[i].subst(substMap, removeAbstract);
         }
      }
   }

   public Object clone()
   {
      // Deep copy: the array and every non-null element are cloned, so substituting into the
      // copy leaves the original untouched.
      MultiTaggedDataImpl cloned = (MultiTaggedDataImpl) super.clone();
      Data[] cMulti = cloned.getMulti();
      cloned.multi = cMulti.clone();
      for (int i = 0, size = cMulti.length; i <size; i++) {
         Data data = cMulti[i];
         if (data != null) {
            cloned.multi[i] = (Data) data.clone();
         }
      }
      return cloned;
   }

   /**
    * Only the tag and the elements, compared by position, decide equality. Parameters are not
    * compared.
    */
   public boolean equals( Object obj )
   {
      if (obj != null && obj instanceof MultiTaggedData) {
         MultiTaggedData mtd = (MultiTaggedData) obj;
         if (!getTag().equals(mtd.getTag())) {
            return false;
         }
         Data[] iMulti = mtd.getMulti();
         if (iMulti.length != multi.length) {
            return false;
         }
         for (int i = 0; i < multi.length; i++) {
            if (!multi[i].equals(iMulti[i])) {
               return false;
            }
         }
         return true;
      } else {
         return false;
      }
   }

  
   public int hashCode()
   {
      // Summing makes the hash independent of element order. Objects equal by equals() still get
      // equal hashes.
      int hashCode = getTag().hashCode();
      for (int i = 0; i < multi.length; i++) {
         hashCode += multi[i].hashCode();
      }
      return hashCode;
   }

   /**
    * Returns the live element array. Writes to it change this datum.
    */
   final public Object[] toArray()
   {
      return getMulti();
   }
  
   public Data[] getMulti()
   {
      return multi;
   }
  
   // Intentionally empty.
   public void setInfo()
   {
   }

   /**
    * Tells if the multiset has only one element.
    */
   private final boolean isAbstract()
   {
      return (multi.length == 1);
   }

   
   /**
    * Returns the key of the abstract data in the substitution table.
    * 
    * @return the key of the abstract data, if present
    */
   private final String getAbstractInfo()
   {
      return multi[0].getInfo();
   }
}
