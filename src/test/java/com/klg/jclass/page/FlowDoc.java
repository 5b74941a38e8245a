package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.graphics.state.PDGraphicsState;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;

import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;

/**
 * Test helper: documents printed to PDF in memory, the PDF read back page by page, and the
 * render objects the pages hold.
 */
class FlowDoc {

	/** A document printing to PDF in memory, with the given templates (null: the default ones). */
	static JCDocument document(List templates) {
		// The PDF goes into a byte array, which pdf reads back. The cast there relies on this
		// stream.
		JCPrinter printer = new JCPDFPrinter(new ByteArrayOutputStream());
		// null keeps the document's default templates.
		return templates == null ? new JCDocument(printer) : new JCDocument(printer, templates);
	}

	/** Ends the flow, prints the document and reads each page of the PDF back. */
	static List<PdfPage> pdf(JCDocument doc) throws IOException {
		// print writes the whole PDF, so the pages can only be read after it.
		doc.print();
		return read(((ByteArrayOutputStream) doc.getPrinter().getOutputStream()).toByteArray());
	}

	static List<PdfPage> read(byte[] bytes) throws IOException {
		List<PdfPage> pages = new ArrayList<PdfPage>();
		// try-with-resources closes the PDF even when a page fails to parse.
		try (PDDocument pd = PDDocument.load(bytes)) {
			for (PDPage p : pd.getPages()) {
				PdfPage page = new PdfPage(p);
				// Runs the page's content stream through the callbacks below, filling this page's
				// lists.
				page.processPage(p);
				pages.add(page);
			}
		}
		return pages;
	}

	/** A glyph, stroke, fill or image on a PDF page, in points from the top left of the page. */
	static class Mark {
		/**
		 * box is in points from the page's top left, with y growing downwards, to match the
		 * document's own units.
		 */
		final String text; final Rectangle2D box; final Color colour; final float size; final float[] dash; final boolean curved;
		Mark(String text, Rectangle2D box, Color colour, float size, float[] dash, boolean curved) {
			this.text = text; this.box = box; this.colour = colour; this.size = size; this.dash = dash; this.curved = curved;
		}
	}

	/**
	 * What a PDF page shows. Glyphs: box from the baseline point, size the font size, text the
	 * character and the font name after a space; runs: the same for each string shown, text the string. Strokes, fills and clips: path bounds, size the line width.
	 */
	static class PdfPage extends PDFGraphicsStreamEngine {
		final List<Mark> glyphs = new ArrayList<Mark>(), runs = new ArrayList<Mark>(), strokes = new ArrayList<Mark>(),
			fills = new ArrayList<Mark>(), images = new ArrayList<Mark>(), clips = new ArrayList<Mark>();
		final StringBuilder text = new StringBuilder();
		private final float height;
		private GeneralPath path = new GeneralPath();
		private boolean curved;

		/**
		 * The media box height flips PDF's bottom-up y: on a letter page, 792 - 720 = 72.
		 */
		PdfPage(PDPage page) { super(page); height = page.getMediaBox().getHeight(); }

		/** The first glyph of the first place the text is shown. */
		Mark at(String s) {
			// Indexes into text and glyphs agree because showGlyph appends exactly one character
			// per glyph. Null if the text is never shown.
			int i = text.indexOf(s);
			return i < 0 ? null : glyphs.get(i);
		}

		private Color colour(PDColor c) throws IOException { return new Color(c.toRGB()); }

		private Mark mark(List<Mark> to, boolean fill) throws IOException {
			// Flipped so the top is the page height minus the bounds' highest y.
			Rectangle2D b = path.getBounds2D();
			PDGraphicsState gs = getGraphicsState();
			Mark m = new Mark(null, new Rectangle2D.Double(b.getX(), height - b.getMaxY(), b.getWidth(), b.getHeight()),
				colour(fill ? gs.getNonStrokingColor() : gs.getStrokingColor()), gs.getLineWidth(),
				gs.getLineDashPattern().getDashArray(), curved);
			to.add(m);
			return m;
		}

		protected void showGlyph(Matrix m, PDFont font, int code, String unicode, Vector d) throws IOException {
			// When the engine gives no Unicode, the font's own mapping is asked.
			String ch = unicode != null ? unicode : font.toUnicode(code);
			// The matrix translation is the glyph's baseline origin. The y scale is the font size
			// as rendered.
			glyphs.add(new Mark(ch + " " + font.getName(), new Rectangle2D.Double(m.getTranslateX(), height - m.getTranslateY(), 0, 0),
				colour(getGraphicsState().getNonStrokingColor()), m.getScalingFactorY(), null, false));
			// One character per glyph, "?" for none, keeps text aligned with glyphs. A ligature
			// keeps only its first letter.
			text.append(ch.isEmpty() ? "?" : ch.substring(0, 1));
		}

		public void showTextStrings(COSArray array) throws IOException {
			// The glyphs this text array shows are those added from here on.
			int start = glyphs.size();
			super.showTextStrings(array);
			Mark g = glyphs.get(start);
			// The run takes the first glyph's position, colour and size, with text as the string
			// shown.
			runs.add(new Mark(text.substring(start), g.box, g.colour, g.size, null, false));
		}

