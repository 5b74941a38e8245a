/*
 * Tests a printer that drives a PrinterJob, using the PostScript helper to send the job's output
 * to a byte stream and read back the text of each page. The print helper lays out four pages,
 * prints them, and returns the page digits in output order, while a listener logs the document and
 * page events. The other tests cover copies, collation, reverse order and page ranges. They also
 * check that cancelling or an empty range lets the printer's thread end, that a failing job does
 * not leave the caller waiting, and that a document laid out for another printer can be printed.
 */
package com.klg.jclass.page.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPrintEvent;
import com.klg.jclass.page.JCPrintListener;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.print.StreamPrintService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Running on a separate thread makes a print call that never returns fail at the timeout instead
 * of hanging the run.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JCAWTPrinterTest {

    /** Prints four pages of styled text, "Page 1" to "Page 4", and names the pages printed. */
    static String print(Consumer<JCAWTPrinter> setup, List<String> events) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCAWTPrinter printer = PostScript.printer(out);
        // Setup runs before the document is built and printed, so settings such as copies and
        // range apply to this job.
        setup.accept(printer);
        printer.addPrintListener(new JCPrintListener() {
            public void openDocument(JCPrintEvent e) { events.add("open"); }
            public void beginPage(JCPrintEvent e) { events.add("begin " + e.getPageNumber()); }
            public void endPage(JCPrintEvent e) { events.add("end"); }
            public void closeDocument(JCPrintEvent e) { events.add("close"); }
        });
        JCDocument doc = new JCDocument(printer, JCDocument.BLANK_8p5X11);
        JCFlow flow = new JCFlow(doc);
        for (int i = 1; i <= 4; i++) {
            if (i > 1) {
                flow.newPage();
            }
            flow.setCurrentTextStyle(JCTextStyle.HEADING1);
            flow.print("Page " + i);
            flow.setCurrentTextStyle(JCTextStyle.ITALIC);
            flow.print(" body");
        }
        doc.print();
        String names = "";
        // Each page reads "Page N body": "Page N" is six characters, so substring(6) must be "
        // body" and charAt(5) is the digit. For example, "Page 3 body" adds '3'.
        for (String page : PostScript.pages(out.toByteArray())) {
            assertEquals(" body", page.substring(6));
            names += page.charAt(5);
        }
        return names;
    }

    @Test
    void printsEachPageInOrderToPostScript() throws Exception {
        List<String> events = new ArrayList<>();
        // One copy in default order gives every page once, and each page begins and ends between a
        // single open and close.
        assertEquals("1234", print(p -> {}, events));
        assertEquals(List.of("open", "begin 1", "end", "begin 2", "end", "begin 3", "end",
            "begin 4", "end", "close"), events);
    }

    @Test
    void copiesReverseOrderAndRange() throws Exception {
        List<String> events = new ArrayList<>();
        // With two copies, collated output repeats the whole document, while setCollate(false)
        // repeats each page in turn.
        assertEquals("12341234", print(p -> p.setNumCopies(2), events));
        assertEquals("11223344", print(p -> { p.setNumCopies(2); p.setCollate(false); }, events));
        assertEquals("4321", print(p -> p.setReverseOrder(true), events));
        // Start 1 and end 2 yield pages 2 and 3, so range bounds count from zero and include both
        // ends.
        assertEquals("23", print(p -> { p.setOutputPageStart(1); p.setOutputPageEnd(2); }, events));
        // Reverse order applies within each copy: the range 2–3 reversed gives "32", repeated for
        // two copies.
        assertEquals("3232", print(p -> { p.setOutputPageStart(1); p.setOutputPageEnd(2);
            p.setReverseOrder(true); p.setNumCopies(2); }, events));
    }

    @Test
    void cancelAndAnEmptyRangeEndTheWaitingPrintThread() throws Exception {
        for (boolean cancel : new boolean[] {true, false}) {
            JCAWTPrinter printer = PostScript.printer(new ByteArrayOutputStream());
            JCDocument doc = new JCDocument(printer, JCDocument.BLANK_8p5X11);
            new JCFlow(doc).print("Page 1");
            // With a one-page document, start index 1 leaves no page in range, which is the
            // empty-range case when cancel is false.
            printer.setOutputPageStart(1);
            if (cancel)
                printer.cancel();
            else
                doc.print();
            // Waits at most ten seconds for the printer's thread, then requires that it has ended.
            printer.thread.join(10000);
            assertFalse(printer.thread.isAlive());
        }
    }

    /**
     * The shorter timeout turns a caller left waiting on a failed job into a quick failure.
     */
    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aFailedJobEndsTheWaitingCaller() throws Exception {
        // The stream fails on write: the job throws after its last page, while print() waits.
        JCAWTPrinter printer = PostScript.printer(new OutputStream() {
            // Every write fails, so the job throws when it flushes output after the last page.
            public void write(int b) throws IOException { throw new IOException("disk full"); }
        });
        JCDocument doc = new JCDocument(printer, JCDocument.BLANK_8p5X11);
        new JCFlow(doc).print("Page 1");
        doc.print();
        // After print returns, the printer must have dropped its printerThread reference even
        // though the job failed.
        assertNull(printer.printerThread);
        // The service is gone: the job throws before its first page, while getGraphics waits.
        printer = PostScript.printer(new ByteArrayOutputStream());
        ((StreamPrintService) printer.printerJob.getPrintService()).dispose();
        assertNull(printer.getGraphics());
    }

    @Test
    void printHandsADocumentToAPrinterWithoutDialog() throws Exception {
        // The document is laid out against a PDF printer and only later handed to the AWT printer,
        // so print must work from pages already laid out.
        JCDocument doc = new JCDocument(new JCPDFPrinter(new ByteArrayOutputStream()), JCDocument.BLANK_8p5X11);
        JCFlow flow = new JCFlow(doc);
        flow.print("Page 1");
        flow.newPage();
        flow.print("Page 2");
        flow.endFlow();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCAWTPrinter printer = PostScript.printer(out);
        // print(doc) shows no dialog; joining the printer's thread waits for the job to write both
        // pages before they are read.
        printer.print(doc);
        printer.thread.join(10000);
        assertEquals(List.of("Page 1", "Page 2"), PostScript.pages(out.toByteArray()));
    }
}
