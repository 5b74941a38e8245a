package com.klg.jclass.util.swing;

import java.awt.Component;

/**
 * Callers also call this just to update the displayed value, ignoring the result.
 */
public interface JCSpinBoxRenderer {
    /**
     * Return a component whose dimensions can be used to calculate width
     */
    public Component getComponent(AbstractSpinBox sb, Object obj);

}
