package com.klg.jclass.page;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.klg.jclass.page.render.Render;

/**
 * Test helper: documents on a printer that draws into an image, and the
 * render objects the pages hold.
 */
class FlowDoc {

	/** A printer whose graphics draw into a small image. */
	static JCPrinter imagePrinter() {
		return new JCPrinter() {
			{ graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(); }
			public boolean isImageScalable() { return false; }
			public void setup() { }
		};
	}

	/** A document on the image printer, with the given templates (null: the default ones). */
	static JCDocument document(List templates) {
		return templates == null ? new JCDocument(imagePrinter()) : new JCDocument(imagePrinter(), templates);
	}

	/**
	 * A letter page template with "header", "body" (the flow frame) and "footer" frames,
	 * which serves as its own page and section template, set on the document.
	 */
	static JCPage headedTemplate(JCDocument doc) {
		JCPage t = new JCPage("headed", doc, new JCUnit.Point(JCUnit.INCHES, 0, 0), new JCUnit.Dimension(JCUnit.INCHES, 8.5, 11));
		t.setPageType(JCPage.PAGE_TYPE_TEMPLATE);
		t.setFlowPageTemplate(t);
		t.setFlowSectionTemplate(t);
		String[] names = { "header", "body", "footer" };
		double[][] boxes = { { 0.5, 7.5, 0.5 }, { 1, 7.5, 9 }, { 10.25, 7.5, 0.5 } };
		for (int i = 0; i < 3; i++) {
			JCFrame f = new JCFrame(names[i], doc, new JCUnit.Point(JCUnit.INCHES, 0.5, boxes[i][0]),
				new JCUnit.Dimension(JCUnit.INCHES, boxes[i][1], boxes[i][2]));
			t.getFrameList().add(f);
		}
		t.getFlowFrameList().add(t.stringToFrame("body"));
		List templates = new ArrayList();
		templates.add(t);
		doc.setTemplates(templates);
		return t;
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
		return ((JCPage) doc.getPages().get(i)).stringToFrame(name);
	}
}
