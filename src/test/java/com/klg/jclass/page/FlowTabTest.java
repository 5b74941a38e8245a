/*
 * Checks tab stops: left, right, centre and decimal alignment, dot and underline leaders, and a
 * line break when no stop is left. It also checks the font the leader dots use, and that a tab
 * symbol with no leader draws without throwing. Tabs are added to a cloned style out of position
 * order, and the assertions show the stops are used in position order.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.klg.jclass.page.render.SymbolRender;

class FlowTabTest {

	private static JCUnit.Measure in(double inches) {
		return new JCUnit.Measure(JCUnit.INCHES, inches);
	}

	@Test
	void tabStopsAndLeaders() throws Exception {
		JCTextStyle style = (JCTextStyle) JCTextStyle.NORMAL.clone();
		// A right stop at 3 inches with dots, and a decimal stop at 5.5 inches with an underline
		// leader.
		JCTab dots = new JCTab(in(3), JCTab.TAB_ALIGNMENT_RIGHT), rule = new JCTab(in(5.5), JCTab.TAB_ALIGNMENT_DECIMAL);
		dots.setTabFill(JCTab.TAB_FILL_DOTS);
		rule.setTabFill(JCTab.TAB_FILL_UNDERLINE);
		// Added in the order 5.5, 4, 3 and 1 inch.
		style.addTab(rule);
		style.addTab(JCTab.TAB_ALIGNMENT_CENTER, in(4));
		style.addTab(dots);
		style.addTab(JCTab.TAB_ALIGNMENT_LEFT, in(1));
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.setCurrentTextStyle(style);
		String[] cells = { "a", "left", "right", "centre", "12.345", "wrapped" };
		for (int i = 0; i < cells.length; i++) {
			// A tab before every cell but the first, so "a" sits at the column start and each
			// later cell moves to the next stop.
			if (i > 0) flow.tab();
			flow.print(cells[i]);
		}
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		double[] x = new double[cells.length];
		for (int i = 0; i < cells.length; i++) x[i] = page.at(cells[i]).box.getX();
		// The left stop at 1 inch: 36 + 72.
		assertEquals(36 + 72, x[1], 0.01);
		// The right stop at 3 inches: "right" ends at 36 + 216.
		assertEquals(36 + 216, x[2] + FlowDoc.width(doc, style, "right"), 0.01);
		// The centre stop at 4 inches: the middle of "centre" is at 36 + 288.
		assertEquals(36 + 288, x[3] + FlowDoc.width(doc, style, "centre") / 2, 0.01);
		// The decimal stop at 36 + 396: the middle of the point, halfway between the widths of
		// "12" and "12.", sits on the stop.
		assertEquals(36 + 396, x[4] + (FlowDoc.width(doc, style, "12") + FlowDoc.width(doc, style, "12.")) / 2, 0.01);
		// no tab stop left: the line breaks
		assertEquals(36, x[5], 0.01);
		assertTrue(page.at("wrapped").box.getY() > page.at("a").box.getY());

		// the leaders fill the gaps before the right and decimal tab stops, short of less than one unit
		FlowDoc.Mark leader = null;
		for (FlowDoc.Mark run : page.runs)
			if (run.text.trim().matches("[. ]+")) leader = run;
		// The dots lie between the end of "left" and the start of "right", leaving less than 5pt
		// of the gap bare.
		fills(x[1] + FlowDoc.width(doc, style, "left"), leader.box.getX(), leader.box.getX() + FlowDoc.width(doc, style, leader.text), x[2], 5);
		assertEquals(1, page.fills.size());
		FlowDoc.Mark line = page.fills.get(0);
		// The underline leader is the page's only fill, from the end of "centre" to "12.345",
		// leaving less than 2.5pt bare.
		fills(x[3] + FlowDoc.width(doc, style, "centre"), line.box.getX(), line.box.getMaxX(), x[4], 2.5);
		assertEquals(page.at("a").box.getY(), line.box.getY(), 2);
	}

	/**
	 * Passes when the leader lies within the gap from..to and less than one unit of the gap is
	 * left uncovered.
	 */
	private static void fills(double from, double start, double end, double to, double unit) {
		assertTrue(from <= start && end <= to && (to - from) - (end - start) < unit, from + " " + start + " " + end + " " + to);
	}

	@Test
	void leaderDrawnInItsStyleFont() throws Exception {
		JCTextStyle word = (JCTextStyle) JCTextStyle.CODE.clone(), style = (JCTextStyle) JCTextStyle.NORMAL.clone();
		word.setFontStyle(java.awt.Font.BOLD);
		JCTab dots = new JCTab(in(3), JCTab.TAB_ALIGNMENT_RIGHT);
		dots.setTabFill(JCTab.TAB_FILL_DOTS);
		style.addTab(dots);
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.setCurrentTextStyle(word);
		// "Chapter" is in bold CODE, while the tab and "Page9" use the NORMAL clone that holds the
		// dot stop.
		flow.print("Chapter");
		flow.setCurrentTextStyle(style);
		flow.tab();
		flow.print("Page9");
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		// the dots are drawn in the leader's style font, as "Page9" is, not in "Chapter"'s Courier-Bold
		assertEquals(page.at("Page9").text.substring(2), page.at(".").text.substring(2));
	}

	@Test
	void tabWithNoLeaderFillDrawsNothing() {
		SymbolRender tab = new SymbolRender(SymbolRender.TAB_SYMBOL, JCTextStyle.NORMAL);
		// A tab symbol in NORMAL, with no leader fill, drawn onto a small image's graphics.
		assertDoesNotThrow(() -> tab.draw(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB).createGraphics()));
	}
}
