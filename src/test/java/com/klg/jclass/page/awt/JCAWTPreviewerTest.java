/*
 * Builds a three-page document through a flow on a screen printer, opens a preview window for it,
 * and steps through the pages with its navigation buttons. A print listener adds the number of
 * each page it begins to the shared drawn list. After each step, click paints the previewer's page
 * onto an image on the event thread. It then checks that the last page begun is the expected one,
 * that some pixel came out black, and what the status line says. Closing the window leaves it
 * neither showing nor displayable.
 */
package com.klg.jclass.page.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPrintEvent;
import com.klg.jclass.page.JCPrintListener;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The separate-thread timeout fails the test when an event-thread wait or the showing loop hangs,
 * instead of blocking the run.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JCAWTPreviewerTest {

    JCAWTPreviewer previewer;
    /**
     * Written by beginPage during painting and read by click, which takes only the last entry as
     * the page just rendered.
     */
    List<Integer> drawn = new ArrayList<>();

    /** Clicks the button (unless null), paints the shown page and returns the status line. */
    String click(JButton button, int page) throws Exception {
        BufferedImage image = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        // invokeAndWait runs the click and the paint on the event thread and returns only after
        // both finish, so the checks below see their results.
        SwingUtilities.invokeAndWait(() -> {
            // A null button paints whatever page is shown, which checks the page the previewer
            // opens on.
            if (button != null) {
                button.doClick();
            }
            previewer.printPage.paint(image.getGraphics());
        });
        // Matches the page number from the most recent beginPage, so it proves that paint rendered
        // the expected page.
        assertEquals(page, drawn.get(drawn.size() - 1));
        boolean inked = false;
        for (int x = 0; x < 700; x++) {
            for (int y = 0; y < 900; y++) {
                // The or-assignment keeps the flag true once any opaque black pixel is found, so
                // one stroke anywhere on the page is enough.
                inked |= image.getRGB(x, y) == 0xff000000;
            }
        }
        assertTrue(inked);
        return previewer.status.getText();
    }

    @Test
    void showsAndPagesThroughTheDocument() throws Exception {
        JCAWTScreenPrinter printer = new JCAWTScreenPrinter();
        printer.addPrintListener(new JCPrintListener() {
            public void openDocument(JCPrintEvent e) {}
            public void beginPage(JCPrintEvent e) { drawn.add(e.getPageNumber()); }
            public void endPage(JCPrintEvent e) {}
            public void closeDocument(JCPrintEvent e) {}
        });
        JCDocument doc = new JCDocument(printer, JCDocument.BLANK_8p5X11);
        JCFlow flow = new JCFlow(doc);
        flow.print("One");
        flow.newPage();
        flow.print("Two");
        flow.newPage();
        flow.print("Three");
        // The previewer is built with invokeAndWait so the field is set before use; setVisible
        // goes through invokeLater, so the test thread does not wait on it and polls isShowing
        // every 50 ms instead.
        SwingUtilities.invokeAndWait(() -> previewer = new JCAWTPreviewer("Preview", null, doc, printer));
        SwingUtilities.invokeLater(() -> previewer.setVisible(true));
        while (!previewer.isShowing()) {
            Thread.sleep(50);
        }
        assertEquals("1 of 3.", click(null, 1));
        assertEquals("2 of 3.", click(previewer.nextButton, 2));
        assertEquals("3 of 3.", click(previewer.lastButton, 3));
        // Next on the last page and previous on the first page leave the page unchanged, so both
        // ends are checked.
        assertEquals("3 of 3.", click(previewer.nextButton, 3));
        assertEquals("2 of 3.", click(previewer.prevButton, 2));
        assertEquals("1 of 3.", click(previewer.firstButton, 1));
        assertEquals("1 of 3.", click(previewer.prevButton, 1));
        // Closing must hide the window and release its native resources, which the two assertions
        // that follow check.
        SwingUtilities.invokeAndWait(() -> previewer.closeButton.doClick());
        assertFalse(previewer.isShowing());
        assertFalse(previewer.isDisplayable());
        // Its documentation asks for an explicit dispose as well.
        SwingUtilities.invokeAndWait(() -> previewer.dispose());
    }
}
