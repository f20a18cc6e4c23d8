package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.ValueData;
import it.melrevex.dsi.pear.core.parser.ValueDataImpl;
import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Each key's info maps to a value data wrapping the associated value, and infos keeps a copy of
 * the key under the same info.
 */
public class MapContainer extends SetContainer {
    protected Map infos = new HashMap();

    /*
     * @see SetContainer#clone()
     */
    public Object clone() {
        MapContainer cloned = (MapContainer) super.clone();
        cloned.infos = new HashMap(infos);
        return cloned;
    }

    /*
     * @see Container#delete(Data)
     */
    public boolean delete(Data data) {
        infos.remove(data.getInfo());
        return super.delete(data);
    }

    /*
     * @see Container#clear()
     */
    public void clear() {
        infos.clear();
        super.clear();
    }

    /*
     * @see Container#contains(Data)
     */
    public boolean contains(Data data) {
        // Membership goes by key info, not by the stored element, so any data with the same info
        // counts as present.
        return container.containsKey(data.getInfo());
    }

    public Collection content() {
        return container.values();
    }

    public CloneableIterator infoIterator() {
        return new ArrayIterator(infos.values()
                .toArray());
    }

    public String getContentImage() {
        return content()
                .toString();
    }

    /*
     * @see Container#add(Data)
     */
    public boolean add(Data data) throws Container.OperationException {
        // The key is stored with a null value, so get returns null for it just as for a missing
        // key.
        return add(data, null);
    }

    /*
     * @see Container#add(Data, Data)
     */
    public boolean add(Data key, Data data) throws Container.OperationException {
        return add(key.getInfo(),
                newElement(key, data));
    }

    /*
     * @see Container#set(Data)
     */
    public final Data set(Data data) {
        return set(data, null);
    }

    /*
     * @see Container#set(Data, Data)
     */
    public Data set(Data key, Data data) {
        String info = key.getInfo();
        // Only an existing entry is replaced, and the previous element returned is the value data
        // wrapper, not the bare value.
        if (container.get(info) != null) {
            return (Data) container.put(info, newElement(key, data));
        }
        return null;
    }

    /*
     * @see Container#get(Data)
     */
    public Data get(Data key) {
        ValueData vd = (ValueData) container.get(key.getInfo());
        if (vd == null) {
            return null;
        }
        return vd.getDataValue();
    }

    /*
     * @see AbstractContainer#autoPatternMatch(Data, Data, Map)
     */
    public boolean autoPatternMatch(Data arg, Data data, Map substMap) {
        Data keyCopy = (Data) infos.get(data.getInfo());
        // Tries the argument itself, then the value mapped to its info, then the recorded key
        // copy. Either of the last two may be null.
        return super.autoPatternMatch(arg, data, substMap) || super.autoPatternMatch(arg, get(data), substMap)
                || super.autoPatternMatch(arg, keyCopy, substMap);
    }

    /**
     * Records a copy of the key under its info and wraps the value in a
     * value data indexed by the same info.
     *
     * @param key the key data.
     * @param value the associated value.
     * @return the element to store in the container.
     */
    protected Data newElement(Data key, Data value) {
        String info = key.getInfo();
        infos.put(info, key.newData(info));
        return new ValueDataImpl(info, value);
    }
}
