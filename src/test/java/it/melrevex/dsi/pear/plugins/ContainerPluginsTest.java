/*
 * Tests the container plug-ins. create builds each container the way the validation core does: it
 * looks up the class by type name in the configuration, calls its no-argument constructor and sets
 * the name. Each test checks one kind of container for its duplicate policy, ordering, lookups and
 * how far a clone stays separate from the original. The assertions compare new SimpleData objects
 * with stored ones, so they rely on data with the same info being equal.
 */
package it.melrevex.dsi.pear.plugins;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.Configuration;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.SimpleData;
import it.melrevex.dsi.pear.core.parser.TaggedDataImpl;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Each container plug-in as ValidationCore creates it from the rules' container map.
 */
class ContainerPluginsTest {

    /**
     * Package-visible and static so that ExternalOperationsTest can reuse it.
     */
    static Container create(String type, String name) throws Exception {
        Container c = (Container) Configuration.getCurrent().getPluginClass(type).getDeclaredConstructor().newInstance();
        c.setName(name);
        return c;
    }

    static Data d(String info) {
        return new SimpleData(info);
    }

    @Test
    void setKeepsOneElementPerInfoAndClonesApart() throws Exception {
        Container set = create("SetContainer", "known");
        assertTrue(set.add(d("a")));
        // Adding an element whose info is already present throws OperationException instead of
        // returning false.
        assertThrows(Container.OperationException.class, () -> set.add(d("a")));
        // The snapshot is taken before "b" is added and does not see it. It keeps the name, which
        // is also what toString returns.
        Container snapshot = (Container) set.clone();
        set.add(d("b"));
        assertTrue(set.contains(d("b")));
        assertFalse(snapshot.contains(d("b")));
        assertEquals("known", snapshot.getName());
        assertEquals("known", snapshot.toString());
        // a missing element never matches
        assertFalse(set.autoPatternMatch(d("X"), null, new HashMap()));
    }

    @Test
    void multisetKeepsDuplicatesInOrder() throws Exception {
        Container ms = create("MultisetContainer", "seen");
        ms.add(d("a"));
        ms.add(d("a"));
        ms.add(d("b"));
        assertEquals("[a, a, b]", ms.getContentImage());
        assertArrayEquals(new Object[] { d("a"), d("a"), d("b") }, ms.toArray());
        // A multiset refuses the two-argument key/value form of add.
        assertThrows(Container.OperationException.class, () -> ms.add(d("k"), d("v")));
        ms.clear();
        assertEquals(0, ms.content().size());
    }

    @Test
    void ordKeepsInsertionOrder() throws Exception {
        OrdContainer ord = (OrdContainer) create("OrdContainer", "steps");
        ord.add(d("x"));
        ord.add(d("y"));
        // Indexes start at 0: "x" is at 0 and "y" at 1.
        assertEquals(1, ord.indexOf(d("y")));
        assertEquals(d("x"), ord.get(d("x")));
        assertThrows(Container.OperationException.class, () -> ord.add(d("y")));

        // set and delete keep the lookup by info in step with the list
        Data tagged = new TaggedDataImpl("x", "Id");
        // Deleting a tagged datum with info "x" returns false and leaves "x" in place. set
        // replaces the element that has the same info and returns the old one, and get then
        // returns the tagged instance.
        assertFalse(ord.delete(tagged));
        assertEquals(d("x"), ord.get(d("x")));
        assertEquals(d("x"), ord.set(tagged));
        assertSame(tagged, ord.get(d("x")));
    }

    @Test
    void mapBindsKeysToValuesAndMatchesThroughThem() throws Exception {
        Container map = create("MapContainer", "env");
        map.add(d("k"), d("v"));
        assertTrue(map.contains(d("k")));
        assertEquals(d("v"), map.get(d("k")));
        assertNull(map.get(d("other")));

        // infoIterator walks a snapshot of the keys
        CloneableIterator keys = map.infoIterator();
        map.add(d("k2"), d("v2"));
        assertEquals(d("k"), keys.next());
        assertFalse(keys.hasNext());

        // a free variable binds the key; a bound one also matches the key's value
        Map subst = new HashMap();
        // With X unbound, the match binds X to the key "k". When X is bound to "v", the key's
        // value, it matches. When X is bound to "w", it does not.
        assertTrue(map.autoPatternMatch(d("X"), d("k"), subst));
        assertEquals(d("k"), subst.get("X"));
        subst.put("X", d("v"));
        assertTrue(map.autoPatternMatch(d("X"), d("k"), subst));
        subst.put("X", d("w"));
        assertFalse(map.autoPatternMatch(d("X"), d("k"), subst));

        // a clone and the deletions keep their own keys
        Container copy = (Container) map.clone();
        copy.add(d("k3"), d("v3"));
        ((MapContainer) map).delete(d("k"));
        CloneableIterator left = map.infoIterator();
        assertEquals(d("k2"), left.next());
        assertFalse(left.hasNext());
        copy.clear();
        assertFalse(copy.infoIterator().hasNext());
    }
}
