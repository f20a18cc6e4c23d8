package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.CloneableElement;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.Collection;
import java.util.Map;

/**
 * This interface is inherited by all elements defining sets, such as <code>UserSet</code>,
 * <code>Rule</code> and other structures defining list or sets of operations.<br>
 * @see CloneableElement
 */
public interface Container extends CloneableElement {

    /**
     * Thrown by add when the content cannot be added; it either wraps an underlying cause or
     * carries a message only.
     */
    class OperationException extends Exception {
        public OperationException(Throwable cause) {
            super(cause);
        }

        public OperationException(String msg) {
            super(msg);
        }
    }

    /**
     * Adds the given content to this container
     * @param md a content to be added to this container
     * @return true if the content has been added
     * @throws OperationException if this content can't be added to the container
     */
    boolean add(Data md) throws OperationException;
    
    /**
     * @see #add
     */
    boolean add(Data key, Data content) throws OperationException;

    /**
     * Membership test on Data; CompositeData also offers contains(Object), which returns false for
     * non-Data arguments.
     */
    boolean contains(Data md);

    /**
     * Gets the content associated to the given key
     * @param key the key identifier
     * @return the content associated to the given key or null
     * if nothing has been found
     */
    Data get(Data key);

    /**
     * Checks all possible elements to whom <code>pattern</code> could be matched;
     * for all the variables to which something has been matched, the association
     * is stored into <code>substMap</code>.
     * @return true if there was a pattern match 
     */
    boolean autoPatternMatch(Data md, Data pattern, Map substMap);

    /**
     * Gets the list of Data objects contained in this container
     */
    Collection content();

    /**
     * Gets an iterator over the info stored in this container
     */
    CloneableIterator infoIterator();

    /**
     * Returns an array with the content of this container
     */
    Object[] toArray();

    /**
     * Deletes all the elements contained in this container
     */
    void clear();

    String getContentImage();

    String getName();
    void setName(String name);
}
