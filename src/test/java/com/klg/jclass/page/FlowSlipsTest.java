package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.klg.jclass.page.render.ImageRender;

/** The slips of issue 5 and print with the flow open or without one; frameComplete's frame is in FlowListenerTest, hRule's fraction in FlowShapeTest. */
class FlowSlipsTest {

	/** Fills most of a one-column page, then floats an image too tall for what is left. */
	private static JCFlow pendingFloat(JCDocument doc) {
		JCFlow flow = new JCFlow(doc);
		// Thirty lines fill most of the page, leaving too little room for the 400pt float that
		// follows.
		for (int i = 0; i < 30; i++) { flow.print("line " + i); flow.newLine(); }
		flow.print("text on the line");
		flow.floatImage(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB),
			new JCUnit.Dimension(JCUnit.POINTS, 100, 400));
		return flow;
	}

	@Test
	void pendingFloatIsPastedOnTheNextPage() {
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			// With this template the flow fills the "blank" frame, and the float goes to page 2.
			JCDocument doc = FlowDoc.document(JCDocument.BLANK_8p5X11);
			pendingFloat(doc).endFlow();
			assertEquals(2, doc.getPages().size());
			assertEquals(1, FlowDoc.renders(FlowDoc.frame(doc, 1, "blank"), ImageRender.class).size());

			doc = FlowDoc.document(null);
			JCFlow flow = pendingFloat(doc);
			// After an explicit newPage the float still lands on the second page, and the document
			// runs to three.
			flow.newPage();
			flow.print("after");
			flow.endFlow();
			assertEquals(3, doc.getPages().size());
			assertEquals(1, FlowDoc.renders(FlowDoc.frame(doc, 1, "body"), ImageRender.class).size());
		});
	}

	@Test
	void printEndsTheFlowBeforeCountingThePages() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		pendingFloat(doc);
		// no endFlow: print ends it, and the float's page is printed too
		assertEquals(2, FlowDoc.pdf(doc).size());
		assertEquals(2, doc.getPages().size());
	}

	@Test
	void printsADocumentWithoutAFlow() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		doc.addPage(new JCPage("1", doc, new JCUnit.Point(JCUnit.INCHES, 0, 0), new JCUnit.Dimension(JCUnit.INCHES, 8.5, 11)));
		assertEquals(1, FlowDoc.pdf(doc).size());
	}

	@Test
	void sectionNumberLeavesThePageNumber() {
		JCFlow flow = new JCFlow(FlowDoc.document(null));
		flow.setCurrentSectionNumber(5);
		assertEquals(5, flow.getCurrentSectionNumber());
		// Setting the section number leaves the page number at 1.
		assertEquals(1, flow.getCurrentPage().getPageNumber());
	}

	@Test
	void centimetresToPoints() {
		// 2.54cm is one inch, 72pt; an A4 width comes to about 595.3pt.
		assertEquals(72.0, JCUnit.getAsPoints(JCUnit.CM, 2.54), 1e-3);
		JCPage a4 = (JCPage) JCDocument.BLANK_A4.get(0);
		assertEquals(595.3, a4.getPageSize().getWidth(), 0.1);
	}
}
