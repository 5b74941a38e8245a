package com.klg.jclass.util.value;

import com.klg.jclass.util.JCListenerList;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * The value and the listeners of a JCValueModel. Setting the value sends
 * <code>valueChanging</code>; unless a listener vetoed it, the new value, which a
 * listener may have replaced, is stored and <code>valueChanged</code> is sent.
 */
public abstract class AbstractValueModel implements JCValueModel, Serializable {

    /** The value. */
    protected Object value;

    /** The listeners. */
    protected JCListenerList listeners;

    public Object getValue() {
        return value;
    }

    public void setValue(Object newValue) {
        // One event passes through both phases. A replacement or veto made by one listener is seen
        // by the listeners after it.
        JCValueEvent e = new JCValueEvent(this, value, newValue);
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements();) {
            ((JCValueListener) en.nextElement()).valueChanging(e);
        }
        // Only the state after every listener has run counts, so the last call to setAllowChange
        // decides.
        if (!e.getAllowChange()) {
            return;
        }
        // Taken from the event, not the argument, so a listener's replacement is what gets stored.
        value = e.getNewValue();
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements();) {
            ((JCValueListener) en.nextElement()).valueChanged(e);
        }
    }

    public void addValueListener(JCValueListener l) {
        listeners = JCListenerList.add(listeners, l);
    }

    public void removeValueListener(JCValueListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }
}
