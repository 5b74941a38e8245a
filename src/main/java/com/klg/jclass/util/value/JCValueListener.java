package com.klg.jclass.util.value;

import java.util.EventListener;

/**
 * Listens to the changes of a JCValueModel.
 */
public interface JCValueListener extends EventListener {

    /**
     * Called before the value changes. A listener may veto the change with
     * <code>setAllowChange(false)</code> or replace the value with <code>setNewValue</code>.
     * @param e the event
     */
    public void valueChanging(JCValueEvent e);

    /**
     * Called after the value has changed.
     * @param e the event
     */
    public void valueChanged(JCValueEvent e);
}
