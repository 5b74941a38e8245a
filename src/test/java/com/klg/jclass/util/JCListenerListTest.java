/*
 * Checks the static add and remove operations on a listener list that starts as null: items keep
 * the order they were added in, and removing from the middle, the front or the end leaves the rest
 * in order. A null list enumerates nothing, and removing from it gives null.
 */
package com.klg.jclass.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class JCListenerListTest {

    @Test
    void keepsOrderThroughAddAndRemove() {
        assertFalse(JCListenerList.elements(null).hasMoreElements());
        assertNull(JCListenerList.remove(null, "a"));
        JCListenerList list = JCListenerList.add(null, "a");
        list = JCListenerList.add(list, "b");
        list = JCListenerList.add(list, "c");
        list = JCListenerList.remove(list, "b");
        list = JCListenerList.add(list, "d");
        assertEquals(List.of("a", "c", "d"), Collections.list(JCListenerList.elements(list)));
        list = JCListenerList.remove(list, "a");
        assertEquals(List.of("c", "d"), Collections.list(JCListenerList.elements(list)));
        list = JCListenerList.remove(list, "d");
        // Removing the only remaining item gives null, the same value as an empty list.
        assertNull(JCListenerList.remove(list, "c"));
    }
}
