/*
 * Keeps data objects in a linked list that allows duplicates and preserves the order of insertion.
 * Each lookup and removal compares elements with equals, and there are no keys, so the keyed add
 * is refused.
 */
package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.AbstractContainer;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;

import java.util.Collection;
import java.util.LinkedList;

public class MultisetContainer extends AbstractContainer {
    /**
     * The set informational representation.
     */
    private LinkedList container;

    /**
     * Builds the container.
     */
    public MultisetContainer() {
        super();
        container = new LinkedList();
    }

    /*
     * @see Object#clone()
     */
    public Object clone() {
        MultisetContainer cloned = (MultisetContainer) super.clone();
        // The list clone is shallow: the copy gets its own list holding the same data objects, so
        // adds and deletes on one container do not affect the other.
        cloned.container = (LinkedList) container.clone();
        return cloned;
    }

    /*
     * @see Container#add(Data)
     */
    public boolean add(Data data) {
        // Always appends, even when an equal element is already present.
        return container.add(data);
    }

    /*
     * @see Container#contains(Data)
     */
    public boolean contains(Data data) {
        return container.contains(data);
    }

    public Collection content() {
        return container;
    }

    /*
     * @see Container#delete(Data)
     */
    public boolean delete(Data data) {
        // Removes only the first element equal to data; any later duplicates stay in the list.
        return container.remove(data);
    }

    /*
     * @see Container#get(Data)
     */
    public Data get(Data data) {
        // Returns the argument itself rather than the stored element, whenever an equal one is
        // present.
        return container.contains(data) ? data : null;
    }

    /*
     * @see Container#clear()
     */
    public void clear() {
        container.clear();
    }

    /*
     * @see Container#add(Data, Data)
     */
    public boolean add(Data key, Data data) throws Container.OperationException {
        // Always throws, since elements carry no keys.
        throw new Container.OperationException("operation not implemented");
    }

}
