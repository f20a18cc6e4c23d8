/*
 * Gives leaf data its base behaviour. A datum presents itself as a one-element content collection,
 * so the add, delete and clear operations of Data do nothing and report false. Hashing, lookup by
 * info and info iteration all walk that content view. autoSubst joins matching and substitution:
 * it matches against the single given datum and, on success, applies subst with the same map.
 * Subclasses supply subst(Map, boolean) and the matching step, and SimpleData sets the matched
 * flag once a substitution has fixed its value.
 */
package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the most basic operations on root data.
 * 
 */
abstract public class RootData 
   implements Data
{
   protected static final int ABSTRACT_INDEX = -1; // abstract data
   
   private boolean matched = false;
 
   /*
    * Empty method.
    */
   final public void clear()
   {
   }

   // Empty method.
   final public boolean add ( Data data )
   {
      return false;
   }

   public final boolean add ( Data key, Data data )
   {
      return false;
   }

   /**
    * Empty method.
    */
   final public boolean delete ( Data obj )
   {
      return false;
   }
   
   final public String getContentImage()
   {
      return content().toString();
   }
   
   /**
    * Subclasses override this to expose several elements; content, rootHashCode, get and
    * infoIterator all follow from it.
    */
   public Object[] toArray()
   {
      return new Data[] { this };
   }
   
   public final Collection content()
   {
      return Arrays.asList(toArray());
   }
   
   public CloneableIterator infoIterator()
   {
      return new ArrayIterator(content().toArray());
   }
   
   public boolean autoPatternMatch ( Data arg, Data data, Map substMap )
   {
      return arg.autoSubst(data, substMap);
   }
   
   public int hashCode()
   {
      return rootHashCode();
   }
   
   protected int rootHashCode()
   {
      // Sums the info hash and the hash of each content element. It skips null and this itself,
      // since calling hashCode on this would recurse through the default one-element content. A
      // zero sum falls back to the identity hash.
      int hashCode = 0;
      String info = getInfo();
      if ( info != null ) {
         hashCode += info.hashCode();
      }
      for (Iterator it = content().iterator(); it.hasNext();) {
         Data d = ( Data )it.next();
         if ( d != null && d != this ) {
            hashCode += d.hashCode();
         }
      }
      return hashCode == 0 ? super.hashCode() : hashCode;
   }
   
   public Object clone()
   {
      try {
         return super.clone();
      }
      catch (CloneNotSupportedException cns) {
          // this error should never be thrown
      }
      // Reached only if Object.clone throws because the concrete class is not Cloneable.
      return null;
   }
   
   public boolean containsTagged()
   {
      return false;
   }
   
   /*
    * Empty method.
    */    
   public int getTagNumber()
   {
      return 0;
   } 

   public Data get( Data d )
   {
      // Returns the first content element whose non-null info equals the info of d; a null info
      // never matches, so a d with null info finds nothing.
      String info = d.getInfo();
      for (Iterator it = content().iterator(); it.hasNext();) {
         Data data = (Data) it.next();
         String dInfo = data.getInfo();
         if (dInfo != null && dInfo.equals(info)) {
            return data;
         }
      }
      return null;
   }   
   
   /*
    * The method is implemented in the extension subclasses.
    */
   abstract public void subst ( Map substMap, boolean removeAbstract );
   
   public final void subst ( Map substMap )
   {
      subst(substMap, true);
   }

   public boolean autoSubst ( Data data, Map substMap )
   {
      List iData = Arrays.asList(new Data[] { data });
      boolean res = putMatching(substMap, iData);
      if ( res ) {
         // substitution with '...' symbols requires a postponed operation
         Object obj = substMap.get(AbstractData.ABSTRACT_INFO);
         // Without an abstract-info entry, EMPTY is put only for the duration of subst and removed
         // afterwards, so that entry does not persist in the caller's map.
         if ( obj == null ) {
            substMap.put(AbstractData.ABSTRACT_INFO, AbstractData.EMPTY);
            subst(substMap);
            substMap.remove(AbstractData.ABSTRACT_INFO);
         } else {
            subst(substMap);
         }
      }
      return res;
   }

   public boolean isMatched()
   {
      return matched;
   }

   public void setMatched( boolean b )
   {
      matched = b;
   }
   
   public KeyType getKeyType()
   {
      return KeyType.NO_KEY;
   }

   public boolean isSimple()
   {
      // Exact class test, so subclasses of SimpleData answer false.
      return getClass() == SimpleData.class;
   }

   public final TaggedData tag ( String info, String tag )
   {
      return new TaggedDataImpl(info, tag);
   }

   final public Data newData ( String info )
   {
      return new SimpleData(info);
   }
}
