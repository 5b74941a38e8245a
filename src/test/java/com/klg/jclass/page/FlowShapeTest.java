/*
 * Checks drawn shapes and rules. Horizontal rules come from the flow, and lines, rectangles,
 * circles, polygons and rounded rectangles are drawn into a frame with dashed, double and no-line
 * styles. They are read back from the PDF as strokes and fills with their colour, width and dash.
 * The later tests drive the PDF graphics and renders directly: a frame's graphics drawing at its
 * own origin, an arc passing its start and sweep, a line's bounds, and cloning a rounded
 * rectangle. Frame points appear on the page shifted by the body frame's corner (36, 72).
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.adobe.pdf.Graphics2DPDF;
import com.klg.jclass.page.render.ArcRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.RoundRectRender;

class FlowShapeTest {

	private static JCUnit.Point pt(double x, double y) {
		return new JCUnit.Point(JCUnit.POINTS, x, y);
	}

	private static JCUnit.Measure pts(double d) {
		return new JCUnit.Measure(JCUnit.POINTS, d);
	}

	/**
	 * Compares through toString so exact coordinates are checked, along with whether the mark was
	 * drawn with curves.
	 */
	private static void box(FlowDoc.Mark m, double x, double y, double w, double h, boolean curved) {
		assertEquals(new Rectangle2D.Double(x, y, w, h).toString(), m.box.toString());
		assertEquals(curved, m.curved);
	}

	@Test
	void shapesAndRules() throws Exception {
		// A broken 2pt blue line with 5pt dashes and a green fill; the PDF shows the dash as 5 on,
		// 5 off.
		JCDrawStyle dashed = new JCDrawStyle();
		dashed.setLineType(JCDrawStyle.LINE_TYPE_BROKEN);
		dashed.setLineWidth(pts(2));
		dashed.setDashLength(pts(5));
		dashed.setForegroundColor(Color.blue);
		dashed.setFillForegroundColor(Color.green);
		// Double: two 1pt lines with 2pt between them; none: line type with no line.
		JCDrawStyle twin = new JCDrawStyle(), none = new JCDrawStyle();
		twin.setLineType(JCDrawStyle.LINE_TYPE_DOUBLE);
		twin.setLineWidth(pts(1));
		twin.setLineSpacing(pts(2));
		none.setLineType(JCDrawStyle.LINE_TYPE_NONE);

		JCDocument doc = FlowDoc.document(null);
		JCFlow flow = new JCFlow(doc);
		// A rule half the column wide: 270 of 540 points, at its left edge.
		flow.hRule(0.5);
		JCTextStyle centred = (JCTextStyle) JCTextStyle.NORMAL.clone();
		centred.setAlignment(JCTextStyle.ALIGNMENT_CENTER);
		flow.setCurrentTextStyle(centred);
		// A 2 inch (144pt) rule, centred because the current text style is centred.
		flow.hRule(new JCUnit.Measure(JCUnit.INCHES, 2));
		JCFrame f = flow.getCurrentFrame();
		// Frame (10, 100) to (100, 100) lands at (46, 172) on the page.
		f.drawLine(dashed, pt(10, 100), pt(100, 100));
		f.drawRectangle(dashed, pt(10, 120), new JCUnit.Dimension(JCUnit.POINTS, 50, 30));
		f.fillRectangle(dashed, pt(70, 120), pt(120, 150));
		// Circle at (200, 150) with radius 20: its box is 40 across, starting at page (216, 202).
		f.drawCircle(dashed, pt(200, 150), pts(20));
		f.fillCircle(dashed, pt(260, 150), pts(20));
		// A triangle from x 300 to 350 and y 120 to 170, so its bounds are 50 by 50.
		List<JCUnit.Point> triangle = Arrays.asList(pt(300, 120), pt(350, 120), pt(325, 170));
		f.drawPolygon(dashed, triangle);
		f.fillPolygon(dashed, triangle);
		f.drawRoundedRectangle(dashed, pt(400, 120), new JCUnit.Dimension(JCUnit.POINTS, 50, 30), pts(10));
		f.fillRoundedRectangle(dashed, pt(460, 120), pt(510, 150), pts(10));
		f.drawLine(twin, pt(10, 200), pt(100, 200));
		f.drawLine(none, pt(10, 220), pt(100, 220));
		FlowDoc.PdfPage page = FlowDoc.pdf(doc).get(0);

		List<FlowDoc.Mark> s = page.strokes, fills = page.fills;
		assertEquals(36, s.get(0).box.getX(), 0.01);
		assertEquals(270, s.get(0).box.getWidth(), 0.01);
		// The centred rule starts at 36 + (540 - 144) / 2 = 234.
		assertEquals(36 + (540 - 144) / 2, s.get(1).box.getX(), 0.01);
		assertEquals(144, s.get(1).box.getWidth(), 0.01);
		assertTrue(s.get(1).box.getY() > s.get(0).box.getY());

		box(s.get(2), 46, 172, 90, 0, false);
		box(s.get(3), 46, 192, 50, 30, false);
		box(s.get(4), 216, 202, 40, 40, true);
		// the polygon's outline is stroked side by side: A-B, B-C, C-A and A-B again
		Rectangle2D sides = s.get(5).box;
		// Joins the four side strokes into one box to compare with the triangle's bounds.
		for (FlowDoc.Mark m : s.subList(6, 9)) sides = sides.createUnion(m.box);
		assertEquals(new Rectangle2D.Double(336, 192, 50, 50), sides);
		box(s.get(9), 436, 192, 50, 30, true);
		// Every shape stroke keeps the style: blue, 2pt wide, 5 on and 5 off.
		for (FlowDoc.Mark m : s.subList(2, 10)) {
			assertEquals(Color.blue, m.colour);
			assertEquals(2, m.size, 0.01);
			assertArrayEquals(new float[] { 5, 5 }, m.dash);
		}
		// The rectangle filled from (70, 120) to (120, 150) is 50 by 30 at page (106, 192).
		box(fills.get(0), 106, 192, 50, 30, false);
		box(fills.get(1), 276, 202, 40, 40, true);
		box(fills.get(2), 336, 192, 50, 50, false);
		box(fills.get(3), 496, 192, 50, 30, true);
		for (FlowDoc.Mark m : fills) assertEquals(Color.green, m.colour);

		// the double line: two 1pt strokes 3pt apart; line type none draws nothing
		assertEquals(12, s.size());
		// The double line at frame y 200, page y 272, is two strokes at 273.5 and 270.5, 3pt
		// apart: the 1pt width plus the 2pt spacing.
		box(s.get(10), 46, 273.5, 90, 0, false);
		box(s.get(11), 46, 270.5, 90, 0, false);
		assertEquals(1, s.get(10).size, 0.01);
	}

	/** A frame graphics at (x, y) under the page graphics, and a graphics made from it that draws a line. */
	private static Graphics2D[] lineInFrame(Graphics2D root, int x, int y) {
		// A child of the page graphics is marked as a frame root and moved to (x, y); the line
		// comes from a further child, so it must keep the frame's translation.
		Graphics2D frame = (Graphics2D) root.create();
		((Graphics2DBase) frame).setFrameRoot();
		frame.translate(x, y);
		Graphics2D g = (Graphics2D) frame.create();
		g.drawLine(0, 0, 50, 0);
		return new Graphics2D[] { g, frame };
	}

	@Test
	void aFramesGraphicsDrawsInTheFrame() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A PDF printer writing to memory, driven by hand for one 612 x 792 page.
		JCPDFPrinter printer = new JCPDFPrinter(out);
		Rectangle2D size = new Rectangle2D.Double(0, 0, 612, 792);
		printer.openDocument(size);
		printer.beginPage(size, 1);
		Graphics2D root = (Graphics2D) printer.getGraphics();
		// while another frame is current, then after the frames are disposed
		Graphics2D other = (Graphics2D) root.create();
		((Graphics2DBase) other).setFrameRoot();
		// This frame is still current while the next frame draws; the test checks only the two
		// strokes after this one.
		other.drawLine(0, 0, 50, 0);
		Graphics2D[] b = lineInFrame(root, 100, 200);
		// Disposes the child, its frame and then the other frame before the next frame is made.
		for (Graphics2D g : new Graphics2D[] { b[0], b[1], other }) g.dispose();
		// A frame made after the others are gone must still draw at its own (300, 400).
		for (Graphics2D g : lineInFrame(root, 300, 400)) g.dispose();
		printer.endPage(size);
		printer.closeDocument(size);
		List<FlowDoc.Mark> s = FlowDoc.read(out.toByteArray()).get(0).strokes;
		// Each line lands at its frame's offset, 50 long.
		box(s.get(1), 100, 200, 50, 0, false);
		box(s.get(2), 300, 400, 50, 0, false);
	}

	@Test
	void arcSweepsFromItsStartToItsEndAngle() {
		List<String> arcs = new ArrayList<String>();
		// Overrides drawArc and fillArc to log the angles an arc render passes in, without writing
		// PDF.
		Graphics2DPDF g = new Graphics2DPDF(new ByteArrayOutputStream(), null) {
			public void drawArc(int x, int y, int w, int h, int start, int sweep) { arcs.add("draw " + start + " " + sweep); }
			public void fillArc(int x, int y, int w, int h, int start, int sweep) { arcs.add("fill " + start + " " + sweep); }
		};
		// An arc of radius 20 from 30 to 90 degrees.
		ArcRender arc = new ArcRender(pt(100, 100), pts(20), 30, 90, JCDrawStyle.LINE);
		arc.draw(g);
		arc.setFilled(true);
		arc.draw(g);
		// Outline and fill both receive start 30 and sweep 90 - 30 = 60.
		assertEquals(List.of("draw 30 60", "fill 30 60"), arcs);
	}

	@Test
	void lineBoundsOfPointsAboveAndLeftOfTheFrame() {
		// Both points lie above and to the left of the frame origin.
		LineRender line = new LineRender(pt(-30, -20), pt(-10, -5), JCDrawStyle.LINE);
		// The location is the smaller corner (-30, -20), and the size is the difference, 20 by 15.
		assertEquals(-30, line.getLocation().getX().getAs(JCUnit.POINTS), 1e-9);
		assertEquals(-20, line.getLocation().getY().getAs(JCUnit.POINTS), 1e-9);
		assertEquals(20, line.getSize().getWidth().getAs(JCUnit.POINTS), 1e-9);
		assertEquals(15, line.getSize().getHeight().getAs(JCUnit.POINTS), 1e-9);
	}

	@Test
	void roundRectClonesBeforeItIsPlaced() {
		// A rounded rectangle cloned before any points are set; its upper-right corner reads 0.
		RoundRectRender copy = (RoundRectRender) new RoundRectRender().clone();
		assertEquals(0, copy.getUpperRight().getX().getAs(JCUnit.POINTS));
	}
}
