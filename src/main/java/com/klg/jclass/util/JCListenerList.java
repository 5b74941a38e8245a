package com.klg.jclass.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A linked list of listeners, manipulated through static methods.
 * A null list is the empty list; callers keep the list returned by
 * <code>add</code> and <code>remove</code>.
 */
public class JCListenerList implements Serializable {

    /** The listener held by this node. */
    protected Object listener;

    /** The rest of the list. */
    protected JCListenerList next;

    private JCListenerList(Object listener, JCListenerList next) {
        this.listener = listener;
        this.next = next;
    }

    /**
     * Adds a listener to the end of the list, unless it is already there.
     * @param list the list (null for the empty list)
     * @param listener the listener to add
     * @return the list to keep
     */
    public static JCListenerList add(JCListenerList list, Object listener) {
        // A null listener is ignored and the list is returned unchanged.
        if (listener == null) {
            return list;
        }
        if (list == null) {
            return new JCListenerList(listener, null);
        }
        JCListenerList node = list;
        while (true) {
            // Compared by identity, not equals, so the same object is held once while equal
            // objects may both be held.
            if (node.listener == listener) {
                return list;
            }
            if (node.next == null) {
                break;
            }
            node = node.next;
        }
        // Appends in place: the head passed in is changed and returned.
        node.next = new JCListenerList(listener, null);
        return list;
    }

    /**
     * Removes a listener from the list.
     * @param list the list (null for the empty list)
     * @param listener the listener to remove
     * @return the list to keep (null when it becomes empty)
     */
    public static JCListenerList remove(JCListenerList list, Object listener) {
        if (list == null) {
            return null;
        }
        // Only the first node holding the listener, by identity, is unlinked. Recursion depth
        // grows with its position.
        if (list.listener == listener) {
            return list.next;
        }
        list.next = remove(list.next, listener);
        return list;
    }

    /**
     * Returns the listeners of the list, in the order they were added.
     * @param list the list (null for the empty list)
     * @return an enumeration of the listeners
     */
    public static Enumeration elements(final JCListenerList list) {
        return new Enumeration() {
            // The enumeration walks the live nodes, so a listener added during a walk is still
            // reached.
            JCListenerList node = list;

            public boolean hasMoreElements() {
                return node != null;
            }

            public Object nextElement() {
                if (node == null) {
                    throw new NoSuchElementException();
                }
                Object l = node.listener;
                node = node.next;
                return l;
            }
        };
    }
}
