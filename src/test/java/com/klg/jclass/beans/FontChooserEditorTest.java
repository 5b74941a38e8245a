/*
 * Checks that choosing in the font editor's custom chooser updates the editor's value and notifies
 * listeners in order: chooser changing, editor property change, chooser changed. Each step is
 * recorded as text through describe.
 */
package com.klg.jclass.beans;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.util.swing.JCFontChooser;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FontChooserEditorTest {

    /**
     * Gives name, style number (0 plain, 1 bold), size, and " u" for underline, e.g. "Monospaced 1
     * 24 u".
     */
    static String describe(Font f) {
        return f.getName() + " " + f.getStyle() + " " + f.getSize() + (JCFontChooser.isUnderline(f) ? " u" : "");
    }

    @Test
    void choosingFiresChangingThenChangedAndSetsTheValue() {
        FontChooserEditor editor = new FontChooserEditor();
        editor.setValue(new Font("Serif", Font.PLAIN, 15));
        List<String> changes = new ArrayList<>();
        editor.addPropertyChangeListener(e -> changes.add("value " + describe((Font) editor.getValue())));
        FontChooserEditor.Chooser chooser = (FontChooserEditor.Chooser) editor.getCustomEditor();
        chooser.addJCFontListener(new JCFontListener() {
            public void fontChanging(JCFontEvent e) {
                // still the old font while changing
                changes.add("changing " + describe(e.getOldFont()) + " -> " + describe(e.getNewFont())
                            + " at " + describe(chooser.getSelectedFont()));
            }
            public void fontChanged(JCFontEvent e) {
                changes.add("changed " + describe(e.getOldFont()) + " -> " + describe(e.getNewFont()));
            }
        });

        // Choosing only a name keeps style 0 and size 15 from the starting font.
        chooser.names.setSelectedItem("Monospaced");
        // a size missing from the size list is kept when another control is chosen
        assertEquals("Monospaced 0 15", describe((Font) editor.getValue()));
        chooser.sizes.setSelectedItem("24");
        chooser.bold.doClick();
        // Drops the earlier steps' events so only the underline click's events are compared.
        changes.clear();
        chooser.underline.doClick();

        // Style 1 comes from the earlier bold click; the chooser still shows the old font during
        // fontChanging, and the editor's value changes before fontChanged.
        assertEquals(List.of("changing Monospaced 1 24 -> Monospaced 1 24 u at Monospaced 1 24",
                             "value Monospaced 1 24 u",
                             "changed Monospaced 1 24 -> Monospaced 1 24 u"), changes);
        Font f = (Font) editor.getValue();
        assertEquals("Monospaced 1 24 u", describe(f));
        assertTrue(f.isBold());
    }
}
