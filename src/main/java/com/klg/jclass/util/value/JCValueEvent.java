package com.klg.jclass.util.value;

import java.util.EventObject;

/**
 * The event a JCValueModel sends to its JCValueListeners.
 */
public class JCValueEvent extends EventObject {

    /** The value before the change. */
    protected Object oldValue;

    /** The value after the change. */
    protected Object newValue;

    /** Whether the change may go ahead. */
    protected boolean allowChange = true;

    /**
     * Creates a value event.
     * @param source the source of the event
     * @param oldValue the value before the change
     * @param newValue the value after the change
     */
    public JCValueEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        // The model's value at the time the change began; listeners cannot alter it.
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Returns the value before the change.
     * @return the old value
     */
    public Object getOldValue() {
        return oldValue;
    }

    /**
     * Returns the value after the change.
     * @return the new value
     */
    public Object getNewValue() {
        return newValue;
    }

    /**
     * Replaces the value the change stores.
     * @param newValue the new value
     */
    public void setNewValue(Object newValue) {
        // The event is shared, so later listeners read this value from getNewValue, and the model
        // stores it.
        this.newValue = newValue;
    }

    /**
     * Returns whether the change may go ahead (true unless a listener vetoed it).
     * @return whether the change is allowed
     */
    public boolean getAllowChange() {
        return allowChange;
    }

    /**
     * Allows or vetoes the change.
     * @param allowChange false to veto the change
     */
    public void setAllowChange(boolean allowChange) {
        // A veto does not latch. A later listener calling setAllowChange(true) undoes it. Only the
        // state after all valueChanging calls counts.
        this.allowChange = allowChange;
    }
}
