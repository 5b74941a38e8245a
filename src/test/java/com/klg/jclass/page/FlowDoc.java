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

	/** The render objects of the given class held by a frame. */
	static <T> List<T> renders(JCFrame frame, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Object r : frame.getRenderList())
			if (type.isInstance(r)) found.add(type.cast(r));
		return found;
	}

	/** A flow listener that records each event as "kind name-of-area". */
	static class Recorder implements JCFlowListener {
		final List<String> events = new ArrayList<String>();
		private void add(String kind, JCFlowEvent e) { events.add(kind + " " + e.getCurrentPageArea().getName()); }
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
