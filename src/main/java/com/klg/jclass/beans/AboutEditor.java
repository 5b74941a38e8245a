package com.klg.jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * Property editor for the "about" property: shows the control's about text
 * (getAbout()) and does not change it.
 */
public class AboutEditor extends PropertyEditorSupport {

    /**
     * Ignores the text, so the about text stays as the control gives it.
     *
     * @param text the text typed in
     */
    public void setAsText(String text) {
    }
}
