/*
 * Tests that cloning a DefaultTreeNode copies the subtree deeply, keeps empty child slots, and
 * makes the copy the parent of the copied children.
 */
package it.melrevex.dsi.pear.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DefaultTreeNodeTest {

    @Test
    void aCloneCopiesTheSubtreeAndKeepsEmptySlots() {
        DefaultTreeNode root = new DefaultTreeNode();
        DefaultTreeNode child = new DefaultTreeNode();
        // Adding at index 2 leaves slots 0 and 1 empty (null), so the child count is 3.
        root.addChild(child, 2);
        DefaultTreeNode copy = (DefaultTreeNode) root.clone();
        assertEquals(3, copy.getChildCount());
        assertNull(copy.getChildAt(0));
        assertNotSame(child, copy.getChildAt(2));
        assertSame(copy, copy.getChildAt(2).getParent());
    }
}
