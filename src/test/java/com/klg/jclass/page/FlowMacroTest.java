/*
 * Checks that text macros resolve page by page: page number, roman number, page total, section
 * number, section page number and section page total. The macros are printed into a template's
 * header and footer, into the footer from a pageBegin listener, and into the body. texts collects
 * the text of each MacroRender in a named frame of one page, so the results can be compared page
 * by page once the flow has ended.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.klg.jclass.page.render.MacroRender;

class FlowMacroTest {

	/**
	 * Pages are counted from 0 here, so page 0 is the document's first page.
	 */
	private static List<String> texts(JCDocument doc, int page, String frame) {
		List<String> t = new ArrayList<String>();
		for (MacroRender m : FlowDoc.renders(FlowDoc.frame(doc, page, frame), MacroRender.class))
			t.add(m.getText());
		return t;
	}

	@Test
	void macrosResolvePerPageAndTotalsAtTheEnd() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		JCPage template = FlowDoc.headedTemplate(doc);
		JCFrame header = template.stringToFrame("header");
		JCFrame footer = template.stringToFrame("footer");
		JCTextStyle style = JCTextStyle.NORMAL;
		// Macros printed into the template's header and footer repeat on every page made from it.
		header.print(style, TextMacro.PAGE_NUMBER);
		header.print(style, TextMacro.ROMAN_NUMBER);
		header.print(style, TextMacro.PAGE_TOTAL);
		footer.print(style, TextMacro.SECTION_NUMBER);
		footer.print(style, TextMacro.SECTION_PAGE_NUMBER);
		footer.print(style, TextMacro.SECTION_PAGE_TOTAL);

		JCFlow flow = new JCFlow(doc);
		flow.print("first section");
		// Section 2 starts on a new page, page 2.
		flow.newSection();
		flow.print(TextMacro.SECTION_PAGE_NUMBER);
		flow.newPage();
		flow.print(TextMacro.PAGE_NUMBER);
		flow.print(TextMacro.PAGE_TOTAL);
		// While the flow is open the total is not yet known and reads -1.
		assertEquals("-1", texts(doc, 2, "header").get(2), "total unknown while the flow runs");
		flow.endFlow();

		assertEquals(3, doc.getPages().size());
		String[][] headers = { { "1", "i", "3" }, { "2", "ii", "3" }, { "3", "iii", "3" } };
		// Columns are section number, page within the section and pages in the section: section 1
		// is page 1, and section 2 is pages 2 and 3.
		String[][] footers = { { "1", "1", "1" }, { "2", "1", "2" }, { "2", "2", "2" } };
		for (int p = 0; p < 3; p++) {
			assertEquals(List.of(headers[p]), texts(doc, p, "header"), "page " + (p + 1));
			assertEquals(List.of(footers[p]), texts(doc, p, "footer"), "page " + (p + 1));
		}
		assertEquals(List.of("1"), texts(doc, 1, "body"));
		// Macros in the body resolve as well: page 3 of 3.
		assertEquals(List.of("3", "3"), texts(doc, 2, "body"));
	}

	@Test
	void sectionMacrosFromPageBeginOnASectionsLastPage() throws Exception {
		JCDocument doc = FlowDoc.document(null);
		// Prints the three section macros into each page's footer as the page begins, not into the
		// template.
		JCFlow flow = new JCFlow(doc, new FlowDoc.Recorder() {
			public void pageBegin(JCFlowEvent e) {
				JCFrame footer = ((JCPage) e.getCurrentPageArea()).stringToFrame(JCFrame.FOOTER);
				try {
					footer.print(JCTextStyle.NORMAL, TextMacro.SECTION_NUMBER);
					footer.print(JCTextStyle.NORMAL, TextMacro.SECTION_PAGE_NUMBER);
					footer.print(JCTextStyle.NORMAL, TextMacro.SECTION_PAGE_TOTAL);
				} catch (EndOfFrameException x) {
					throw new RuntimeException(x);
				}
			}
		});
		flow.print("1");
		flow.newPage();
		// Page 2 is section 1's last page; its total must still read 2, though its footer was
		// printed at pageBegin before the section ended, and section 2 starts on page 3.
		flow.newSection();
		flow.newPage();
		flow.endFlow();
		String[][] footers = { { "1", "1", "2" }, { "1", "2", "2" }, { "2", "1", "2" }, { "2", "2", "2" } };
		for (int p = 0; p < 4; p++)
			assertEquals(List.of(footers[p]), texts(doc, p, JCFrame.FOOTER), "page " + (p + 1));
	}
}
