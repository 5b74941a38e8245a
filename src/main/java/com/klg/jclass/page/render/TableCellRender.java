package com.klg.jclass.page.render;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;
import com.klg.jclass.page.PageTableCellInfo;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.util.formulae.ExpressionVariable;
import com.klg.jclass.util.formulae.MathScalar;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;

/**
 * Renders a single cell of a JCPageTable.
 */
public class TableCellRender extends Render implements Cloneable
{
    /** The table to get the cell from. */
    protected TableDataModel tableData;

    /** The row number of the cell to draw. */
    protected int row;

    /** The column number of the cell to draw. */
    protected int column;

    /** The JCPageTable to get the cell from, passed to the cell renderer when called. */
    protected JCPageTable table;

    /** Used to paint component-based cell renderers. */
    protected static CellRendererPane cellRendererPane = new CellRendererPane();

    /** The horizontal alignment of the content on the page. */
    protected int horizontalAlignment;

    /** The vertical alignment of the content on the page. */
    protected int verticalAlignment;

    /** True if the background of the cell is to be filled. */
    protected boolean fillBackground;



    /** Creates a TableCellRender that does nothing. */
    public TableCellRender()
    {
    }

    /** Creates an object that renders cell (row, column) from the table.  The size
     *  of the drawing area is determined by the table.
     */
    public TableCellRender(JCPageTable table, int row, int column)
    {
        this(table, row, column, null);
    }

    /** Creates an object that renders cell (row, column) from the table.  The size
     *  of the drawing area is specified by size.  If size is null, the size is
     *  determined by the table.
     */
    public TableCellRender(JCPageTable table, int row, int column, JCUnit.Dimension size)
    {
        // The table must be non-null; the data model is read from it here, before the index check
        // that relies on it.
        tableData = table.getTableData();
        // Negative row or column indices throw, so the draw lookup never sees them.
        if (row < 0 || row >= tableData.getNumRows() || column < 0 || column >= tableData.getNumColumns())
            throw new ArrayIndexOutOfBoundsException("Cell (" + row + ", " + column + ") is out of bounds");
        this.row = row;
        this.column = column;
        this.table = table;
        if (size != null) {
            // With a null size the inherited bounds are left as they are, so the table determines
            // the drawing area.
            this.bounds.assign(size);
        }
    }

    /** Clones the object. */
    public Object clone()
    {
        return super.clone();
    }

    /**
     * Paints the cell at the current origin.
     * @param g the current Graphics2D to use for drawing
     */
    public void draw(Graphics2D g)
    {
        Object cellValue = tableData.getTableDataItem(row, column);
        // Markup targets get their table content from TableMarker, so this path only paints to
        // real graphics.
        if ((cellValue == null) || (g instanceof Markup))
            return;

        // Set before the renderer runs so that any formula evaluated while drawing sees this
        // cell's position.
        ExpressionVariable.setVariable(table, "currentRow", new MathScalar(row));
        ExpressionVariable.setVariable(table, "currentColumn", new MathScalar(column));

        Class valueClass = cellValue.getClass();
        // The renderer is chosen by the value's runtime class. If it is neither light nor
        // component-based, nothing is painted but the clip is still restored.
        JCCellRenderer cRend = EditorRendererRegistry.
            getCentralRegistry().getCellRendererInstance(valueClass, null);

        PageTableCellInfo cInfo = new PageTableCellInfo(table, row, column);
        // Origin and bounds may be in any unit; they are converted to points and truncated to
        // whole points.
        int xPnts = (int)JCUnit.getAsPoints(origin.units, origin.x);
        int yPnts = (int)JCUnit.getAsPoints(origin.units, origin.y);
        int wPnts = (int)JCUnit.getAsPoints(bounds.units, bounds.width);
        int hPnts = (int)JCUnit.getAsPoints(bounds.units, bounds.height);
        // Saved so the cell clip can be undone, keeping later drawing on the page unclipped.
        Rectangle oldClip = g.getClipBounds();
        g.clipRect(xPnts, yPnts, wPnts, hPnts);

        if (cRend instanceof JCLightCellRenderer) {
            // shift the text position by the font metrics and inset the area by one point
            g.setFont(cInfo.getFont());
            FontMetrics fm = g.getFontMetrics();
            // For example, ascent 10 and height 13 give 10 - (13 - 4) = +1 point downward.
            yPnts += fm.getAscent() - (fm.getHeight() - 4);

            // Moves the origin right and down one point and shrinks width and height by one to
            // match.
            xPnts++;  yPnts++;  wPnts--;  hPnts--;
            // the renderer draws relative to the cell's top-left corner
            g.translate(xPnts, yPnts);
            cInfo.setDrawingArea(new Rectangle(0, 0, wPnts, hPnts));
            ((JCLightCellRenderer)cRend).draw(g, cInfo, cellValue, false);
            // Undoes the translation so callers keep their original origin.
            g.translate(-xPnts, -yPnts);

        } else if (cRend instanceof JCComponentCellRenderer) {
            Component editComp = ((JCComponentCellRenderer)cRend).getRendererComponent(cInfo, cellValue, false);
            // Component renderers get the plain cell rectangle, without the inset or font shift.
            cellRendererPane.paintComponent(g, editComp, new Frame(), xPnts, yPnts, wPnts, hPnts, true);
        }
        g.setClip(oldClip);
    }

    /** Returns the column number of the cell to be drawn. */
    public int getColumn()
    {
        return column;
    }

    /** Returns the row number of the cell to be drawn. */
    public int getRow()
    {
        return row;
    }

    /** Returns a table data model. */
    public TableDataModel getTableData()
    {
        return tableData;
    }

    /** Identifies cell render as atomic. */
    public boolean isAtomic()
    {
        return true;
    }

    /** Sets the position (row, column) of the cell to be drawn. */
    public void setCellPosition(int row, int column)
    {
        if (row < 0 || row >= tableData.getNumRows() || column < 0 || column >= tableData.getNumColumns())
            throw new ArrayIndexOutOfBoundsException("Cell (" + row + ", " + column + ") is out of bounds");
        this.row = row;
        this.column = column;
    }

    /** Specifies a table data model. */
    public void setTableData(TableDataModel tableData)
    {
        // The current indices are checked against the new model before it replaces the old one.
        if (row < 0 || row >= tableData.getNumRows() || column < 0 || column >= tableData.getNumColumns())
            throw new ArrayIndexOutOfBoundsException("Cell (" + row + ", " + column + ") is out of bounds");
        this.tableData = tableData;
    }
}
