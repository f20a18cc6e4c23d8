/*
 * Keeps every value put under a key in a LinkedList created on that key's first use.
 */
package it.melrevex.dsi.pear.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * struttura per mantenere piu' valori sulla stessa chiave.
 */
public class MultiMap extends HashMap {
    public MultiMap() {
        super();
    }

    public MultiMap(final int size) {
        super(size);
    }

    public Object put(final Object key, final Object value) {
        Collection res, c;
        c = res = (Collection) get(key);
        if (c == null) {
            super.put(key, c = new LinkedList());
        }
        c.add(value);
        // Returns that key's earlier list, already holding the new value, or null for a key's
        // first value.
        return res;
    }
}
