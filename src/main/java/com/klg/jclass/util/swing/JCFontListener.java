package com.klg.jclass.util.swing;

import java.util.EventListener;

/**
 * Listens to the font changes of a JCFontChooser.
 */
public interface JCFontListener extends EventListener {

    /**
     * Called before the font changes.
     * @param e the event
     */
    public void fontChanging(JCFontEvent e);

    /**
     * Called after the font has changed.
     * @param e the event
     */
    public void fontChanged(JCFontEvent e);
}
