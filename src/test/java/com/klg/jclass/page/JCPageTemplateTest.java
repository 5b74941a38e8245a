/*
 * Loads page templates from XML, either the sample file or inline strings. The first test checks
 * how the parsed templates link to each other, their sizes, and their frame colours, borders and
 * margins. It then flows 300 sentences through the two-column body frame into a PDF and reads the
 * result back with pdfbox to check page count, page size and text order. The second test feeds in
 * documents that break the DTD and expects a SAXParseException, plus an error line written to
 * System.err.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.render.Render;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

class JCPageTemplateTest {

    /**
     * The path is relative to the working directory, so the test has to run from the project root.
     */
    static final File SAMPLE = new File("src/test/resources/com/klg/jclass/page/JCPageTemplateSample.xml");

    @Test
    void templatesLoadAndTextFlowsThroughTheirFlowFrames() throws Exception {
        List templates = JCPageTemplate.loadTemplates(SAMPLE);
        assertEquals(2, templates.size());
        JCPage first = (JCPage) templates.get(0), next = (JCPage) templates.get(1);
        assertTrue(first.isFirstTemplate());
        assertFalse(next.isFirstTemplate());
        // The first template flows into next, next flows into itself, and next starts a new
        // section back on first.
        assertSame(next, first.getFlowPageTemplate());
        assertSame(next, next.getFlowPageTemplate());
        assertSame(first, next.getFlowSectionTemplate());
        assertEquals(792.0, first.getPageSize().getHeight(), 0.01);   // 11 inches, UNIT defaulted
        assertEquals(792.0, next.getPageSize().getHeight(), 0.01);    // 27.94 cm
        JCFrame body = first.stringToFrame("body");
        assertEquals(2, body.getColumnCount());
        assertEquals(new Color(240, 240, 255), body.getColor());
        assertEquals(JCDrawStyle.LINE_TYPE_SINGLE, body.getBorder().getLineType());
        assertEquals(Color.blue, body.getBorder().getForegroundColor());
        // 7.2 points is one tenth of 72 points.
        assertEquals(7.2, body.getMargins().getTop().getAs(JCUnit.POINTS), 0.01);
        assertEquals(JCDrawStyle.LINE_TYPE_DOUBLE, next.stringToFrame("body").getBorder().getLineType());
        assertEquals(new Color(128, 0, 0), next.stringToFrame("body").getBorder().getForegroundColor());
        assertEquals(JCDrawStyle.LINE_TYPE_NONE, first.stringToFrame("header").getBorder().getLineType());
        // Only the body frame takes flowed content; header and footer are not flow frames.
        assertEquals(List.of(body), first.getFlowFrameList());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCDocument doc = new JCDocument(new JCPDFPrinter(out), templates);
        JCFlow flow = new JCFlow(doc);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 300; i++) {
            text.append("Sentence ").append(i).append(" of a long text flowing through the body columns. ");
        }
        flow.print(text.toString());
        flow.endFlow();

        List pages = doc.getPages();
        assertTrue(pages.size() >= 3, "pages: " + pages.size());
        for (int p = 0; p < pages.size(); p++) {
            JCPage page = (JCPage) pages.get(p);
            assertEquals(p == 0 ? "first" : "next", page.getTemplateName());
            // Header and footer stay empty because text goes only into the flow frames.
            assertTrue(page.stringToFrame("header").renderList.isEmpty());
            assertTrue(page.stringToFrame("footer").renderList.isEmpty());
            JCFrame frame = page.stringToFrame("body");
            assertEquals(List.of(frame), page.getFlowFrameList());
            // every page but the last fills both columns: some line starts right of the middle
            double middle = frame.getSize().getWidth().getAs(JCUnit.POINTS) / 2;
            boolean secondColumn = false;
            // A render whose x lies past half the frame width means the text reached the second
            // column.
            for (Object r : frame.renderList) {
                secondColumn |= ((Render) r).getLocation().getX().getAs(JCUnit.POINTS) > middle;
            }
            assertFalse(frame.renderList.isEmpty());
            // The last page may end before the second column, so it is excused.
            assertTrue(secondColumn || p == pages.size() - 1, "page " + p);
        }
        // Printing happens only after the layout checks and writes the PDF into out.
        doc.print();
        try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
            assertEquals(pages.size(), pdf.getNumberOfPages());
            // Page index 1 is the second page, from the "next" template: 27.94 cm at 72/2.54
            // points per cm gives 792 points.
            assertEquals(792.0, pdf.getPage(1).getMediaBox().getHeight(), 0.01);
            // All whitespace is stripped on both sides, because line and column breaks change the
            // spacing in the extracted text.
            assertEquals(text.toString().replaceAll("\\s", ""), new PDFTextStripper().getText(pdf).replaceAll("\\s", ""));
        }
    }

    @Test
    void fileBreakingTheDTDFailsWithTheErrorPrinted() throws Exception {
        String head = "<?xml version=\"1.0\"?>\n<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n"
            + "<JCPAGETEMPLATE>\n<PAGE NAME=\"p\"><LOCATION/><SIZE WIDTH=\"8\" HEIGHT=\"9\"/>\n";
        String tail = "<FLOWPAGE NAME=\"p\"/><FLOWSECTION NAME=\"p\"/></PAGE></JCPAGETEMPLATE>\n";
        // The document without a breach parses to one template, so each failure below comes from
        // the inserted element alone.
        assertEquals(1, JCPageTemplate.loadTemplates(new StringReader(head + tail)).size());

        String[] breaches = {
            "<BOX/>\n",                                                     // unknown element
            "<FRAME><LOCATION/><SIZE/></FRAME>\n",                          // FRAME without NAME
            "<FRAME NAME=\"f\"><LOCATION/><SIZE/><BORDER TYPE=\"wavy\"/></FRAME>\n" }; // no such type
        // The test keeps the real System.err and restores it in the finally block, so later output
        // is not captured even when an assertion fails.
        PrintStream err = System.err;
        for (String breach : breaches) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setErr(new PrintStream(printed, true));
            try {
                assertThrows(SAXParseException.class,
                             () -> JCPageTemplate.loadTemplates(new StringReader(head + breach + tail)));
            } finally {
                System.setErr(err);
            }
            assertTrue(printed.toString().startsWith("Error at file:/ line 5, column "), printed.toString());
        }
    }
}
