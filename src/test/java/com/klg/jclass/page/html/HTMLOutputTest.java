/*
 * Flows content into a document on an HTML printer, prints it to a byte stream, and checks the
 * resulting markup. Every test goes through the html helper, which builds the document, runs the
 * content, ends the flow, prints, and decodes the bytes. The tests cover escaping and inline
 * styles inside paragraphs, and tables with header rows and spanned cells. They also check that
 * images are written only once an image directory is set, that an image stays between the words
 * around it, and how an image's size is taken when none or only part is given.
 */
package com.klg.jclass.page.html;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;

class HTMLOutputTest {

	/** Flows a document through the given code onto an HTML printer and returns the HTML. */
	private static String html(JCHTMLPrinter printer, ByteArrayOutputStream os, Consumer<JCFlow> content)
			throws Exception {
		// The printer must write to os, since os is what is decoded after printing.
		JCDocument doc = new JCDocument(printer, JCDocument.BLANK_8p5X11);
		JCFlow flow = new JCFlow(doc);
		content.accept(flow);
		// The flow is ended before the document is printed, so the last content is laid out first.
		flow.endFlow();
		doc.print();
		// ISO-8859-1 turns each byte into exactly one character, so the markup is checked byte for
		// byte.
		return os.toString("ISO-8859-1");
	}

	private static int count(String s, String part) {
		// A limit of -1 keeps trailing empty pieces so a match at the very end still counts:
		// count("<p>a<p>", "<p>") splits into "", "a", "" and returns 2. Pattern.quote makes the
		// part match literally.
		return s.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	void headingsAndParagraphsBecomeParagraphsWithStyledRuns() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Cloning keeps the underline and justify changes off the shared NORMAL style.
		JCTextStyle under = (JCTextStyle) JCTextStyle.NORMAL.clone();
		under.setUnderlining(JCTextStyle.LINEMODE_UNDERLINE);
		JCTextStyle justified = (JCTextStyle) JCTextStyle.NORMAL.clone();
		justified.setAlignment(JCTextStyle.ALIGNMENT_JUSTIFY);
		String out = html(new JCHTMLPrinter(os), os, flow -> {
			flow.setCurrentTextStyle(JCTextStyle.HEADING1);
			// The ampersand and angle brackets must come out as &amp;, &lt; and &gt;, and the
			// heading style as a bold paragraph.
			flow.print("Q&A <1>");
			flow.newParagraph();
			flow.setCurrentTextStyle(justified);
			// Eight sentences make the paragraph wrap, and the text check later proves that
			// wrapped lines join with single spaces.
			for (int i = 0; i < 8; i++)
				flow.print("A sentence long enough that the paragraph wraps over lines. ");
			flow.setCurrentTextStyle(JCTextStyle.BOLD);
			flow.print("strong");
			flow.setCurrentTextStyle(JCTextStyle.NORMAL);
			flow.print(", ");
			flow.setCurrentTextStyle(JCTextStyle.ITALIC);
			flow.print("slanted");
			flow.setCurrentTextStyle(under);
			flow.print(" marked");
			flow.setCurrentTextStyle(JCTextStyle.NORMAL);
			// The accented letter is expected as the numeric entity &#233;.
			flow.print(" caf\u00e9.");
			flow.newParagraph();
			// A 144-point rule is expected as an hr of width 144, placed between paragraphs rather
			// than inside one.
			flow.hRule(new JCUnit.Measure(JCUnit.POINTS, 144));
			flow.print("Last one.");
		});
		// Whitespace is collapsed so the checks do not depend on where the printer breaks lines.
		String body = out.substring(out.indexOf("<body>") + 6, out.indexOf("</body>")).replaceAll("\\s+", " ");
		assertTrue(body.startsWith(" <p><b>Q&amp;A &lt;1&gt;</b></p> <p>A sentence"), body);
		assertTrue(body.contains(" <b>strong</b>, <i>slanted</i><u> marked</u> caf&#233;.</p> <hr width=\"144\"> <p>Last one."), body);
		assertTrue(body.endsWith("</p> "), body);
		// Stripping all tags leaves only the text, with entities still encoded.
		String text = body.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
		assertEquals("Q&amp;A &lt;1&gt; " + "A sentence long enough that the paragraph wraps over lines. ".repeat(8)
				+ "strong, slanted marked caf&#233;. Last one.", text);
		// Three paragraphs are expected: the heading, the justified body with its styled runs, and
		// "Last one.".
		assertEquals(3, count(body, "<p>"));
		assertEquals(count(body, "<p>"), count(body, "</p>"));
	}

