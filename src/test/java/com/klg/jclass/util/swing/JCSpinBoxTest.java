/*
 * Tests the spin box by dispatching synthetic mouse and key events inside a frame on the event
 * thread. The arrows step through the items and wrap at both ends, firing a deselect, a select and
 * an action event in that order. Letter keys jump among items that start with that letter, arrow
 * keys still spin once after the renderer or editor is replaced, and an editable box accepts a
 * typed value. The number spin box tests reuse the helpers here.
 */
package com.klg.jclass.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class JCSpinBoxTest {

    /**
     * Unlike Runnable, this lets the test bodies throw checked exceptions.
     */
    interface Body { void run() throws Exception; }

    /** Runs the body on the event dispatch thread, in a frame that is disposed afterwards. */
    static void inFrame(Component c, Body body) throws Exception {
        // The one-element array carries an exception out of the event-thread lambda so it can be
        // rethrown on the test thread.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame f = new JFrame();
            try {
                f.getContentPane().add(c);
                f.pack();
                f.setVisible(true);
                body.run();
            } catch (Exception e) {
                failure[0] = e;
            } finally {
                // The frame is disposed even when the body fails, so no windows are left behind
                // between tests.
                f.dispose();
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** A real press and release of the first mouse button on an arrow. */
    static void press(JButton b) {
        long t = System.currentTimeMillis();
        // Press and release are dispatched directly at (3, 3) with a click count of 1, so they
        // take effect before the call returns.
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, t,
                InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, t, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
    }

    static void key(Component c, int code, char ch) {
        // Only a key press is sent, with no typed or released event.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch));
    }

    static void type(Component c, String s) {
        for (char ch : s.toCharArray()) {
            // KeyEvent requires VK_UNDEFINED as the key code of a KEY_TYPED event, which carries
            // only the character.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, ch));
        }
    }

    @Test
    void spinsThroughItems() throws Exception {
        JCSpinBox box = new JCSpinBox(new Object[] {"apple", "banana", "cherry", "avocado"});
        // A non-editable box shows the current item through its render panel, whose label is read
        // below.
        box.setEditable(false);
        List<String> events = new ArrayList<>();
        box.addItemListener(e -> events.add(
                (e.getStateChange() == ItemEvent.SELECTED ? "+" : "-") + e.getItem()));
        box.addActionListener(e -> events.add(e.getActionCommand()));
        inFrame(box, () -> {
            JLabel shown = (JLabel) box.renderPanel.getComponent(0);
            // Painting first makes the renderer label hold the current item before it is read.
            box.paintImmediately(box.getVisibleRect());
            assertEquals("apple", shown.getText());

            press(box.getIncrementArrow());
            assertEquals("banana", shown.getText());
            // One press fires a deselect of the old item, a select of the new one, and then an
            // action event with the default command.
            assertEquals(List.of("-apple", "+banana", "spinBoxChanged"), events);
            events.clear();
            box.setActionCommand("next");
            press(box.getIncrementArrow());
            assertEquals(List.of("-banana", "+cherry", "next"), events);
            press(box.getIncrementArrow());
            press(box.getIncrementArrow());
            // From cherry, two increments pass avocado and wrap around to apple.
            assertEquals("apple", box.getSelectedItem());
            press(box.getDecrementArrow());
            // Decrementing from the first item wraps around to the last.
            assertEquals("avocado", shown.getText());

            key(box, KeyEvent.VK_A, 'a');
            // From avocado, 'a' moves to apple, and pressing 'a' again cycles back to avocado.
            assertEquals("apple", box.getSelectedItem());
            key(box, KeyEvent.VK_A, 'a');
            assertEquals("avocado", box.getSelectedItem());
            key(box, KeyEvent.VK_C, 'c');
            assertEquals("cherry", box.getValueModel().getValue());

            // a new renderer or editor leaves one spin per arrow key
            box.setRenderer(new AbstractSpinBox.DefaultRenderer());
            key(box, KeyEvent.VK_UP, '\uffff');
            assertEquals("avocado", box.getSelectedItem());
        });

        JCSpinBox editable = new JCSpinBox(new Object[] {"apple", "banana"});
        inFrame(editable, () -> {
            Component field = editable.getEditor().getEditorComponent();
            type(field, "kiwi");
            // Enter commits "kiwi" as the selection even though it is not one of the items.
            key(field, KeyEvent.VK_ENTER, '\n');
            assertEquals("kiwi", editable.getSelectedItem());
            press(editable.getIncrementArrow());
            // Incrementing from a value outside the items lands on apple.
            assertEquals("apple", editable.getSelectedItem());
            // Reinstalling the editor must not double the arrow-key handling: up moves apple only
            // to banana.
            editable.setEditor(editable.getEditor());
            key(field, KeyEvent.VK_UP, '\uffff');
            assertEquals("banana", editable.getSelectedItem());
        });
    }
}
