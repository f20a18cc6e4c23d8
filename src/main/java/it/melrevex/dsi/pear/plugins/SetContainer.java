package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.AbstractContainer;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;

import java.util.Collection;
import java.util.HashMap;

/**
 * Each data is indexed by its info, so there is at most one element per info.
 */
public class SetContainer extends AbstractContainer {

    /**
     * The set informational representation.
     */
    protected HashMap container;

    /**
     * Builds an empty set container.
     */
    public SetContainer() {
        super();
        container = new HashMap();
    }

    /*
     * @see Object#clone()
     */
    public Object clone() {
        SetContainer cloned = (SetContainer) super.clone();
        // Copies the map only, so elements are shared between clones.
        cloned.container = (HashMap) container.clone();
        return cloned;
    }

    /*
     * @see Container#set(Data)
     */
    public Data set(Data data) {
        String info = data.getInfo();
        // An absent info is not added, and null is returned with the map unchanged. An info mapped
        // to null counts as absent.
        if (container.get(info) != null) {
            return (Data) container.put(info, data);
        }
        return null;
    }

    /*
     * @see Container#add(Data)
     */
    public boolean add(Data data) throws Container.OperationException {
        return add(data.getInfo(), data);
    }

    /*
     * @see Container#add(Data, Data)
     */
    public boolean add(Data key, Data data) throws Container.OperationException {
        return add(key.getInfo(), data);
    }

    /**
     * Adds the data object to the container.
     *
     * @param info indexing information.
     * @param data the data object.
     * @return true if the data has been added.
     * @throws Container.OperationException if the info is already contained.
     */
    protected boolean add(Object info, Data data) throws Container.OperationException {
        // Duplicate infos throw rather than overwrite, and otherwise the result is always true.
        if (container.keySet()
                .contains(info)) {
            throw new Container.OperationException("data already contained");
        }
        container.put(info, data);
        return true;
    }

    /*
     * @see Container#delete(Data)
     */
    public boolean delete(Data data) {
        // Removal is by info. An entry holding null is removed but reports false.
        return container.remove(data.getInfo()) != null;
    }

    /*
     * @see Container#contains(Data)
     */
    public boolean contains(Data data) {
        // Matches a stored object by equals across all values, unlike get and delete, which go by
        // info.
        return container.containsValue(data);
    }

    /*
     * @see Container#get(Data)
     */
    public Data get(Data data) {
        return (Data) container.get(data.getInfo());
    }

    public Collection content() {
        return container.values();
    }

    /*
     * @see Container#clear()
     */
    public void clear() {
        container.clear();
    }
}