	@Test
	void tableWritesHeaderRowsAndSpannedCellsOnce() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String out = html(new JCHTMLPrinter(os), os, flow -> {
			// The table has three columns, and its header row is created separately from the body
			// rows.
			JCPageTable table = new JCPageTable(flow.getCurrentPage().getDocument(), 3);
			JCPageTable headers = table.createHeaders();
			headers.printToCell(0, 0, "H0");
			headers.printToCell(0, 1, "H1");
			headers.printToCell(0, 2, "H2");
			table.printToCell(0, 0, "a");
			table.printToCell(0, 1, "wide");
			table.printToCell(1, 0, "tall");
			table.printToCell(1, 1, "b");
			table.printToCell(1, 2, "c");
			table.printToCell(2, 1, "d");
			table.printToCell(2, 2, "e");
			// spanCells(0, 1, 1, 2) joins row 0's columns 1 and 2 into "wide" with colspan 2, and
			// spanCells(1, 0, 2, 1) joins rows 1 and 2 of column 0 into "tall" with rowspan 2.
			// Covered cells get no td of their own.
			table.spanCells(0, 1, 1, 2);
			table.spanCells(1, 0, 2, 1);
			flow.print(table);
		});
		String table = out.substring(out.indexOf("<table"), out.indexOf("</table>") + 8);
		assertEquals("<table border=\"1\">\n<tr>\n<th align=\"left\">H0</th>\n<th align=\"left\">H1</th>\n"
				+ "<th align=\"left\">H2</th>\n</tr>\n"
				+ "<tr>\n<td align=\"left\">a</td>\n<td align=\"left\" colspan=\"2\">wide</td>\n</tr>\n"
				+ "<tr>\n<td align=\"left\" rowspan=\"2\">tall</td>\n<td align=\"left\">b</td>\n<td align=\"left\">c</td>\n</tr>\n"
				+ "<tr>\n<td align=\"left\">d</td>\n<td align=\"left\">e</td>\n</tr>\n</table>", table);
	}

	@Test
	void embeddedImageIsWrittenToTheImageDirectory(@TempDir File dir) throws Exception {
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		// One red pixel lets the check at the end tell that the file holds this image.
		image.setRGB(0, 0, 0xff0000);
		Consumer<JCFlow> content = flow -> {
			flow.embedImage(image);
			flow.print("done");
		};

		// Without an image directory no file and no img tag are written.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Without an image directory, no img tag is written.
		assertFalse(html(new JCHTMLPrinter(os), os, content).contains("<img"));

		// A directory given after the graphics exist still receives the images.
		os = new ByteArrayOutputStream();
		JCHTMLPrinter printer = new JCHTMLPrinter(os);
		// The images subdirectory is not created by the test, and the directory is set after the
		// printer is built.
		printer.setImageDirectory(dir.getPath() + "/images");
		String out = html(printer, os, content);
		// The group captures the src path so the written file can be opened and checked.
		Matcher m = Pattern.compile("<p><img src=\"([^\"]*)\" width=\"30\" height=\"20\" align=\"[a-z]+\">done")
				.matcher(out);
		assertTrue(m.find(), out);
		File file = new File(m.group(1));
		assertEquals(new File(dir, "images"), file.getParentFile());
		BufferedImage written = ImageIO.read(file);
		assertEquals(30, written.getWidth());
		// Masking drops the alpha byte, so only the red colour is compared.
		assertEquals(0xff0000, written.getRGB(0, 0) & 0xffffff);
	}

	@Test
	void imageEmbeddedInALineStaysBetweenItsWords(@TempDir File dir) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		JCHTMLPrinter printer = new JCHTMLPrinter(os);
		printer.setImageDirectory(dir.getPath());
		String out = html(printer, os, flow -> {
			flow.print("before ");
			flow.embedImage(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB));
			flow.print(" after");
		});
		// Any whitespace may surround the img tag, but it must come after "before" and before
		// "after".
		assertTrue(Pattern.compile("<p>before\\s*<img [^>]*>\\s*after").matcher(out).find(), out);
	}

	@Test
	void imageWithNoSizeSetTakesItsOwnSize(@TempDir File dir) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		JCHTMLPrinter printer = new JCHTMLPrinter(os);
		printer.setImageDirectory(dir.getPath());
		String out = html(printer, os, flow -> {
			// An empty dimension keeps the image's own 30×20 size, while height 10 with no width
			// scales the width to match: 30 × 10 / 20 = 15.
			flow.embedImage(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), new JCUnit.Dimension(JCUnit.POINTS));
			flow.embedImage(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), new JCUnit.Dimension(JCUnit.POINTS, 0, 10));
		});
		assertTrue(out.contains(" width=\"30\" height=\"20\""), out);
		assertTrue(out.contains(" width=\"15\" height=\"10\""), out);
	}
}
