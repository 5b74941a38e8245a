/*
 * Tests the number spin box with the mouse and key helpers from JCSpinBoxTest. An integer box with
 * range 0–100 and step 40 is checked for arrows that disable at the limits and for a typed value
 * outside the range that is refused. It also checks value listeners that veto a change or replace
 * the new value. A floating-point box checks decimal steps, spinning from typed text, and that
 * reaching a limit by key disables the arrow without clicking it.
 */
package com.klg.jclass.util.swing;

import static com.klg.jclass.util.swing.JCSpinBoxTest.inFrame;
import static com.klg.jclass.util.swing.JCSpinBoxTest.key;
import static com.klg.jclass.util.swing.JCSpinBoxTest.press;
import static com.klg.jclass.util.swing.JCSpinBoxTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

class JCSpinNumberBoxTest {

    /** A value listener that vetoes every change, or replaces the pending value. */
    static class Changer implements JCValueListener {
        /**
         * A null replacement vetoes each change; otherwise every change is redirected to this
         * value.
         */
        Number replacement;
        Changer(Number replacement) { this.replacement = replacement; }
        public void valueChanging(JCValueEvent e) {
            if (replacement == null) {
                e.setAllowChange(false);
            } else {
                // The replacement becomes the value that is committed, instead of the one the spin
                // computed.
                e.setNewValue(replacement);
            }
        }
        public void valueChanged(JCValueEvent e) { }
    }

    @Test
    void spinsWithinRange() throws Exception {
        JCSpinNumberBox box = new JCSpinNumberBox();
        box.setValueRange(0, 100);
        // From 10 in steps of 40 the value goes to 50, then 90. A further step would reach 130,
        // beyond 100, so the up arrow is disabled at 90 and pressing it changes nothing.
        box.setSpinStep(40);
        box.setValue(10);
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        // Two fraction digits make the field show 7 as "7.00".
        format.setMinimumFractionDigits(2);
        box.setNumberFormat(format);
        inFrame(box, () -> {
            JButton up = box.getIncrementArrow();
            JButton down = box.getDecrementArrow();
            JTextField field = (JTextField) box.getEditor().getEditorComponent();
            press(up);
            assertEquals(50, box.getValue().intValue());
            assertTrue(up.isEnabled() && down.isEnabled());
            press(up);
            assertEquals(90, box.getValue().intValue());
            assertFalse(up.isEnabled());
            press(up);
            assertEquals(90, box.getValue().intValue());

            // the range check holds for a value typed and committed with Enter
            field.setText("");
            // 500 lies outside the range, so committing it leaves the value at 90.
            type(field, "500");
            key(field, KeyEvent.VK_ENTER, '\n');
            assertEquals(90, box.getValue().intValue());

            Changer veto = new Changer(null);
            box.addValueListener(veto);
            // The veto rejects the step down, so the value stays 90.
            press(down);
            assertEquals(90, box.getValue().intValue());
            box.removeValueListener(veto);
            box.addValueListener(new Changer(7));
            // The step down from 90 would give 50, but the listener replaces it with 7; stepping
            // down from 7 would drop below 0, so the down arrow is disabled.
            press(down);
            assertEquals(7, box.getValue().intValue());
            assertEquals("7.00", field.getText());
            assertFalse(down.isEnabled());
        });

        JCSpinNumberBox real = new JCSpinNumberBox();
        real.setOperation(JCSpinNumberBox.FLOATING_POINT);
        real.setValueRange(0, 1);
        real.setSpinStep(0.25);
        real.setValue(0.5);
        real.setNumberFormat(NumberFormat.getNumberInstance(Locale.US));
        inFrame(real, () -> {
            JTextField field = (JTextField) real.getEditor().getEditorComponent();
            // 0.5 + 0.25 gives 0.75, shown as "0.75" with the default US format.
            press(real.getIncrementArrow());
            assertEquals(0.75, real.getValue().doubleValue());
            assertEquals("0.75", field.getText());
            field.setText("");
            type(field, "0.1");
            key(field, KeyEvent.VK_UP, '\uffff');
            // The up key spins from the typed 0.1, not the stored 0.75, to 0.35; the tolerance
            // allows for the inexact binary sum of 0.1 and 0.25.
            assertEquals(0.35, real.getValue().doubleValue(), 1e-9);

            // reaching the limit disables the arrow without clicking it
            List<ActionEvent> clicks = new ArrayList<>();
            real.getIncrementArrow().addActionListener(clicks::add);
            // Two more steps go 0.35 → 0.6 → 0.85, and the next would pass 1, so the arrow is
            // disabled. The empty click list shows the keys never clicked the arrow button.
            key(field, KeyEvent.VK_UP, '\uffff');
            key(field, KeyEvent.VK_UP, '\uffff');
            assertFalse(real.getIncrementArrow().isEnabled());
            assertEquals(List.of(), clicks);
        });
    }
}
