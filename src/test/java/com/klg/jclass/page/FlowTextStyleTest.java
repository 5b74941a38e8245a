/*
 * Checks how text styles appear on the page. It covers fonts, sizes, colours and underline;
 * subscript and superscript offsets; left, right, centred and justified alignment with indents and
 * line and paragraph spacing; and macros taking the offset size. It also covers how StringRender
 * splits, trims and merges pieces of text. Most tests print through a JCFlow and read the first
 * page's runs, glyphs and fills back from the PDF; the last works on StringRender directly with
 * the printer's graphics.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.klg.jclass.page.render.StringRender;

class FlowTextStyleTest {

	/**
	 * Shared styles such as HEADING1 reject changes, so each test changes a clone.
	 */
	private static JCTextStyle style(JCTextStyle from) {
		return (JCTextStyle) from.clone();
	}

	@Test
	void fontsColoursUnderlineAndOffsets() throws Exception {
		// The shared HEADING1 throws on setColor; the clone takes the change, and the original
		// stays black.
		assertThrows(IllegalArgumentException.class, () -> JCTextStyle.HEADING1.setColor(Color.red));
		JCTextStyle heading = style(JCTextStyle.HEADING1);
		heading.setColor(Color.red);
		heading.setUnderlining(JCTextStyle.LINEMODE_UNDERLINE);
		assertEquals(Color.black, JCTextStyle.HEADING1.getColor());
		JCTextStyle big = style(JCTextStyle.ITALIC);
		big.setPointSize(14);
		JCTextStyle sub = style(JCTextStyle.NORMAL), sup = style(JCTextStyle.NORMAL);
		sub.setBaselineOffset(JCTextStyle.OFFSET_SUBSCRIPT);
		sup.setBaselineOffset(JCTextStyle.OFFSET_SUPERSCRIPT);

		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		// Eight runs: the first four each end a paragraph, and the last four (H, subscript 2, "O
		// x", superscript 3) share one line.
		JCTextStyle[] styles = { heading, JCTextStyle.CODE, JCTextStyle.BOLD_ITALIC, big, JCTextStyle.NORMAL, sub, JCTextStyle.NORMAL, sup };
		String[] texts = { "Heading", "code", "bolditalic", "big", "H", "2", "O x", "3" };
		for (int i = 0; i < styles.length; i++) {
			flow.setCurrentTextStyle(styles[i]);
			flow.print(texts[i]);
			if (i < 4) flow.newParagraph();
		}
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		// The expected first letter and PDF font for each style; ITALIC at 14pt stays
		// Times-Italic.
		String[] fonts = { "H Helvetica-Bold", "c Courier", "b Times-BoldItalic", "b Times-Italic" };
		float[] sizes = { 18, 10, 10, 14 };
		for (int i = 0; i < 4; i++) {
			FlowDoc.Mark m = page.at(texts[i]);
			assertEquals(fonts[i], m.text);
			assertEquals(sizes[i], m.size, 0.01);
			assertEquals(i == 0 ? Color.red : Color.black, m.colour);
		}
		FlowDoc.Mark h = page.at("Heading");
		// The heading's underline is the first fill, red like its text and as wide as "Heading".
		Rectangle2D line = page.fills.get(0).box;
		assertEquals(Color.red, page.fills.get(0).colour);
		assertEquals(h.box.getX(), line.getX(), 0.01);
		assertEquals(FlowDoc.width(doc, heading, "Heading"), line.getWidth(), 0.01);
		assertTrue(line.getY() > h.box.getY() && line.getY() < h.box.getY() + 4, "underline just below the baseline");

		double base = page.at("H2").box.getY();
		FlowDoc.Mark two = page.at("2O"), three = page.at("3");
		// y grows down the page, so the subscript's baseline lies below the line's and the
		// superscript's above it.
		assertTrue(two.box.getY() > base && three.box.getY() < base, "subscript lowered, superscript raised");
		// Both offsets draw the 10pt text at about 7.5pt.
		assertEquals(7.5, two.size, 0.5);
		assertEquals(7.5, three.size, 0.5);

		// the printer's line metrics: baseline offsets by index, from the roman baseline in use
		Graphics g = doc.getPrinterGraphics();
		// Metrics from the printer's graphics for the heading font.
		LineMetrics lm = g.getFontMetrics(heading.getFont()).getLineMetrics("Heading", g);
		float[] offsets = lm.getBaselineOffsets();
		// The baseline in use is at offset 0, and the hanging baseline is one ascent above it.
		assertEquals(0, offsets[lm.getBaselineIndex()]);
		assertEquals(-lm.getAscent(), offsets[Font.HANGING_BASELINE]);
	}

	@Test
	void alignmentsIndentsAndSpacing() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		for (int a = 1; a <= 4; a++) {
			JCTextStyle s = style(JCTextStyle.NORMAL);
			// Alignments 1 to 4: the assertions find 1 and 2 at the left edge, 3 flush right and 4
			// centred.
			s.setAlignment(a);
			flow.setCurrentTextStyle(s);
			flow.print("Aligned" + a);
			flow.newParagraph();
		}
		StringBuilder words = new StringBuilder();
		// Sixty words, w10 to w69, so the paragraph takes more than one line.
		for (int i = 10; i < 70; i++) words.append("w" + i + " ");
		JCTextStyle justify = style(JCTextStyle.NORMAL), indented = style(JCTextStyle.NORMAL);
		justify.setAlignment(JCTextStyle.ALIGNMENT_JUSTIFY);
		indented.setLeftIndent(new JCUnit.Measure(JCUnit.INCHES, 1));
		indented.setRightIndent(new JCUnit.Measure(JCUnit.INCHES, 1));
		indented.setParagraphIndent(new JCUnit.Measure(JCUnit.INCHES, 0.5));
		// With 10pt text, line spacing 2 adds 10pt between lines, and the paragraph gap checked
		// below is 20pt more than single spacing.
		indented.setLineSpacing(2);
		indented.setParagraphSpacing(3);
		flow.setCurrentTextStyle(justify);
		flow.print(words.toString());
		flow.newParagraph();
		flow.setCurrentTextStyle(indented);
		flow.newParagraph();
		// The same words with v in place of w, so their runs are found apart from the justified
		// ones.
		flow.print(words.toString().replace('w', 'v'));
		flow.newParagraph();
		flow.print("next");
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		double w = FlowDoc.width(doc, JCTextStyle.NORMAL, "Aligned1");
		assertEquals(36, page.at("Aligned1").box.getX(), 0.01);
		assertEquals(36, page.at("Aligned2").box.getX(), 0.01);
		// Right aligned: "Aligned3" ends at 576.
		assertEquals(576 - w, page.at("Aligned3").box.getX(), 0.01);
		// Centred in the column: 36 + (540 - w) / 2.
		assertEquals(36 + (540 - w) / 2, page.at("Aligned4").box.getX(), 0.01);

		// justified lines end at the column edge, except the paragraph's last
		double y = page.at("w10").box.getY(), end = 0, lastEnd = 0;
		for (int i = 10; i < 70; i++) {
			FlowDoc.Mark m = page.at("w" + i);
			double e = m.box.getX() + FlowDoc.width(doc, justify, "w" + i);
			// end keeps the last word on the first line, and lastEnd the last word on any later
			// line.
			if (m.box.getY() == y) end = e; else lastEnd = e;
		}
		assertEquals(576, end, 0.01);
		assertTrue(lastEnd < 560, "last line not justified");

		// first line at the paragraph indent, the others at the left indent, all within the right indent
		double top = page.at("v10").box.getY(), gap = 0;
		// The first line is at the half-inch paragraph indent: 36 + 36 = 72.
		assertEquals(72, page.at("v10").box.getX(), 0.01);
		for (FlowDoc.Mark run : page.runs) {
			if (run.text.charAt(0) != 'v' || run.box.getY() == top) continue;
			// Later lines start at the 1 inch left indent, 108, and end by 576 - 72 = 504.
			assertEquals(108, run.box.getX(), 0.01);
			assertTrue(run.box.getX() + FlowDoc.width(doc, indented, run.text.trim()) <= 504.01, run.text);
			// The gap between the paragraph's first and second lines.
			if (gap == 0) gap = run.box.getY() - top;
		}
		// Single spacing, measured between two one-line paragraphs of NORMAL text.
		double single = page.at("Aligned2").box.getY() - page.at("Aligned1").box.getY();
		assertEquals(single + 10, gap, 0.01, "double spacing adds a 10pt line");
		// "next" is 20pt further below the last v line than single spacing.
		assertEquals(single + 20, page.at("next").box.getY() - page.at("v69").box.getY(), 0.01);
	}

	@Test
	void alignedLinesKeepToTheRightIndent() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		StringBuilder words = new StringBuilder();
		for (int i = 10; i < 40; i++) words.append("u" + i + " ");
		String[] texts = { "Right", "Centre", words.toString() };
		JCTextStyle s = null;
		// Alignments 3, 4 and 5 (right, centre and justify, as the assertions read them), each
		// with a 1 inch right indent.
		for (int a = 3; a <= 5; a++) {
			s = style(JCTextStyle.NORMAL);
			s.setAlignment(a);
			s.setRightIndent(new JCUnit.Measure(JCUnit.INCHES, 1));
			flow.setCurrentTextStyle(s);
			flow.print(texts[a - 3]);
			flow.newParagraph();
		}
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		// right-aligned, centred and justified lines end at, or centre within, the right indent (504)
		assertEquals(504, page.at("Right").box.getX() + FlowDoc.width(doc, s, "Right"), 0.01);
		// Centred in the 468pt between the column start and the right indent.
		assertEquals(36 + (468 - FlowDoc.width(doc, s, "Centre")) / 2, page.at("Centre").box.getX(), 0.01);
		double y = page.at("u10").box.getY(), end = 0;
		for (int i = 10; i < 40; i++)
			if (page.at("u" + i).box.getY() == y) end = page.at("u" + i).box.getX() + FlowDoc.width(doc, s, "u" + i);
		// The first justified line ends at the right indent.
		assertEquals(504, end, 0.01);
	}

	@Test
	void macrosTakeTheSubscriptAndSuperscriptSize() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		// One paragraph in subscript, then one in superscript.
		for (int offset : new int[] { JCTextStyle.OFFSET_SUBSCRIPT, JCTextStyle.OFFSET_SUPERSCRIPT }) {
			JCTextStyle s = style(JCTextStyle.NORMAL);
			s.setBaselineOffset(offset);
			flow.setCurrentTextStyle(s);
			flow.print("2");
			// The page number macro, printed after "2" in the same offset style.
			flow.print(TextMacro.PAGE_NUMBER);
			flow.newParagraph();
		}
		List<FlowDoc.Mark> glyphs = FlowDoc.pdf(doc).get(0).glyphs;

		// each page number is drawn as small as, and on the baseline of, the "2" before it
		for (int i = 0; i < 4; i += 2) {
			// The glyphs alternate between a "2" and its page number, so i + 1 is the macro's
			// mark.
			assertEquals("1", glyphs.get(i + 1).text.substring(0, 1));
			assertEquals(7.5, glyphs.get(i + 1).size, 0.5);
			assertEquals(glyphs.get(i).size, glyphs.get(i + 1).size, 0.01);
			assertEquals(glyphs.get(i).box.getY(), glyphs.get(i + 1).box.getY(), 0.01);
		}
	}

	@Test
	void piecesSplitTrimmedAndMergedBack() {
		JCDocument doc = FlowDoc.document(null);
		Graphics2D g = (Graphics2D) doc.getPrinterGraphics();
		JCTextStyle s = JCTextStyle.NORMAL;

		// the visible text fits, only its trailing spaces do not
		StringRender spaced = new StringRender(g, "iiii    ", s);
		// Room for "iiii" plus 0.1pt: the split keeps the visible text and drops the four spaces.
		StringRender fit = (StringRender) spaced.splitBefore(g, new JCUnit.Measure(JCUnit.POINTS, FlowDoc.width(doc, s, "iiii") + 0.1));
		assertEquals("iiii", fit.getText());

		// a blank piece after the start of its text trims to nothing
		StringRender blank = new StringRender(g, "ab  ", 2, 4, s);
		blank.trimTrailingWhitespace();
		assertEquals("", blank.getText());

		// a part split off and merged back ends where the whole text ends
		StringRender rest = new StringRender(g, "hello world ", s);
		// Room up to "hello w", so the split falls at the word boundary before "world".
		JCUnit.Measure room = new JCUnit.Measure(JCUnit.POINTS, FlowDoc.width(doc, s, "hello w"));
		StringRender first = (StringRender) rest.splitBefore(g, room);
		// splitBefore returned the part that fits; splitAfter leaves rest holding what follows.
		rest.splitAfter(g, room);
		assertEquals("hello", first.getText());
		assertEquals("world ", rest.getText());
		// unsplit joins rest back onto first, and trimming then removes only the final space.
		first.unsplit(g, rest);
		first.trimTrailingWhitespace();
		assertEquals("hello world", first.getText());
	}
}
