package com.klg.jclass.util.swing;

import java.awt.Font;
import java.util.EventObject;

/**
 * The event a JCFontChooser sends to its JCFontListeners.
 */
public class JCFontEvent extends EventObject {

    /** The font before the change. */
    protected Font oldFont;

    /** The font after the change. */
    protected Font newFont;

    /**
     * Creates a font event.
     * @param source the chooser
     * @param oldFont the font before the change
     * @param newFont the font after the change
     */
    public JCFontEvent(Object source, Font oldFont, Font newFont) {
        // EventObject rejects a null source with IllegalArgumentException. The fonts are not
        // checked, so either may be null, for instance when there was no old font.
        super(source);
        this.oldFont = oldFont;
        this.newFont = newFont;
    }

    /**
     * Returns the font before the change.
     * @return the old font
     */
    public Font getOldFont() {
        return oldFont;
    }

    /**
     * Returns the font after the change.
     * @return the new font
     */
    public Font getNewFont() {
        return newFont;
    }
}
