/*
 * Checks the order of the flow events a FlowDoc.Recorder logs as text fills the body, moves into
 * an extra flow frame and overflows it onto a second page.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FlowListenerTest {

	@Test
	void eventsForEachPageAndFrame() {
		JCDocument doc = FlowDoc.document(null);
		JCPage t = FlowDoc.headedTemplate(doc);
		// A 7.5 x 1 inch frame, half an inch across and 5 inches down, added to the template both
		// as a frame and as a flow frame, so newFrame can move the flow into it.
		JCFrame side = new JCFrame("side", doc, new JCUnit.Point(JCUnit.INCHES, 0.5, 5), new JCUnit.Dimension(JCUnit.INCHES, 7.5, 1));
		t.getFrameList().add(side);
		t.getFlowFrameList().add(side);
		FlowDoc.Recorder rec = new FlowDoc.Recorder();
		JCFlow flow = new JCFlow(doc, rec);
		flow.print("body");
		// Leaves the body for the side frame, logged as frameEnd body>side.
		flow.newFrame();
		for (int i = 0; i < 6; i++) { flow.print("side line " + i); flow.newLine(); }
		flow.endFlow();
		// the sixth side line overflows the side frame onto page 2
		String frames = "frameComplete header,frameComplete body,frameComplete footer,frameComplete side,";
		// Before each pageEnd, every frame completes in the order header, body, footer, side; only
		// page 1's pageEnd carries >headed.
		assertEquals(("pageBegin 1,frameBegin body,frameEnd body>side,frameBegin side,frameEnd side," + frames
			+ "pageEnd 1>headed,pageComplete 1,pageBegin 2,frameBegin body,frameEnd body>side," + frames
			+ "pageEnd 2,pageComplete 2"), String.join(",", rec.events));
	}
}
