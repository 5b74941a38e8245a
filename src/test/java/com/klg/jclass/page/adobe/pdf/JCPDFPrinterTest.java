/*
 * Lays out documents for JCPDFPrinter and checks the bytes it writes. Text is read back with
 * pdfbox to check order, the frame's right edge and the fonts used. Raw content streams are
 * matched for shapes, the rule and the image. Further checks cover the Ascii85 encoder across a
 * flush, xref offsets and stream lengths, and copies, collation, reversal and page ranges over
 * repeated prints of one document. Pages are counted and laid out by the JCDocument, and
 * doc.print() writes each complete file into the byte buffer.
 */
package com.klg.jclass.page.adobe.pdf;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPrintEvent;
import com.klg.jclass.page.JCPrintListener;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.filter.FilterFactory;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/**
 * Documents laid out for a JCPDFPrinter and read back with pdfbox.
 */
class JCPDFPrinterTest {

    /**
     * Extracts all the text of a PDF held in memory; try-with-resources closes the PDDocument.
     */
    static String text(byte[] pdf) throws Exception {
        try (PDDocument d = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(d);
        }
    }

    @Test
    void styledTextReadsBackInOrderOnTheTemplatePages() throws Exception {
        String[] families = {"Times", "Helvetica", "Courier"};
        // The same layout is run on the letter and A4 blank templates.
        for (List template : new List[] {JCDocument.BLANK_8p5X11, JCDocument.BLANK_A4}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JCDocument doc = new JCDocument(new JCPDFPrinter(out), template);
            JCFlow flow = new JCFlow(doc);
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < 90; i++) {
                JCTextStyle style = new JCTextStyle();
                // The family changes every line and the style (0 plain, 1 bold, 2 italic) every
                // three lines, so 90 lines cover all nine combinations. For example, i = 4 gives
                // Helvetica bold.
                style.setFontFamily(families[i % 3]);
                style.setFontStyle(i / 3 % 3);
                flow.setCurrentTextStyle(style);
                flow.print("Line " + i + " style " + i / 3 % 3);
                flow.newParagraph();
                expected.append("Line " + i + " style " + i / 3 % 3 + "\n");
            }
            // A long Helvetica paragraph: its lines must fit the frame as the PDF's font measures them.
            JCTextStyle body = new JCTextStyle();
            body.setFontFamily("Helvetica");
            flow.setCurrentTextStyle(body);
            String words = "Wide words like AVAWAY and WWW mixed with illicit little ones fill every line. ".repeat(8);
            flow.print(words.trim());
            flow.endFlow();
            doc.print();

            Rectangle2D size = ((JCPage) doc.getPages().get(0)).getPageSize();
            // A one-element array lets the anonymous stripper below update the value.
            double[] right = {0};
            Set<String> fonts = new TreeSet<>();
            try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
                assertTrue(doc.getPages().size() > 1);
                assertEquals(doc.getPages().size(), pdf.getNumberOfPages());
                for (PDPage page : pdf.getPages()) {
                    assertEquals(size.getWidth(), page.getMediaBox().getWidth(), 0.01);
                    assertEquals(size.getHeight(), page.getMediaBox().getHeight(), 0.01);
                    for (COSName name : page.getResources().getFontNames())
                        fonts.add(page.getResources().getFont(name).getName());
                }
                PDFTextStripper stripper = new PDFTextStripper() {
                    // The last glyph's x plus its width is the right edge of each string written;
                    // the maximum over all strings is the rightmost text on any page.
                    protected void writeString(String s, List<TextPosition> text) throws java.io.IOException {
                        TextPosition last = text.get(text.size() - 1);
                        right[0] = Math.max(right[0], last.getXDirAdj() + last.getWidthDirAdj());
                        super.writeString(s, text);
                    }
                };
                String read = stripper.getText(pdf);
                assertTrue(read.startsWith(expected.toString()), read);
                // Whatever follows the styled lines must be the long paragraph, compared with all
                // spaces removed.
                assertEquals(words.replace(" ", ""), read.substring(expected.length()).replaceAll("\\s", ""));
            }
            // The frame's right edge is the page width less the right margin: 1.5 cm (about 42.52
            // points) on A4, or 0.75 inch (54 points) on letter, so 612 − 54 = 558 on letter.
            double frameRight = size.getWidth() - (template == JCDocument.BLANK_A4 ? 1.5 / 2.54 : 0.75) * 72;
            // No text may pass the frame edge (0.01 tolerance), and the widest line must come
            // within 40 points of it, so lines are filled rather than broken early.
            assertTrue(right[0] <= frameRight + 0.01 && right[0] > frameRight - 40, right[0] + " " + frameRight);
            // Times plain and italic map to Times-Roman and Times-Italic, while Helvetica and
            // Courier italic map to Oblique. The TreeSet sorts the names.
            assertEquals("[Courier, Courier-Bold, Courier-Oblique, Helvetica, Helvetica-Bold, Helvetica-Oblique, "
                + "Times-Bold, Times-Italic, Times-Roman]", fonts.toString());
        }
    }

    @Test
    void shapesColoursRuleAndImageComeOut() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCDocument doc = new JCDocument(new JCPDFPrinter(out), JCDocument.BLANK_8p5X11);
        JCFlow flow = new JCFlow(doc);
        flow.print("Shapes");
        JCFrame f = flow.getCurrentFrame();
        JCDrawStyle red = new JCDrawStyle();
        red.setForegroundColor(Color.red);
        JCDrawStyle blue = new JCDrawStyle();
        blue.setFillForegroundColor(new Color(0, 128, 255));
        f.drawLine(red, new JCUnit.Point(JCUnit.POINTS, 10, 40), new JCUnit.Point(JCUnit.POINTS, 200, 40));
        f.drawRectangle(red, new JCUnit.Point(JCUnit.POINTS, 10, 60), new JCUnit.Dimension(JCUnit.POINTS, 100, 50));
        f.fillRectangle(blue, new JCUnit.Point(JCUnit.POINTS, 120, 60), new JCUnit.Dimension(JCUnit.POINTS, 100, 50));
        f.drawRoundedRectangle(red, new JCUnit.Point(JCUnit.POINTS, 230, 60), new JCUnit.Dimension(JCUnit.POINTS, 100, 50),
            new JCUnit.Measure(JCUnit.POINTS, 20));
        f.drawCircle(red, new JCUnit.Point(JCUnit.POINTS, 60, 170), new JCUnit.Measure(JCUnit.POINTS, 40));
        f.fillPolygon(blue, new JCUnit.Point[] {new JCUnit.Point(JCUnit.POINTS, 320, 210),
            new JCUnit.Point(JCUnit.POINTS, 360, 130), new JCUnit.Point(JCUnit.POINTS, 400, 210)});
        flow.newParagraph();
        flow.hRule(new JCUnit.Measure(JCUnit.POINTS, 300));
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.green);
        g.fillRect(0, 0, 20, 20);
        g.setColor(Color.magenta);
        g.fillRect(20, 0, 20, 20);
        g.dispose();
        flow.embedImage(image);
        flow.print("after the image");
        flow.endFlow();
        doc.print();

        try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
            PDPage page = pdf.getPage(0);
            String content = new String(page.getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(content.contains("1. 0. 0. RG"), content);
            assertTrue(content.contains("0. 0.502 1. rg"), content);
            // Frame y values are written negated, so the point (10, 40) appears as "10. -40.".
            assertTrue(content.contains("10. -40. m 200. -40. l S"), content);
            // The outline visits the four corners, returns to its start, and closes with h before
            // stroking with S. The filled rectangle on the next line ends with f instead.
            assertTrue(content.contains("10. -60. m 110. -60. l 110. -110. l 10. -110. l 10. -60. l h S"), content);
            assertTrue(content.contains("120. -60. m 220. -60. l 220. -110. l 120. -110. l 120. -60. l h f"), content);
            // The rounded corners and the circle are curves; an outlined circle has no radius.
            assertTrue(content.matches("(?s).*230. -70. m 230. -100. l [-\\d. ]+ c .* h S\n.*"), content);
            // The circle at (60, 170) with radius 40 starts at (100, −170). Its first Bézier
            // control points are offset by 40 × 0.5522847 ≈ 22.0914 and the curve ends at (60,
            // −130).
            assertTrue(content.contains("100. -170. m 100. -147.9086 82.0914 -130. 60. -130. c "), content);
            assertFalse(content.contains("60. -170. l h S"), content);
            // The triangle goes back to its first vertex and is filled.
            assertTrue(content.contains("320. -210. m 360. -130. l 400. -210. l 320. -210. l h f"), content);
            // The back-reference \1 requires the rule to have the same y at both ends, from x 0 to
            // x 300.
            assertTrue(Pattern.compile("0. (-[\\d.]+) m 300. \\1 l S").matcher(content).find(), content);
            // The image is placed with a cm transform and drawn as XObject Im0, ending with Q to
            // restore the graphics state.
            assertTrue(content.contains(" cm /Im0 Do Q"), content);
            PDImageXObject xobject = (PDImageXObject) page.getResources().getXObject(COSName.getPDFName("Im0"));
            BufferedImage read = xobject.getImage();
            // Pixel (5, 5) is in the green left half and (35, 15) in the magenta right half; exact
            // RGB values are compared.
            assertEquals(Color.green.getRGB(), read.getRGB(5, 5));
            assertEquals(Color.magenta.getRGB(), read.getRGB(35, 15));
            assertTrue(new PDFTextStripper().getText(pdf).contains("after the image"));
        }
    }

    @Test
    void ascii85DataSurvivesAFlushBeforeTheEnd() throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Six bytes are written before the flush. That is one full 4-byte Ascii85 group plus two
        // bytes, so the flush falls mid-group, and decoding must still give all nine bytes.
        Ascii85OutputStream encoder = new Ascii85OutputStream(data);
        encoder.write("abcdef".getBytes(StandardCharsets.ISO_8859_1));
        encoder.flush();
        encoder.write("ghi".getBytes(StandardCharsets.ISO_8859_1));
        encoder.close();
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        // pdfbox's own ASCII85Decode filter decodes the data.
        FilterFactory.INSTANCE.getFilter(COSName.ASCII85_DECODE)
            .decode(new ByteArrayInputStream(data.toByteArray()), decoded, new COSDictionary(), 0);
        assertEquals("abcdefghi", decoded.toString(StandardCharsets.ISO_8859_1));
    }

    @Test
    void everyObjectIsAtTheOffsetTheXrefGives() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCDocument doc = new JCDocument(new JCPDFPrinter(out), JCDocument.BLANK_A4);
        JCFlow flow = new JCFlow(doc);
        for (int i = 0; i < 3; i++) {
            if (i > 0)
                flow.newPage();
            flow.print("caf\u00e9 (" + i + ")");
            flow.embedImage(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB));
        }
        flow.endFlow();
        doc.print();
        byte[] bytes = out.toByteArray();
        // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets, which the
        // xref checks rely on.
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);

        // One byte a character: the binary header line and the text's e-acute.
        assertEquals("%PDF-1.1\n%\u00e2\u00e3\u00cf\u00d3\n", pdf.substring(0, 15));
        assertTrue(pdf.contains("(caf\u00e9 \\(0\\))"));
        // The offset after startxref, at the very end of the file, tells where the xref table
        // begins.
        Matcher start = Pattern.compile("startxref\n(\\d+)\n%%EOF\n$").matcher(pdf);
        assertTrue(start.find());
        int xref = Integer.parseInt(start.group(1));
        Matcher table = Pattern.compile("xref\n0 (\\d+)\n0000000000 65535 f \n").matcher(pdf);
        // The xref table must start exactly at that offset, with the usual free entry for object
        // 0.
        assertTrue(table.find(xref) && table.start() == xref);
        int size = Integer.parseInt(table.group(1));
        assertTrue(pdf.contains("/Size " + size + "\n"));
        for (int n = 1; n < size; n++) {
            // Each xref entry is 20 bytes: a 10-digit offset, a space, the generation 00000, " n"
            // and a space-newline. Object 3's entry therefore starts 40 bytes after table.end().
            int entry = table.end() + (n - 1) * 20;
            assertEquals(" 00000 n \n", pdf.substring(entry + 10, entry + 20));
            int offset = Integer.parseInt(pdf.substring(entry, entry + 10));
            // The offset in the entry must land on that object's header.
            assertTrue(pdf.startsWith(n + " 0 obj\n", offset), "object " + n);
        }
        // Each content stream is as long as the object its /Length refers to.
        Matcher stream = Pattern.compile("<< /Length (\\d+) 0 R >>\nstream\n").matcher(pdf);
        int streams = 0;
        while (stream.find()) {
            Matcher length = Pattern.compile("\n" + stream.group(1) + " 0 obj\n(\\d+)\nendobj").matcher(pdf);
            assertTrue(length.find());
            // The stream data starts at stream.end(), so adding the length must land exactly on
            // "\nendstream".
            assertTrue(pdf.startsWith("\nendstream", stream.end() + Integer.parseInt(length.group(1))));
            streams++;
        }
        // Six streams in this form are expected across the three pages.
        assertEquals(6, streams);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The creation date holds today's date followed by six more digits.
        assertTrue(Pattern.compile("/CreationDate \\(D:" + today + "\\d{6}\\)").matcher(pdf).find(), pdf);
        assertEquals(3, PDDocument.load(bytes).getNumberOfPages());
    }

    @Test
    void copiesOrderAndRangeGiveTheRightPages() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCPDFPrinter printer = new JCPDFPrinter(out);
        JCDocument doc = new JCDocument(printer, JCDocument.BLANK_8p5X11);
        JCFlow flow = new JCFlow(doc);
        flow.print("A");
        flow.newPage();
        flow.print("B");
        flow.newPage();
        flow.print("C");
        flow.endFlow();
        List<Integer> pages = new ArrayList<>();
        // The listener records the one-based page number passed to each beginPage.
        printer.addPrintListener(new JCPrintListener() {
            public void beginPage(JCPrintEvent e) { pages.add(e.getPageNumber()); }
            public void endPage(JCPrintEvent e) { }
            public void openDocument(JCPrintEvent e) { }
            public void closeDocument(JCPrintEvent e) { }
        });
        // Start and end are zero-based page indexes, and an end of −1 runs to the last page. For
        // example, start 1 and end 1 give only "B", which the listener reports as page 2. Without
        // collation, each page repeats before the next ("AABBCC"). The last case reverses pages
        // 2–3 to "CB" and prints it twice.
        Object[][] cases = {
            // copies, collate, reverse, start, end, text, pages seen
            {1, true, false, 0, -1, "ABC", "[1, 2, 3]"},
            {2, true, false, 0, -1, "ABCABC", "[1, 2, 3, 1, 2, 3]"},
            {2, false, false, 0, -1, "AABBCC", "[1, 1, 2, 2, 3, 3]"},
            {1, true, true, 0, -1, "CBA", "[3, 2, 1]"},
            {1, true, false, 1, 1, "B", "[2]"},
            {2, true, true, 1, 2, "CBCB", "[3, 2, 3, 2]"},
        };
        // The same printer writes one document after another, each a whole file.
        for (Object[] c : cases) {
            // The buffer and the page list are cleared so each case is checked against its own
            // file.
            out.reset();
            pages.clear();
            printer.setNumCopies((Integer) c[0]);
            printer.setCollate((Boolean) c[1]);
            printer.setReverseOrder((Boolean) c[2]);
            printer.setOutputPageStart((Integer) c[3]);
            printer.setOutputPageEnd((Integer) c[4]);
            doc.print();
            assertEquals(c[5], text(out.toByteArray()).replaceAll("\\s", ""));
            assertEquals(c[6], pages.toString());
            String pdf = out.toString(StandardCharsets.ISO_8859_1);
            // /Count counts every page written, copies included: 6 for "ABCABC".
            assertTrue(pdf.contains("/Count " + ((String) c[5]).length() + "\n"), pdf);
            // Adding 1 skips the newline, giving the offset of the "xref" keyword itself, which
            // startxref must name.
            int xref = pdf.lastIndexOf("\nxref\n") + 1;
            assertTrue(pdf.endsWith("startxref\n" + xref + "\n%%EOF\n"));
        }
    }
}
