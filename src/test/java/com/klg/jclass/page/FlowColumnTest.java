package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class FlowColumnTest {

	@Test
	void textOverColumnsFramesAndPages() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFrame body = FlowDoc.headedTemplate(doc).stringToFrame("body");
		body.setColumnCount(2);
		// Half an inch is 36 points between the columns.
		body.setColumnSpace(new JCUnit.Measure(JCUnit.INCHES, 0.5));
		// page 3 alone has one column; the template and the pages after it keep two
		JCFlow flow = new JCFlow(doc, new FlowDoc.Recorder() {
			public void pageBegin(JCFlowEvent e) {
				if (e.getCurrentPageArea().getName().equals("3"))
					((JCPage) e.getCurrentPageArea()).stringToFrame("body").setColumnCount(1);
			}
		});
		flow.print("first");
		flow.newLine();
		flow.print("second");
		flow.newParagraph();
		flow.print("third");
		flow.newColumn();
		flow.print("column2");
		flow.newFrame();
		for (int i = 10; i < 90; i++) {
			flow.print("L" + i);
			flow.newLine();
		}
		flow.newPage();
		flow.print("page3");
		flow.newColumn();
		flow.print("next");
		flow.newSection();
		flow.print("section2");
		flow.newColumn();
		flow.print("col2");
		// Sections count from 1; newSection made the second.
		assertEquals(2, flow.getCurrentSectionNumber());
		List<FlowDoc.PdfPage> pages = FlowDoc.pdf(doc);
		// Page 1, page 2 for the lines, page 3 with one column, page 4 after its newColumn, page 5
		// for the new section.
		assertEquals(5, pages.size());

		FlowDoc.PdfPage p = pages.get(0);
		// The line pitch is measured from the page itself, so the test does not depend on font
		// metrics.
		double top = p.at("first").box.getY(), line = p.at("second").box.getY() - top;
		assertTrue(line > 10);
		// 36 points is the body's left edge, half an inch in.
		assertEquals(36, p.at("second").box.getX(), 0.01);
		// newParagraph adds no extra space: third is exactly two line steps below first.
		assertEquals(top + 2 * line, p.at("third").box.getY(), 0.01);
		// two columns of (540 - 36) / 2
		assertEquals(36 + 252 + 36, p.at("column2").box.getX(), 0.01);
		assertEquals(top, p.at("column2").box.getY(), 0.01);

		// newFrame: the body is the page's only flow frame, so the flow goes on on page 2,
		// where the lines fill the first column and go on at the top of the second
		p = pages.get(1);
		assertEquals(top, p.at("L10").box.getY(), 0.01);
		// Find the first line that moved to the second column.
		int turn = 11;
		while (p.at("L" + turn).box.getX() == 36) turn++;
		// 324 = 36 + 252 + 36, the second column's left edge.
		assertEquals(324, p.at("L" + turn).box.getX(), 0.01);
		assertEquals(top, p.at("L" + turn).box.getY(), 0.01);
		// The first column was filled nearly to the body's foot at 720 points.
		assertTrue(p.at("L" + (turn - 1)).box.getY() > 600);

		assertEquals(36, pages.get(2).at("page3").box.getX(), 0.01);
		// Page 3 has only one column, so newColumn goes to the top of page 4.
		assertEquals(top, pages.get(3).at("next").box.getY(), 0.01);
		// The new section starts in the first column.
		assertEquals(36, pages.get(4).at("section2").box.getX(), 0.01);
		assertEquals(324, pages.get(4).at("col2").box.getX(), 0.01);
	}

	@Test
	void clipMaskIsACornerAndASizeInTheFrame() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCFrame body = FlowDoc.headedTemplate(doc).stringToFrame("body");
		// top 10, bottom 20, left 30, right 40: from (30, 10) in the body at (36, 72), 40 by 20
		body.setClipMask(new JCUnit.Margins(JCUnit.POINTS, 10, 20, 30, 40));
		new JCFlow(doc).print("clipped");
		List<FlowDoc.Mark> clips = FlowDoc.pdf(doc).get(0).clips;
		// 66 = 36 + 30 and 82 = 72 + 10, in points from the page's top left. Index 2 assumes two
		// clips come earlier on the page.
		assertEquals(new Rectangle2D.Double(66, 82, 40, 20), clips.get(2).box);
	}
}
