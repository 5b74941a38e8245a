/*
 * Checks immediate output: with OUTPUT_POLICY_IMMEDIATE and FLUSH_POLICY_ON_OUTPUT, each page is
 * written to the printer's stream once the flow moves past it, and is then marked deleted. The
 * final PDF of such a document must match one written all at the end. A second test checks that a
 * page whose footer holds a page number macro still completes and is written.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FlowImmediateOutputTest {

	/** Three pages of text and a rule; with immediate output, checks each page goes out as it ends. */
	private static List<String> write(boolean immediate) throws Exception {
		JCDocument doc = FlowDoc.document(null);
		// The test document's printer writes to an in-memory stream, so the stream's size shows
		// when bytes have gone out.
		ByteArrayOutputStream out = (ByteArrayOutputStream) doc.getPrinter().getOutputStream();
		if (immediate) {
			doc.setOutputPolicy(JCDocument.OUTPUT_POLICY_IMMEDIATE);
			doc.setFlushPolicy(JCDocument.FLUSH_POLICY_ON_OUTPUT);
		}
		JCFlow flow = new JCFlow(doc);
		for (int p = 1; p <= 3; p++) {
			flow.print("page " + p);
			flow.hRule(0.5 * p);
			// Byte count taken before newPage ends the page.
			int written = out.size();
			if (p < 3) flow.newPage();
			JCPage done = (JCPage) doc.getPages().get(p - 1);
			// Only the immediate policy writes a page when newPage ends it; page 3 stays open, so
			// nothing is written for it in either mode.
			assertEquals(immediate && p < 3, out.size() > written, "page " + p + " written");
			// A page that has been written is marked deleted in the document's page list.
			assertEquals(immediate && p < 3, done.getPageType() == JCPage.PAGE_TYPE_DELETED);
		}
		List<String> pages = new ArrayList<String>();
		for (FlowDoc.PdfPage page : FlowDoc.pdf(doc)) {
			StringBuilder s = new StringBuilder();
			// Each page is summed up as its text runs with their boxes, then its strokes, so the
			// two modes compare as strings.
			for (FlowDoc.Mark m : page.runs) s.append(m.text + m.box);
			for (FlowDoc.Mark m : page.strokes) s.append(m.box);
			pages.add(s.toString());
		}
		return pages;
	}

	@Test
	void pagesGoOutAsTheyCompleteAndMatchTheEnd() throws Exception {
		List<String> immediate = write(true);
		assertEquals(3, immediate.size());
		// Pages written one at a time give the same text and rules as a document written at the
		// end.
		assertEquals(write(false), immediate);
	}

	@Test
	void aPageWithAMacroCompletesAndGoesOut() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		doc.setOutputPolicy(JCDocument.OUTPUT_POLICY_IMMEDIATE);
		FlowDoc.Recorder recorder = new FlowDoc.Recorder() {
			// Adds a page number macro to the footer at each page start, so page 1 carries a macro
			// when newPage ends it.
			public void pageBegin(JCFlowEvent e) {
				try {
					((JCPage) e.getCurrentPageArea()).stringToFrame(JCFrame.FOOTER).print(JCTextStyle.NORMAL, TextMacro.PAGE_NUMBER);
				} catch (EndOfFrameException x) {
					throw new RuntimeException(x);
				}
			}
		};
		JCFlow flow = new JCFlow(doc, recorder);
		flow.print("page 1");
		flow.newPage();
		// The recorder saw page 1 complete, and bytes reached the stream.
		assertTrue(recorder.events.contains("pageComplete 1"), recorder.events.toString());
		assertTrue(((ByteArrayOutputStream) doc.getPrinter().getOutputStream()).size() > 0, "page 1 written");
	}
}
