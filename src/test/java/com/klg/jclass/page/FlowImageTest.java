/*
 * Checks how a flow places pictures and Swing components: embedded in a line at a position set
 * against the baseline, floated below the line to a side or to the centre, pasted at a point in a
 * frame, and scaled down when too large. Each test builds a document with FlowDoc.document and
 * adds content through a JCFlow. It then renders the document to PDF with FlowDoc.pdf and reads
 * the first page's image, fill and text marks back in points. The body column starts at x 36 and
 * is 540 wide, so its right edge is 576, and y grows down the page.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FlowImageTest {

	/**
	 * A blank RGB image of the given pixel size; only where it is drawn and how large is checked.
	 */
	private static BufferedImage image(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * A red panel whose preferred size sets the room it takes; its red fill is how the tests find
	 * it among the page's fills.
	 */
	private static JPanel panel(int w, int h) {
		JPanel p = new JPanel();
		p.setBackground(Color.red);
		p.setPreferredSize(new Dimension(w, h));
		return p;
	}

	/**
	 * Asserts a mark's box with x allowed within 1pt, because images land on whole points, while
	 * y, width and height must match exactly; the box is the failure message.
	 */
	private static void box(double x, double y, double w, double h, FlowDoc.Mark m) {
		Rectangle2D b = m.box;
		assertTrue(Math.abs(b.getX() - x) < 1 && b.getY() == y && b.getWidth() == w && b.getHeight() == h, b.toString());
	}

	@Test
	void embeddedInTheLine() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.print("base");
		flow.embedImage(image(40, 20), JCDrawStyle.POSITION_ON_BASELINE);
		flow.embedIcon(new ImageIcon(image(30, 10)), JCDrawStyle.POSITION_BELOW_BASELINE);
		flow.embedImage(image(40, 20), JCDrawStyle.CENTER_ON_BASELINE, new JCUnit.Dimension(JCUnit.POINTS, 20, 10));
		flow.embedComponent(panel(30, 15), JCDrawStyle.ALIGN_TO_TOP);
		flow.print("end");
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		// The line's baseline is the y of the "base" run, and the first picture starts where
		// "base" ends: 36 plus the text's width.
		double base = page.at("base").box.getY(), x = 36 + FlowDoc.width(doc, JCTextStyle.DEFAULT_TEXT, "base");
		List<FlowDoc.Mark> im = page.images;
		// on, below and centred on the baseline, and at the top of the line (images land on whole points)
		box(x, base - 20, 40, 20, im.get(0));
		// Below the baseline: the 30x10 icon's top sits on the baseline, after the 40-wide first
		// image.
		box(x + 40, base, 30, 10, im.get(1));
		// Centred on the baseline: the image is given a 20x10 size, so it spans from 5 above to 5
		// below, at x + 70.
		box(x + 70, base - 5, 20, 10, im.get(2));
		assertEquals(Color.red, page.fills.get(0).colour);
		// Aligned to the top: the 15-high panel's top meets the line's top, 20 above the baseline,
		// which the tallest image sets.
		box(x + 90, base - 20, 30, 15, page.fills.get(0));
		// After 40 + 30 + 20 + 30 points of pictures, "end" starts at x + 120 on the same
		// baseline.
		assertEquals(x + 120, page.at("end").box.getX(), 0.01);
		assertEquals(base, page.at("end").box.getY(), 0.01);
	}

	@Test
	void floatedAndPasted() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.print("text");
		// Floats wait until the line ends; in this test side 3 lands at the right edge, side 1 at
		// the left, and the component with no side is centred.
		flow.floatImage(image(40, 20), 3);
		flow.floatIcon(new ImageIcon(image(30, 10)), 1);
		flow.floatComponent(panel(30, 15));
		flow.newLine();
		// Pasted at frame point (100, 300), which the last assert finds at (136, 372) on the page,
		// shifted by the body frame's corner.
		flow.getCurrentFrame().pasteImage(image(40, 20), new JCUnit.Point(JCUnit.POINTS, 100, 300));
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		// the floats wait for the line to end, then stack below it: right, left and centred
		List<FlowDoc.Mark> im = page.images;
		double y = im.get(0).box.getY();
		assertTrue(y > page.at("text").box.getY());
		// The right float's right edge meets the column's 576.
		assertEquals(576 - 40, im.get(0).box.getX(), 0.01);
		assertEquals(36, im.get(1).box.getX(), 0.01);
		// Each float starts below the one before it, so the second image is below the 20-high
		// first.
		assertTrue(im.get(1).box.getY() > y + 20);
		Rectangle2D panel = page.fills.get(0).box;
		// The centred panel starts at 36 + (540 - 30) / 2 = 291.
		assertEquals(36 + (540 - 30) / 2, panel.getX(), 0.01);
		assertTrue(panel.getY() > im.get(1).box.getMaxY());
		// The pasted image is the third image mark.
		assertEquals(new Rectangle2D.Double(136, 372, 40, 20), im.get(2).box);
	}

	@Test
	void embeddedEpsKeepsItsSpaceAndDrawsNothing() throws Exception {
		// An EPS read from just a header line and given a 50x30 point size, so it takes room in
		// the line while having nothing to draw.
		EPSImage eps = new EPSImage(new BufferedReader(new StringReader("%!PS-Adobe-3.0 EPSF-3.0")));
		eps.setSize(new JCUnit.Dimension(JCUnit.POINTS, 50, 30));
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.print("eps");
		flow.embedEPS(eps);
		flow.print("after");
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);
		// "after" starts 50 points past the end of "eps", the EPS's width.
		assertEquals(36 + FlowDoc.width(doc, JCTextStyle.DEFAULT_TEXT, "eps") + 50, page.at("after").box.getX(), 0.01);
		// No image, fill or stroke is written for the EPS.
		assertEquals(0, page.images.size() + page.fills.size() + page.strokes.size());
	}

	/**
	 * Limited to 10 seconds on a separate thread, so a layout that never finishes fails the test
	 * instead of hanging the run.
	 */
	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void tooTallForTheFrameIsScaledToFit() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.print("text");
		// 2000 points high, far taller than the 648pt body frame, embedded in the line.
		flow.embedImage(image(100, 2000));
		// The same tall image again, this time as a float.
		flow.floatImage(image(100, 2000));
		// shorter than the frame, but taller than the room a float has below two lines
		flow.floatImage(image(32, 640));
		// Ending the flow places any floats still waiting.
		flow.endFlow();
		int images = 0;
		for (FlowDoc.PdfPage page : FlowDoc.pdf(doc))
			for (FlowDoc.Mark m : page.images) {
				images++;
				// no taller than the 648pt body frame, and still 1 wide for 20 high
				assertTrue(m.box.getHeight() <= 648, m.box.toString());
				// The aspect is kept: 1 point wide for every 20 high, within 1pt.
				assertEquals(m.box.getHeight() / 20, m.box.getWidth(), 1);
			}
		// All three pictures are drawn; none is dropped for its size.
		assertEquals(3, images);
	}

	@Test
	void scaledComponentIsDrawnAtItsScaledSize() throws Exception {
		// Paints its left 540 pixels blue and its right 540 red, so the two fills show where each
		// half lands after scaling.
		JComponent halves = new JComponent() {
			public void paint(Graphics g) {
				g.setColor(Color.blue);
				g.fillRect(0, 0, 540, 100);
				g.setColor(Color.red);
				g.fillRect(540, 0, 540, 100);
			}
		};
		// 1080 wide is twice the 540pt column, so the component is scaled by a half.
		halves.setPreferredSize(new Dimension(1080, 100));
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		flow.embedComponent(halves);
		List<FlowDoc.Mark> fills = FlowDoc.pdf(doc).get(0).fills;
		// scaled by a half to the 540pt frame
		double y = fills.get(0).box.getY();
		// The blue half: 540 x 100 scaled to 270 x 50 at the column's left edge.
		assertEquals(new Rectangle2D.Double(36, y, 270, 50), fills.get(0).box);
		assertEquals(Color.red, fills.get(1).colour);
		// The red half starts 270 further on, at 306.
		assertEquals(new Rectangle2D.Double(306, y, 270, 50), fills.get(1).box);
	}

	@Test
	void pastedComponentNeverLaidOutIsDrawnAtItsSize() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		// The component is pasted with no flow laying it out, and is drawn at the 30x15 size it is
		// given.
		flow.getCurrentFrame().pasteComponent(panel(30, 15), new JCUnit.Dimension(JCUnit.POINTS, 30, 15),
			new JCUnit.Point(JCUnit.POINTS, 100, 300));
		FlowDoc.Mark fill = FlowDoc.pdf(doc).get(0).fills.get(0);
		assertEquals(Color.red, fill.colour);
		// Frame point (100, 300) lands at (136, 372) on the page.
		assertEquals(new Rectangle2D.Double(136, 372, 30, 15), fill.box);
	}
}
