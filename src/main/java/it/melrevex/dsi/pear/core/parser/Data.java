package it.melrevex.dsi.pear.core.parser;

import java.util.List;
import java.util.Map;

/**
 * Defines operations on objects which could be components
 * of a container (messages, action, rules, etc.)
 * @see Container
 */
public interface Data extends Container {

    /**
     * Created with new Integer, so it is a distinct instance, and identity comparisons against
     * other zero Integers are false.
     */
    Integer UNIQUE_IDS = new Integer(0);
    
    /**
     * Shared zero-length array, used as the default content and as the toArray type argument, so
     * empty results share one array.
     */
    Data[] EMPTY_DATA = new Data[0];

    KeyType getKeyType();

    /**
     * Returns the info associated to this Data object
     */
    String getInfo();
    
    /**
     * Sets the info associated to this Data object
     */
    void setInfo(String info);

    /**
     * Flags this Data object as matched or not
     * @see #isMatched
     */
    void setMatched(boolean match);

    /**
     * Checks if this Data object has been flagged as matched
     * @see #setMatched
     */
    boolean isMatched();

    /**
     * Returns true if this data object is simple (not composite)
     */
    boolean isSimple();

    /**
     * CompositeData sums its elements' counts and returns 0 when any element is an
     * AbstractTaggedData.
     */
    int getTagNumber();

    /**
     * Tries to match this Data and <code>actualParam</code>,
     * storing the substitution in <code>substMap</code>.
     */
    boolean autoSubst(Data actualParam, Map substMap);

    Object clone();

    /**
     * For composites, true when any element contains tagged data.
     */
    boolean containsTagged();

    Data newData(String info);

    /**
     * Matches this object against the elements of <code>iList</code>.
     * @param substMap stores variables which matched abstract data
     */
    boolean putMatching(Map substMap, List iList);
    
    /**
     * @see #subst(Map, boolean)
     * @see #putMatching
     */
    void subst(Map substMap);

    /**
     * Substitutes variables matching against some abstract element
     * and contained in this object
     * @param substMap stores variables which matched abstract data
     * @param removeAbstract removes abstract Data whose
     * content has been successfully substituted
     */
    void subst(Map substMap, boolean removeAbstract);

    /**
     * Creates a TaggedData object with the given info and tag.
     */
    TaggedData tag(String info, String tag);
}
