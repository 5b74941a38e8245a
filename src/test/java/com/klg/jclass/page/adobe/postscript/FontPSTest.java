/*
 * Checks the PostScript font metrics behind the PDF printer's Graphics. It covers how Java fonts
 * map to standard PostScript names, and the widths, ascent, descent, kerning and underline values
 * derived from AFM numbers. It also covers trailing overhang, ligatures, the glyph names used for
 * single bytes, and loading an archive through a caller's parser. Last, AFMParser runs as a
 * separate Java process to check its output for a font file, a non-font file and no arguments.
 */
package com.klg.jclass.page.adobe.postscript;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.FontMetricsBase;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.MissingResourceException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text measured for PDF with the metrics of the standard fonts, and AFMParser run as a program.
 */
class FontPSTest {

    @Test
    void javaFontsAreMeasuredWithTheStandardFontsMetrics() {
        // This is the Graphics of a PDF printer writing into a buffer that is never read.
        Graphics2D g = (Graphics2D) new JCPDFPrinter(new ByteArrayOutputStream()).getGraphics();
        // Java names, with their style, pick the PostScript font; Courier by name, not by its family.
        assertEquals("Courier-Bold", g.getFontMetrics(new Font("Courier", Font.BOLD, 10)).getFont().getName());
        assertEquals("Helvetica-Oblique", g.getFontMetrics(new Font("Arial", Font.ITALIC, 10)).getFont().getName());
        assertEquals("Times-BoldItalic", g.getFontMetrics(new Font("Times New Roman", Font.BOLD | Font.ITALIC, 10)).getFont().getName());
        assertEquals("Courier-Oblique", g.getFontMetrics(new Font(Font.MONOSPACED, Font.ITALIC, 10)).getFont().getName());
        // An unknown family throws rather than falling back to a default font.
        assertThrows(MissingResourceException.class, () -> g.getFontMetrics(new Font("No Such Font", Font.PLAIN, 10)));

        FontMetrics courier = g.getFontMetrics(new Font("Courier", Font.PLAIN, 10));
        // Courier glyphs are 600 units wide: 4 × 600 × 10/1000 = 24.
        assertEquals(24, courier.stringWidth("abcd"));
        FontMetrics helvetica = g.getFontMetrics(new Font("Helvetica", Font.PLAIN, 12));
        // Helvetica: Ascender 718, Descender -207, A and V 667 wide, kerned AV -70 and VA -80.
        assertEquals(8, helvetica.getAscent());
        assertEquals(2, helvetica.getDescent());
        // "AVAVAV" has three AV pairs and two VA pairs: (4002 − 210 − 160) × 12/1000 = 43.584
        // points.
        double kerned = (6 * 667 - 3 * 70 - 2 * 80) * 12 / 1000.0;
        double width = FontMetricsBase.getStringBounds(helvetica, "AVAVAV", g).getWidth();
        assertTrue(width >= kerned && width < kerned + 1, width + " for " + kerned);
        // UnderlinePosition -100 and UnderlineThickness 50, in points below the baseline.
        LineMetrics line = helvetica.getLineMetrics("AV", g);
        // 100 × 12/1000 = 1.2 and 50 × 12/1000 = 0.6.
        assertEquals(1.2f, line.getUnderlineOffset(), 1e-5);
        assertEquals(0.6f, line.getUnderlineThickness(), 1e-5);
    }

    @Test
    void overhangsLeaveTheAdvanceAtTheOrigin() {
        // Times-Italic: f is 278 wide with box -147 to 424, j 278 wide with box -124 to 276.
        FontPS italic = FontPS.getFontPS(new Font("Serif", Font.ITALIC, 10));
        FontMetricsPS metrics = new FontMetricsPS(italic);
        // In "jf" the final f's box reaches 424 against a 278 advance: (424 − 278) × 10/1000 =
        // 1.46. In "fj" the final j's box ends at 276, inside its advance, so the result is 0.
        assertEquals(1.46, metrics.getTrailingSpace(JCUnit.POINTS, 10, "jf"), 1e-9);
        assertEquals(0, metrics.getTrailingSpace(JCUnit.POINTS, 10, "fj"));
        Rectangle2D bounds = italic.getStringBounds("jf", new FontRenderContext(null, false, false));
        // The bounds start at the origin even though both glyphs extend left of it, and the width
        // is the sum of the advances: 2 × 278 × 10/1000 = 5.56.
        assertEquals(0, bounds.getX());
        assertEquals(5.56, bounds.getWidth(), 1e-9);
    }

    @Test
    void ligaturesAreFoundByTheCharacterThatFollows() {
        CharMetricPS f = FontPS.getFontPS(new Font("Serif", Font.PLAIN, 10)).getCharByName("f");
        // The ligature map on f is keyed by the character that follows it.
        assertEquals("fi", f.getLigatures().get("i"));
        assertEquals("fl", f.getLigatures().get("l"));
    }

    @Test
    void eachByteIsMeasuredWithTheGlyphThePdfShowsForIt() {
        FontPS times = FontPS.getFontPS(new Font("Serif", Font.PLAIN, 10));
        String names = "";
        for (char c : "'-`\u0090\u00a0\u00e0\u00e9\u00ff".toCharArray())
            names += times.getCharMetric(c).getName() + " ";
        // WinAnsiEncoding with the Differences that JCPDFPrinter.writeFontEncoding writes
        assertEquals("quoteright minus quoteleft dotlessi space agrave eacute ydieresis ", names);
    }

    @Test
    void aCallersArchiveWinsOverTheStandardOne() {
        // Each parse delegates to AFMParser and then widens "A" to 1500 in the first font of that
        // stream, when the font has an "A".
        FontParser wide = in -> {
            Vector fonts = new AFMParser().parse(in);
            CharMetricPS a = ((FontPS) fonts.get(0)).getCharByName("A");
            if (a != null)
                a.setWx(1500);
            return fonts;
        };
        FontPS.loaded = false;
        try {
            FontPS.getAllFonts(wide, FontPS.FONT_ARCHIVE, ".afm", null);
            // The Serif "A" now reports 1500, so lookups use the fonts from the caller's parser.
            assertEquals(1500, FontPS.getFontPS(new Font("Serif", Font.PLAIN, 10)).getCharMetric('A').getWx());
        } finally {
            FontPS.loaded = false; // the next getFontPS loads the standard fonts back
        }
    }

    /**
     * Runs AFMParser's main in a new JVM with this test's class path, with stderr merged into
     * stdout. The helper waits up to 60 seconds, requires exit status 0, and returns the trimmed
     * output.
     */
    static String run(String... args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[args.length + 4];
        command[0] = java;
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = AFMParser.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    @Test
    void afmParserFromTheCommandLine(@TempDir Path dir) throws Exception {
        Path afm = dir.resolve("Helvetica.afm");
        // Reads the bundled afm.zip entry by entry until Helvetica.afm; the loop body is empty.
        try (InputStream in = FontPS.class.getResourceAsStream("afm.zip"); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); !e.getName().equals("Helvetica.afm"); e = zip.getNextEntry())
                ;
            // Files.copy reads only the current zip entry, so the file holds just Helvetica.afm.
            Files.copy(zip, afm);
        }
        Path text = Files.writeString(dir.resolve("notes.txt"), "not a font\n");
        // A valid AFM prints nothing. A text file prints an output starting with
        // NumberFormatException while still exiting with 0. No arguments prints the usage line.
        assertEquals("", run(afm.toString()));
        assertTrue(run(text.toString()).startsWith("java.lang.NumberFormatException"));
        assertEquals("Usage: AFMParser <fileName>", run());
    }
}
