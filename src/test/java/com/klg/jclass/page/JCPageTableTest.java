/*
 * Exercises JCPageTable with checks on the text, model and render objects it produces. The first
 * test flows a 60-row table through a two-frame template into PostScript output, then counts each
 * row's text in the pages that PostScript.pages returns. The other tests check that rows start at
 * zero, that TableCellRender rejects a cell outside its data model, the width drawn for a spanned
 * cell, the size of the table style list, and that backgrounds print over empty cells. Each test
 * builds its own JCDocument, so no layout state is shared between tests.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.klg.jclass.page.awt.PostScript;
import com.klg.jclass.page.render.TableCellRender;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The test runs on its own thread, so a layout that never finishes fails after 120 seconds instead
 * of stalling the whole run.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JCPageTableTest {

    /**
     * Split with limit -1 keeps trailing empty pieces, so the count is pieces minus one: "a1;xa1;"
     * split on "a1;" gives "", "x", "", which is three pieces and a count of 2. The part is used
     * as a regular expression, and the strings passed here contain no special characters.
     */
    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    void tableRunsOverFramesAndPagesWithItsHeader() throws Exception {
        // a page template with two flow frames, one above the other
        JCPage template = new JCPage("two", new JCUnit.Point(JCUnit.INCHES, 0, 0),
            new JCUnit.Dimension(JCUnit.INCHES, 8.5, 11));
        // The template is its own next page and its own next section, so every overflow page has
        // the same two frames.
        template.setFlowPageTemplate(template);
        template.setFlowSectionTemplate(template);
        template.setPageType(JCPage.PAGE_TYPE_TEMPLATE);
        Vector frames = new Vector();
        frames.add(new JCFrame("top", new JCUnit.Point(JCUnit.INCHES, 1, 1), new JCUnit.Dimension(JCUnit.INCHES, 6.5, 4)));
        frames.add(new JCFrame("bottom", new JCUnit.Point(JCUnit.INCHES, 1, 6), new JCUnit.Dimension(JCUnit.INCHES, 6.5, 4)));
        // One vector serves as both the frame list and the flow frame list, so the table flows
        // into the top frame and then the bottom frame.
        template.setFrameList(frames);
        template.setFlowFrameList(frames);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCDocument doc = new JCDocument(PostScript.printer(out), List.of(template));
        JCFlow flow = new JCFlow(doc);
        // A clone of STYLE_17 is passed here rather than the shared constant itself.
        JCPageTable table = new JCPageTable(doc, 3, new JCUnit.Measure(JCUnit.INCHES, 1.5),
            (JCTableStyle) JCTableStyle.STYLE_17.clone());
        table.createHeaders().addRow(0, new String[] {"HA", "HB", "HC"});
        int rows = 60;
        for (int r = 0; r < rows; r++) {
            table.addRow(new Object[] {"a" + r + ";"});
            table.getCell(r, 1).setCellValue(Integer.valueOf(r));
            table.printToCell(r, 2, "c" + r + ";");
        }
        table.spanCells(rows - 1, 0, 1, 2);
        table.setAllBorders(JCDrawStyle.LINE);
        table.getRow(1).setBackgroundColor(Color.yellow);
        flow.print("Before");
        flow.print(table);
        flow.print("After");
        doc.print();

        List<String> pages = PostScript.pages(out.toByteArray());
        assertTrue(pages.size() >= 2, "pages: " + pages.size());
        String all = String.join("", pages);
        for (int r = 0; r < rows; r++) {
            // Exactly one match per row shows that no row is lost or repeated where the table
            // breaks across frames or pages.
            assertEquals(1, count(all, "a" + r + ";"), "row " + r);
            assertEquals(1, count(all, "c" + r + ";"), "row " + r);
        }
        assertTrue(pages.get(0).startsWith("Before"));
        assertTrue(pages.get(0).contains("a0;") && pages.get(pages.size() - 1).contains("a59;"));
        assertTrue(pages.get(pages.size() - 1).contains("After"));
        // a header heads the part of the table in each frame
        for (int i = 0; i < pages.size() - 1; i++) {
            // The last page is left out because the table can end in that page's top frame, which
            // would leave only one header there.
            assertEquals(2, count(pages.get(i), "HAHBHC"), pages.get(i));
        }
    }

    @Test
    void firstRowIsRowZeroAndRendersStayInTheData() {
        JCDocument doc = new JCDocument(new JCAWTScreenPrinter());
        JCPageTable table = new JCPageTable(doc, 2, JCTableStyle.STYLE_1);
        table.addRow(new Object[] {"x", "y"});
        // The first row added becomes row 0, so the count is 1 and the data item sits at (0, 0).
        assertEquals(1, table.getRowCount());
        assertEquals("x", table.getTableData().getTableDataItem(0, 0));
        // Row 0, column 1 is the last cell of the 1x2 data. One past the row range or one past the
        // column range throws.
        new TableCellRender(table, 0, 1);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new TableCellRender(table, 1, 0));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new TableCellRender(table, 0, 2));
    }

    @Test
    void renderChecksItsCellAgainstTheNewDataModel() {
        JCDocument doc = new JCDocument(new JCAWTScreenPrinter());
        JCPageTable big = new JCPageTable(doc, 2, JCTableStyle.STYLE_1), small = new JCPageTable(doc, 1, JCTableStyle.STYLE_1);
        big.addRow(new Object[] {"x", "y"});
        small.addRow(new Object[] {"z"});
        // A render created without a table reads its cell at getRow() and getColumn() from
        // whatever model is set, which here is the 1x1 small table holding "z".
        TableCellRender fresh = new TableCellRender();
        fresh.setTableData(small.getTableData());
        assertEquals("z", fresh.getTableData().getTableDataItem(fresh.getRow(), fresh.getColumn()));
        TableCellRender cell = new TableCellRender(big, 0, 1);
        // Column 1 does not exist in the one-column model, so setTableData throws, and the next
        // line checks that the render keeps its old model.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> cell.setTableData(small.getTableData()));
        assertEquals(big.getTableData(), cell.getTableData());
    }

    @Test
    void spannedCellFromTheDataModelIsDrawnOverTheSpan() {
        JCDocument doc = new JCDocument(new JCAWTScreenPrinter());
        // Two columns of 72 points each; the span below joins them.
        JCPageTable table = new JCPageTable(doc, 2, new JCUnit.Measure(JCUnit.POINTS, 72), JCTableStyle.STYLE_1);
        table.addRow(new Object[] {"Wide value over both"});
        table.spanCells(0, 0, 1, 2);
        JCFlow flow = new JCFlow(doc);
        flow.print(table);
        flow.endFlow();
        // The test takes the third frame of the first page and the first TableCellRender laid into
        // it.
        JCFrame body = (JCFrame) ((JCPage) doc.getPages().get(0)).getFrameList().get(2);
        TableCellRender cell = (TableCellRender) body.getRenderList().stream()
            .filter(r -> r instanceof TableCellRender).findFirst().get();
        // both columns and the border between them
        assertEquals(144.1, cell.getSize().getWidth().getAs(JCUnit.POINTS), 1e-6);
    }

    @Test
    void tableStyleSizeCountsTheStylesInTheList() {
        // The enumeration is walked to the end to count the styles, and that count must equal
        // size().
        int n = 0;
        for (Enumeration e = JCTableStyle.elements(); e.hasMoreElements(); e.nextElement())
            n++;
        assertEquals(n, JCTableStyle.size());
    }

    @Test
    void rowAndColumnBackgroundsOverEmptyCells() {
        JCDocument doc = new JCDocument(new JCAWTScreenPrinter());
        JCFlow flow = new JCFlow(doc);
        // In each style, row 0 fills only the first of three columns and row 1 starts with null,
        // which leaves empty cells under the row and column backgrounds. The test passes if
        // printing and endFlow do not throw.
        for (JCTableStyle style : new JCTableStyle[] {JCTableStyle.STYLE_16, JCTableStyle.STYLE_17}) {
            JCPageTable table = new JCPageTable(doc, 3, (JCTableStyle) style.clone());
            table.addRow(new Object[] {"x"});
            table.addRow(new Object[] {null, "y"});
            table.getRow(1).setBackgroundColor(Color.yellow);
            flow.print(table);
        }
        flow.endFlow();
    }
}
