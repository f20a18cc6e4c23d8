/*
 * Exercises ValidationState fields and their backups together with BackTrackingHandler's saved
 * states, brands and limit. A field is read with getFieldValue and its value is backed up with
 * backup(field). The handler's save then copies the state, using the pending backup in place of
 * the live value. backTrack returns the most recent copy. Each test starts from a fresh state and
 * a handler with a limit of 10.
 */
package it.melrevex.dsi.pear.core;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.SimpleData;
import it.melrevex.dsi.pear.plugins.SetContainer;
import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.BackTrackingHandler;
import it.melrevex.dsi.pear.util.CloneableIterator;
import it.melrevex.dsi.pear.util.CloneableMap;

import org.junit.jupiter.api.Test;

/**
 * ValidationState saved and restored through BackTrackingHandler, as ValidationCore drives it.
 */
class ValidationStateTest {

    private final ValidationState state = new ValidationState();
    private final BackTrackingHandler handler = new BackTrackingHandler(state, 10);

    @Test
    void aNodeRestoresTheBackupTakenBeforeTheStep() throws Exception {
        Integer field = ValidationState.INSTR_ITR;
        // Given a default, getFieldValue stores the iterator in the empty field and returns it,
        // which is why the restored state can read it back later.
        CloneableIterator it = (CloneableIterator) state.getFieldValue(field,
                new ArrayIterator(new Object[] { "i1", "i2", "i3" }));
        // The backup is taken before next(), so the saved copy starts at i1, even though the live
        // iterator has already moved past it.
        state.backup(field);
        assertEquals("i1", it.next());
        handler.save();
        it.next();

        ValidationState restored = (ValidationState) handler.backTrack();
        CloneableIterator resumed = (CloneableIterator) restored.getFieldValue(field);
        // The restored iterator is a copy, not the live one. The node carries NO_BRAND because
        // save() was called without a brand.
        assertNotSame(it, resumed);
        assertEquals("i1", resumed.next());
        assertEquals(BackTrackingHandler.NO_BRAND, restored.getBrand());
        // The one saved node has been taken back, so nothing is left to backtrack to.
        assertFalse(handler.isAvailable());
    }

    @Test
    void containersComeBackAsTheyWereAtTheBackup() throws Exception {
        Integer field = ValidationState.CONTAINER_MAP;
        CloneableMap containers = new CloneableMap();
        Container known = new SetContainer();
        containers.put("known", known);
        state.setFieldValue(field, containers);
        state.backup(field);
        known.add(new SimpleData("a"));
        handler.save();
        // without a pending backup, the copy takes the live value
        state.resetBackup();
        handler.save();

        // Nodes come back in reverse order of saving: the second save took the live map, which
        // holds a, and the first save took the backup made while known was empty.
        Container atLastSave = (Container) ((CloneableMap) handler.backTrack().getFieldValue(field)).get("known");
        Container atBackup = (Container) ((CloneableMap) handler.backTrack().getFieldValue(field)).get("known");
        assertTrue(atLastSave.contains(new SimpleData("a")));
        assertNotSame(known, atLastSave);
        assertFalse(atBackup.contains(new SimpleData("a")));
    }

    @Test
    void settingOrRetrievingAFieldDropsItsBackup() throws Exception {
        Integer rules = ValidationState.RULE_ITR;
        // setFieldValue(rules, null) drops the rules backup. retrieveFieldValue returns the
        // substitution map, empties the field and drops its backup, so the copy saved afterwards
        // has neither value.
        state.setFieldValue(rules, new ArrayIterator(new Object[] { "r1" }));
        state.backup(rules);
        state.setFieldValue(rules, null);
        Integer subst = ValidationState.SUBST_MAP;
        state.setFieldValue(subst, new CloneableMap(true));
        state.backup(subst);
        assertNotNull(state.retrieveFieldValue(subst));
        assertNull(state.getFieldValue(subst));

        Object entity = new Object();
        // The copy carries the backtracking entity by reference, as assertSame checks.
        state.setBacktrackingEntity(entity);
        handler.save();
        BackTrackingHandler.State copy = handler.backTrack();
        assertNull(copy.getFieldValue(rules));
        assertNull(copy.getFieldValue(subst));
        assertSame(entity, copy.getBacktrackingEntity());
    }

    @Test
    void brandCountsFollowSavesAndBacktracks() throws Exception {
        // Two saves carry brand 7 and one carries brand 3. backTrack takes the latest node, brand
        // 3, which drops its count to 0, and removeBranded(7) removes the other two.
        handler.save(7);
        handler.save(7);
        handler.save(3);
        assertEquals(2, handler.getBrandCount(7));
        assertEquals(1, handler.getBrandCount(3));

        assertEquals(3, handler.backTrack().getBrand());
        assertEquals(0, handler.getBrandCount(3));
        handler.removeBranded(7);
        assertEquals(0, handler.availableCount());
    }

    @Test
    void theLimitStopsBacktracking() throws Exception {
        // With a limit of 1, two saves allow only one backTrack. The second throws and leaves the
        // remaining node in place.
        BackTrackingHandler limited = new BackTrackingHandler(state, 1);
        limited.save();
        limited.save();
        limited.backTrack();
        assertThrows(BackTrackingHandler.LimitExcededException.class, limited::backTrack);
        assertEquals(1, limited.availableCount());
    }
}
