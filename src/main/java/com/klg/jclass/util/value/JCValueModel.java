package com.klg.jclass.util.value;

/**
 * A model that holds one value and tells its listeners when it changes.
 */
public interface JCValueModel {

    /**
     * Returns the value.
     * @return the value
     */
    public Object getValue();

    /**
     * Sets the value, letting the listeners veto or replace it first.
     * @param value the new value
     */
    public void setValue(Object value);

    /**
     * Adds a listener.
     * @param l the listener
     */
    public void addValueListener(JCValueListener l);

    /**
     * Removes a listener.
     * @param l the listener
     */
    public void removeValueListener(JCValueListener l);

    /**
     * Returns the class of the values the model holds.
     * @return the class of the values
     */
    public Class getValueClass();
}
