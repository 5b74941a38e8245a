package com.klg.jclass.page.render;

import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.Markup;
import com.klg.jclass.util.JCTableDataModel;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Iterator;

/** Represents a JCPageTable object in the flow. */
public class TableMarker extends Render
    implements Cloneable, FlowMarker
{
    /** The JCPageTable object represented by this marker. */
    protected JCPageTable table;

    /** The row number to start marking up. */
    protected int firstRow;

    /** The column number to start marking up. */
    protected int firstColumn;

    /** The text style for the table. */
    protected JCTextStyle style;

    /** The horizontal alignment. */
    protected int alignment;



    /** Creates a TableMarker with no table. */
    public TableMarker()
    {
        this(null, null, -1, -1);
    }

    /** Creates a TableMarker representing the given JCPageTable. */
    public TableMarker(JCPageTable table)
    {
        this(table, null, -1, -1);
    }

    /** Creates a TableMarker representing the given JCPageTable; row and column are ignored. */
    public TableMarker(JCPageTable table, int row, int column)
    {
        // Any constructor call other than the full one leaves the starting cell at -1, -1.
        this(table, null, -1, -1);
    }

    /** Creates a TableMarker representing the given JCPageTable with the given text style. */
    public TableMarker(JCPageTable table, JCTextStyle style)
    {
        this(table, style, -1, -1);
    }

    /** Creates a TableMarker representing the given JCPageTable with the given text style
     * and starting cell.
     */
    public TableMarker(JCPageTable table, JCTextStyle style, int row, int column)
    {
        this.table = table;
        this.style = style;
        firstRow = row;
        firstColumn = column;
    }

    /** Clones the object. */
    public Object clone()
    {
        return super.clone();
    }

    /** Paints a table by using calls to markup methods. */
    public void draw(Graphics2D g)
    {
        // Only markup output is produced here; ordinary graphics draw nothing.
        if (!(g instanceof Markup)) return;
        // A table is emitted only when both starting indices are -1. Any other starting cell draws
        // nothing.
        if (firstRow == -1 && firstColumn == -1) {
            // start a whole new table
            Markup m = (Markup)g;
            m.startTable(table.getColumnCount());
            // Header rows are emitted before the body rows inside the same table.
            if (table.hasHeaders()) outputRows(m, table.getHeaders());
            outputRows(m, table);
            m.endTable();
        }
    }

    /** Returns the table alignment. */
    public int getAlignment()
    {
        // The alignment comes from the table, not from the alignment field, so a table must be
        // set.
        return table.getAlignment();
    }

    /** Returns the table. */
    public JCPageTable getTable()
    {
        return table;
    }

    /** Identifies the table as atomic. */
    public boolean isAtomic()
    {
        return true;
    }

    /** Outputs the rows and cells of the given table as markup. */
    private void outputRows(Markup m, JCPageTable table)
    {
        // Both counters start at -1 and are incremented before use, so the first row and cell are
        // 0.
        int r = -1, c = -1;

        JCTableDataModel data = table.getTableData();
        for (Iterator rowiter = table.getRowList().iterator(); rowiter.hasNext(); ) {
            r++;
            c = -1;
            m.startRow();
            JCPageTable.Row row = (JCPageTable.Row)rowiter.next();
            // A null row is still emitted, as an empty row, so the row count stays aligned with
            // the data model.
            if (row == null) { m.endRow(); continue; }
            for (Iterator iter = row.getCellList().iterator(); iter.hasNext(); ) {
                c++;
                JCPageTable.Cell cr = (JCPageTable.Cell)iter.next();
                if (cr != null && cr.isSpanned()) {
                    Point origin = cr.getSpanOrigin();
                    // A covered cell other than the span origin is skipped.
                    if ((origin.y != r) || (origin.x != c)) continue;
                    m.startCell("left", table.isHeader(), cr.getSpanRows(), cr.getSpanColumns()); // ??? what about alignment?
                } else {
                    m.startCell("left", table.isHeader()); // ??? what about alignment?
                }
                // A cell's frame content takes precedence over the data model value.
                if (cr != null && cr.getFrameRaw() != null) {
                    cr.getFrameRaw().draw((Graphics2D)m);
                } else if (data != null) {
                    Object item = data.getTableDataItem(r, c);
                    if (item != null) {
                        // render the item as text
                        ((Graphics2D)m).drawString(item.toString(), 0f, 0f);
                    } else {
                        // Closes the cell here and skips the closing call below, so each cell is
                        // ended exactly once.
                        m.endCell(table.isHeader());
                        continue;
                    }
                }
                m.endCell(table.isHeader());
            }
            m.endRow();
        }
    }

    /** Specifies a table to draw. */
    public void setTable(JCPageTable table)
    {
        this.table = table;
    }
}