		public void appendRectangle(Point2D a, Point2D b, Point2D c, Point2D d) {
			// A rectangle becomes a closed four-point path, so its bounds reach mark like any
			// other path.
			moveTo((float) a.getX(), (float) a.getY());
			lineTo((float) b.getX(), (float) b.getY()); lineTo((float) c.getX(), (float) c.getY()); lineTo((float) d.getX(), (float) d.getY());
			closePath();
		}
		public void drawImage(PDImage image) {
			Matrix m = getGraphicsState().getCurrentTransformationMatrix();
			// An image fills the unit square under the transform. The translation is its
			// lower-left corner and the scales its size, so its top is height - y - scaleY.
			images.add(new Mark(null, new Rectangle2D.Double(m.getTranslateX(), height - m.getTranslateY() - m.getScalingFactorY(),
				m.getScalingFactorX(), m.getScalingFactorY()), null, 0, null, false));
		}
		/**
		 * A clip records the current path without ending it. The next painting or end-path
		 * operator clears it.
		 */
		public void clip(int rule) throws IOException { mark(clips, false); }
		public void moveTo(float x, float y) { path.moveTo(x, y); }
		public void lineTo(float x, float y) { path.lineTo(x, y); }
		/**
		 * Marks the path as curved until the next endPath.
		 */
		public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) { path.curveTo(x1, y1, x2, y2, x3, y3); curved = true; }
		public Point2D getCurrentPoint() { return path.getCurrentPoint(); }
		public void closePath() { path.closePath(); }
		/**
		 * Each painting operator starts a fresh path, and curved resets with it.
		 */
		public void endPath() { path = new GeneralPath(); curved = false; }
		public void strokePath() throws IOException { mark(strokes, false); endPath(); }
		public void fillPath(int rule) throws IOException { mark(fills, true); endPath(); }
		/**
		 * The same path is recorded twice, with the fill colour and with the stroke colour.
		 */
		public void fillAndStrokePath(int rule) throws IOException { mark(fills, true); mark(strokes, false); endPath(); }
		/**
		 * Shadings are not recorded.
		 */
		public void shadingFill(COSName name) { }
	}

	/**
	 * A letter page template with "header", "body" (the flow frame) and "footer" frames,
	 * which serves as its own page and section template, set on the document.
	 */
	static JCPage headedTemplate(JCDocument doc) {
		// Letter size: 8.5 by 11 inches, 612 by 792 points.
		JCPage t = new JCPage("headed", doc, new JCUnit.Point(JCUnit.INCHES, 0, 0), new JCUnit.Dimension(JCUnit.INCHES, 8.5, 11));
		t.setPageType(JCPage.PAGE_TYPE_TEMPLATE);
		// As its own page and section template, every new page and section is made from this one.
		t.setFlowPageTemplate(t);
		t.setFlowSectionTemplate(t);
		String[] names = { "header", "body", "footer" };
		// Each row is top, width and height in inches. All frames start 0.5 in from the left. The
		// body runs from 1 to 10 in, 72 to 720 points.
		double[][] boxes = { { 0.5, 7.5, 0.5 }, { 1, 7.5, 9 }, { 10.25, 7.5, 0.5 } };
		for (int i = 0; i < 3; i++) {
			JCFrame f = new JCFrame(names[i], doc, new JCUnit.Point(JCUnit.INCHES, 0.5, boxes[i][0]),
				new JCUnit.Dimension(JCUnit.INCHES, boxes[i][1], boxes[i][2]));
			t.getFrameList().add(f);
		}
		// Only the body takes flowed text; the header and footer take none.
		t.getFlowFrameList().add(t.stringToFrame("body"));
		List templates = new ArrayList();
		templates.add(t);
		// Replaces the document's templates with this one alone.
		doc.setTemplates(templates);
		return t;
	}

	/** The width of the text in the style, as the document's printer measures it. */
	static double width(JCDocument doc, JCTextStyle style, String text) {
		Graphics g = doc.getPrinterGraphics();
		// Measured with the printer's graphics, so widths match what the PDF shows.
		return g.getFontMetrics(style.getFont()).getStringBounds(text, g).getWidth();
	}

	/** The render objects of the given class held by a frame. */
	static <T> List<T> renders(JCFrame frame, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Object r : frame.getRenderList())
			if (type.isInstance(r)) found.add(type.cast(r));
		return found;
	}

	/** A flow listener that records each event as "kind area" or "kind area>next-area". */
	static class Recorder implements JCFlowListener {
		final List<String> events = new ArrayList<String>();
		private void add(String kind, JCFlowEvent e) {
			String next = e.getNextElementName();
			// An event with no next element records the area name alone.
			events.add(kind + " " + e.getCurrentPageArea().getName() + (next == null ? "" : ">" + next));
		}
		public void pageBegin(JCFlowEvent e) { add("pageBegin", e); }
		public void pageEnd(JCFlowEvent e) { add("pageEnd", e); }
		public void pageComplete(JCFlowEvent e) { add("pageComplete", e); }
		public void frameBegin(JCFlowEvent e) { add("frameBegin", e); }
		public void frameEnd(JCFlowEvent e) { add("frameEnd", e); }
		public void frameComplete(JCFlowEvent e) { add("frameComplete", e); }
	}

	/** The frame of the given name on page i (0-based) of the document. */
	static JCFrame frame(JCDocument doc, int i, String name) {
		// Pages count from 0 here, as the list holds them.
		return ((JCPage) doc.getPages().get(i)).stringToFrame(name);
	}
}
