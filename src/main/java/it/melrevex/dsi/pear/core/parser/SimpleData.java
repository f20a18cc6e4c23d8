package it.melrevex.dsi.pear.core.parser;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * A named leaf datum. The info "any" turns it into a wildcard that equals any datum with non-null
 * info.
 */
public class SimpleData 
   extends RootData
{
   public final static String ANY_VAL = "any";
   
   // Fields
   private String info;
   private boolean isAny = false;
   private boolean matchable = true; // matchable by default
   
   public SimpleData()
   {
   }

   public SimpleData( String info )
   {
      setInfo(info);
   }

   public String toString()
   {
      return info;
   }
   
   public int hashCode()
   {
      String image = toString();
      return image != null ? image.hashCode() : 0;
   }
   
   // the order in which matching is done is very important: symbols
   // in substMap win over values to be matched and values win over symbols in
   // putMatching; wildcards are not selected!!!
   public boolean putMatching( Map substMap, List iList ) 
   {
      // A non-matchable datum never binds and never consumes a candidate.
      if (!isMatchable()) {
         return false;
      }
      
      String info = getInfo();
      boolean thisNull = (info == null);
      boolean matched = isMatched();
   
      Class rClass = getClass();
      
      for (ListIterator it1 = iList.listIterator(); it1.hasNext(); ) {
         Data iData = (Data) it1.next();
   
         if (iData == null) {
            continue;
         }
         // class check is needed to avoid matching with a less specific datum
         // (i.e. when intruder knowledge = 'content')
         if (rClass != iData.getClass()) {
            // type mismatch
            continue;
         }
         
         // absolute matching if the current data is constant, using
         // existing substitutions
         if (matched) {
            // Once substituted, the datum only checks equality against candidates and adds no
            // bindings.
            if (equals(iData)) {
               // remove iData from the list and exit
               it1.set(null);
               return true;
            }
            continue; // NOT MATCHED!
         }
                  
         String iInfo = iData.getInfo();
         // Both infos null is a match, but the candidate is left in the list.
         if (thisNull && iInfo == null) { // this matched!
            return true;
         }
         // Reached only for subclasses of SimpleData. The candidate is copied into a plain
         // SimpleData, so substMap only ever holds SimpleData values.
         if (rClass != SimpleData.class) {
            iData = new SimpleData(iInfo); // map generic data to a simple datum
         } else if (!(( SimpleData )iData).isMatchable()) {
            continue;
         }
         if (!isAny) {
            Data data = (Data) substMap.get(info);
            // ABSTRACT_DATA counts as unbound. Any other existing binding must equal the
            // candidate, otherwise the whole match fails at once.
            if (data != null && data != AbstractData.ABSTRACT_DATA) {
               // wildcard already assigned to a literal constant => verifies
               // that the same substitution holds for both occurrences,
               // otherwise return false
               if (!data.equals(iData)) {
                  return false;
               }
            } else { // new substitution
               // the substMap must not contain generic data type
               // because of recursive calls, otherwise probable errors occur
               Set uids = (Set) substMap.get(Data.UNIQUE_IDS);
               // A unique id already bound to some variable is skipped, so two variables never
               // share one unique resource.
               if (uids != null && uids.contains(iData.getInfo()) && substMap.containsValue(iData)) {
                  continue; // NOT MATCHED!
               }
               substMap.put(info, iData);
            }
         } else {
            // A wildcard's entry under "any" is overwritten on every match.
            substMap.put(info, iData);
         }
         it1.set(null); // remove iData from the list
         return true;
      }
      return false;
   }

   final public String getName()
   {
      return getInfo();
   }

   public String getInfo()
   {
      return info;
   }

   final public void setName( String info )
   {
      setInfo(info);
   }

   public void setInfo( String info )
   {
      // The wildcard flag is recomputed on every info change, so renaming to or from "any"
      // switches it.
      isAny = ANY_VAL.equals(info);
      this.info = info;
   }

   public boolean contains ( Data data )
   {
      return equals(data);
   }

   public boolean equals( Object obj )
   {
      if (obj == null) {
         return false;
      }
      
      if (!(obj instanceof SimpleData)) {
         return false;
      }
      
      SimpleData sd = (SimpleData)obj;
      String info = sd.getInfo();
      String thisInfo = getInfo();
      if (thisInfo != null && info != null) {
         // A wildcard on either side equals any non-null info. Otherwise both infos must be null
         // or both equal.
         return isAny || sd.isAny || thisInfo.equals(info);
      } else {
         return thisInfo == info;
      }
   }

   public void subst( Map substMap, boolean removeAbstract )
   {
      // Substitution applies once. Afterwards the matched flag keeps the info fixed.
      if (!isMatched()) {
         Data subst = (Data) substMap.get(getInfo());
         if (subst != null) {
            setInfo(subst.getInfo());
            setMatched(true);
         }
      }
   }

   public KeyType getKeyType()
   {
      return KeyType.SYM_KEY;
   }

   public boolean isMatchable()
   {
      return matchable;
   }

   public void setMatchable( boolean matchable )
   {
      this.matchable = matchable;
   }
}
