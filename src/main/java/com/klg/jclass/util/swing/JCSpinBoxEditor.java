/*
 * Editable-view contract: spin boxes push values via setItem and size themselves from
 * getEditorComponent's preferred width.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.event.ActionListener;

public interface JCSpinBoxEditor {
    void addActionListener(ActionListener l);
    Component getEditorComponent();
    Object getItem();
    void removeActionListener(ActionListener l);
    void selectAll();
    void setItem(Object anObject);

}
