package com.klg.jclass.page;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.page.render.TableCellRender;
import com.klg.jclass.table.EditableTableDataModel;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.formulae.Expression;
import com.klg.jclass.util.formulae.ExpressionVariable;
import com.klg.jclass.util.formulae.MathScalar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

public class JCPageTable {
    /**
     * Constant for overflow mode #1: columns which exceed the
     * available width of the frame are clipped.
     */
    public final static int OVERFLOW_CLIP_COLUMNS = 1;
    /**
     * Constant for overflow mode #2: columns which exceed the
     * available width of the frame are wrapped.
     */
    public final static int OVERFLOW_WRAP_COLUMNS = 2;
    /**
     * Constant for overflow mode #3: columns which exceed the
     * available width of the frame are torn off.
     */
    public final static int OVERFLOW_TEAROFF_COLUMNS = 3;
    /**
     * Constant for border mode #1.  Indicates that an "internal"
     * border mode is active for this table: the row and column
     * borders are used at the edges of a printed table part.
     */
    public final static int BORDER_USE_INTERNAL = 1;
    /**
     * Constant for border mode #2.  Indicates that an "external"
     * border mode is active for this table: the table's edge
     * borders are used at the perimeter of each printed table part.
     */
    public final static int BORDER_USE_EXTERNAL = 2;
    /**
     * Constant for row/column merge preference #1.  Indicates that the
     * row settings are dominant in table cells if there is a conflict.
     */
    public final static int ROW_DOMINANCE = 1;
    /**
     * Constant for row/column merge preference #2.  Indicates that the
     * column settings are dominant in table cells if there is a conflict.
     */
    public final static int COLUMN_DOMINANCE = 2;
    /**
     * Constant for cell alignment constant #1.  Indicates that no particular
     * cell alignment is specified, and that the row/column merge preference
     * should be used instead.
     */
    public final static int CELL_ALIGNMENT_NONE = 1;
    /**
     * Constant for cell alignment constant #2.  Indicates that the contents
     * of a given cell should be placed at the cell's top margin.
     */
    public final static int CELL_ALIGNMENT_TOP = 2;
    /**
     * Constant for cell alignment constant #3.  Indicates that the contents of a given
     * cell should be centered evenly between the top margin and bottom margin.
     */
    public final static int CELL_ALIGNMENT_CENTER = 3;
    /**
     * Constant for cell alignment constant #4.  Indicates that the contents
     * of a given cell should be placed at the cell's bottom margin.
     */
    public final static int CELL_ALIGNMENT_BOTTOM = 4;


    protected JCDocument document;
    protected JCPageTable header;
    protected JCPageTable mainTable;
    protected List rowList;
    protected List columnList;
    protected JCTableStyle tableStyle;
    protected Cell defaultCell;

    protected int alignment;
    protected int borderMode;
    protected int dominance;
    protected int overflowMode;
    protected int columnCount;
    protected int rowCount;
    protected boolean isHeader;
    protected boolean isComplete;

    protected EditableTableDataModel tableData;

    /**
     * One formatter is shared by all tables, and it is used only for debug text.
     */
    protected static NumberFormat nf = NumberFormat.getNumberInstance();

    /**
     * Empty slots in rowList and cell lists hold these null markers until first use.
     */
    public final static Row UNINITIALISED_ROW = null;
    public final static Cell UNINITIALISED_CELL = null;

/**
 * Constructj a table to be added at a particular location in a document.
 * <P>
 * By default the column widths will be set to 1 inch.
 * @param document JCDocument the document to which this table will be added
 * @param columns int the number of columns in this table
 */
    public JCPageTable(JCDocument document, int columns) {
        this(document, columns, new JCUnit.Measure(JCUnit.INCHES, 1));
    }

/**
 * Constructj a table to be added at a particular location in a document.
 * <P>
 * By default the column widths will be set to 1 inch.
 * @param columns int the number of columns in this table
 * @param document JCDocument the document to which this table will be added
 * @param style JCTableStyle the styles for the table that should be used
 */
    public JCPageTable(JCDocument document, int columns, JCTableStyle style) {
        this(document, columns, new JCUnit.Measure(JCUnit.INCHES, 1), style);
    }

/**
 * Constructj a table to be added at a particular location in a document.
 * <P>
 * @param document JCDocument the document to which this table will be added
 * @param columns int the number of columns in this table
 * @param width JCUnit.Measure the width to which each column will be set
 */
    public JCPageTable(JCDocument document, int columns, JCUnit.Measure width) {
        // The default style is cloned so that changes to this table's style do not reach other
        // tables.
        this(document, (JCPageTable) null, (JCTableStyle) JCTableStyle.STYLE_DEFAULT.clone());
        for (int i = 0; i < columns; i += 1) {
            createColumn(width, i);
        }

        columnCount = columns;
    }

/**
 * Constructj a table to be added at a particular location in a document.
 * <P>
 * @param document JCDocument the document to which this table will be added
 * @param columns int the number of columns in this table
 * @param width JCUnit.Measure the width to which each column will be set
 * @param style JCTableStyle the styles for the table that should be used
 */
    public JCPageTable(JCDocument document, int columns, JCUnit.Measure width, JCTableStyle style) {
        this(document, (JCPageTable) null, style);
        for (int i = 0; i < columns; i += 1) {
            createColumn(width, i);
        }

        columnCount = columns;
    }

    /**
     * Shared setup for every constructor. The table is registered with the document before any row
     * is made. A header receives its main table, and its row data then defaults to inheriting from
     * it.
     */
    protected JCPageTable(JCDocument document, JCPageTable mainTable, JCTableStyle style) {
        // give this table a place to live within the document
        if (mainTable != null) {
            isHeader = true;
            this.mainTable = mainTable;
        } else {
            isHeader = false;
            mainTable = null;
        }
        header = null;
        tableStyle = style;

        JCDebug.print("table", "Creating table\n");
        rowList = new Vector();
        rowCount = 0;
        columnList = new Vector();
        this.document = document;
        this.document.addTable(this);

        // first, look to see if there is a main table
        if (mainTable != null) {
            // main table exists: use its horizontal alignment
            alignment = mainTable.getAlignment();
        } else {
            // default horizontal alignment
            alignment = JCTextStyle.ALIGNMENT_CENTER;
        }

        // create a set of default cell attributes
        defaultCell = new Cell();
        // if this is not a header, use default styles
        if (mainTable == null) {
            defaultCell.setCellAlignment(CELL_ALIGNMENT_TOP);
            JCUnit.Measure margin = new JCUnit.Measure(JCUnit.POINTS, 2);
            defaultCell.setLeftMargin(margin);
            defaultCell.setRightMargin(margin);
            defaultCell.setTopMargin(margin);
            defaultCell.setBottomMargin(margin);
        }
        defaultCell.setStyle(style.getTextStyle());

        // initialise the default data model
        tableData = new PageTableVectorDataSource(this);

        // border mode: external
        borderMode = BORDER_USE_EXTERNAL;

        // row/column merge preference: rows
        dominance = ROW_DOMINANCE;

        // overflow mode: wrap columns
        overflowMode = OVERFLOW_WRAP_COLUMNS;

        // this is not complete yet
        isComplete = false;
    }

/**
 * Create a set of columns and add them to the Table.  The
 * list must contain JCUnit.Measure objects that indicate
 * the width of each Column.
 * <P>Cell styles for each TableColum are initialised with
 * attributes from the Table's own default styles.
 * @param widths List widths of all columns in Table
 */
    public JCPageTable(JCDocument document, List widths) {
        this(document, widths.toArray(), null, (JCTableStyle) JCTableStyle.STYLE_DEFAULT.clone());
    }

    protected JCPageTable(JCDocument document, List widths, JCPageTable mainTable, JCTableStyle style) {
        this(document, widths.toArray(), mainTable, style);
    }

/**
 * Create a set of columns and add them to the Table.  The
 * list must contain JCUnit.Measure objects that indicate
 * the width of each Column.
 * <P>Cell styles for each TableColum are initialised with
 * attributes from the Table's own default styles.
 * @param widths List widths of all columns in Table
 * @param style JCTableStyle Style set for table to be created
 */
    public JCPageTable(JCDocument document, List widths, JCTableStyle style) {
        this(document, widths.toArray(), null, style);
    }

/**
 * Create a set of columns and add them to the Table.  The
 * array must contain JCUnit.Measure objects that indicate
 * the width of each Column.
 * <P>Cell styles for each TableColum are initialised with
 * attributes from the Table's own default styles.
 * @param widths List widths of all columns in Table
 * @param document JCDocument to which this table will be added.
 */
    public JCPageTable(JCDocument document, JCUnit.Measure[] widths) {
        this(document, widths, null, (JCTableStyle) JCTableStyle.STYLE_DEFAULT.clone());
    }

    protected JCPageTable(JCDocument document, JCUnit.Measure[] widths, JCPageTable mainTable, JCTableStyle style) {
        this(document, (Object[]) widths, mainTable, style);
    }

/**
 * Create a set of columns and add them to the Table.  The
 * array must contain JCUnit.Measure objects that indicate
 * the width of each Column.
 * <P>Cell styles for each TableColum are initialised with
 * attributes from the Table's own default styles.
 * @param widths List widths of all columns in Table
 * @param style JCTableStyle
 */
    public JCPageTable(JCDocument document, JCUnit.Measure[] widths, JCTableStyle style) {
        this(document, widths, null, style);
    }

    /**
     * Every width must be a JCUnit.Measure; other objects fail the cast. columnCount is set only
     * after all columns exist.
     */
    protected JCPageTable(JCDocument document, Object[] widths, JCPageTable mainTable, JCTableStyle style) {
        this(document, mainTable, style);
        JCDebug.print("table", "\tinitialising table columns\n");
        // now create the columns
        for (int i = 0; i < widths.length; i += 1) {
            createColumn((JCUnit.Measure) widths[i], i);
        }
        columnCount = widths.length;
        JCDebug.print("table", "Completed table creation\n");
    }

/**
 * Set the values of a row, starting at the given column.
 * The order of the values in the array will correspond to the
 * order of the columns.  Null values will mean leave that
 * cell blank.  Extra values that don't correspond to a
 * column will be truncated.
 */
    public void addRow(int rowNumber, int columnNumber, Object[] text) {
        // Values are written into the data model; no frame text is added. Values beyond the last
        // column are dropped. Example: 5 columns, columnNumber 3 and 4 values give only 2 written.
        int i;
        Row row = getRow(rowNumber);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > (columnCount - columnNumber)) {
            n = columnCount - columnNumber;
        }
        for (i = 0; i < n; i += 1) {
            // null values print nothing
            if (text[i] != null) {
                row.getCell(i + columnNumber).setCellValue(text[i]);
            }
        }
    }

/**
 * Print text into the cells of a row, starting at the given column.
 * The order of the values in the array will correspond to the
 * order of the columns.  Null or empty values will mean leave that
 * cell blank.  Extra values that don't correspond to a
 * column will be truncated.
 */
    public void addRow(int rowNumber, int columnNumber, String[] text) {
        Row row = getRow(rowNumber);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > (columnCount - columnNumber)) {
            n = columnCount - columnNumber;
        }
        for (int i = 0; i < n; i += 1) {
            // null values print nothing
            if (text[i] != null && text[i].length() != 0) {
                JCFrame cellFrame = row.getCell(i + columnNumber).getFrame();
                JCTextStyle style = row.getCell(i + columnNumber).getStyle();
                // use the default style if explicit style not set
                if (style == null) {
                    style = JCTextStyle.stringToStyle("default text");
                }
                try {
                    cellFrame.print(style, text[i]);
                } catch (EndOfFrameException e) {
                }
            }
        }
    }

/**
 * Set the values of a row, starting with the first column.
 * Null values will mean leave that cell blank.  Extra values
 * that don't correspond to a column will be truncated.
 */
    public void addRow(int rowNumber, Object[] text) {
        int i;
        Row row = getRow(rowNumber);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > columnCount) {
            n = columnCount;
        }
        for (i = 0; i < n; i += 1) {
            // null values print nothing
            if (text[i] != null) {
                row.getCell(i).setCellValue(text[i]);
            }
        }
    }

/**
 * Print text into the cells of a row, starting with the first column.
 * Null or empty values will mean leave that cell blank.  Extra values
 * that don't correspond to a column will be truncated.
 */
    public void addRow(int rowNumber, String[] text) {
        int i;
        Row row = getRow(rowNumber);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > columnCount) {
            n = columnCount;
        }
        for (i = 0; i < n; i += 1) {
            // null values print nothing
            if (text[i] != null && text[i].length() != 0) {
                Cell cell = row.getCell(i);
                JCFrame cellFrame = cell.getFrame();
                JCTextStyle style = cell.getStyle();
                // use the default style if explicit style not set
                if (style == null) {
                    style = JCTextStyle.stringToStyle("default text");
                }
                try {
                    cellFrame.print(style, text[i]);
                } catch (EndOfFrameException e) {
                }
            }
        }
    }

/**
 * Add a row to the bottom of the table.  This method will
 * add a row of data starting with the first column.  The
 * order of the values in the array will correspond to the
 * order of the columns.  Null values will mean leave that
 * cell blank.  Extra values that don't correspond to a
 * column will be truncated.
 */
    public void addRow(Object[] text) {
        int i;
        // Writes into the row at index rowCount, so that each call appends below the current last
        // row.
        Row row = getRow(rowCount);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > columnCount) {
            n = columnCount;
        }
        for (i = 0; i < n; i += 1) {
            // null values print nothing
            if (text[i] != null) {
                row.getCell(i).setCellValue(text[i]);
            }
        }
    }

/**
 * Add a row to the bottom of the table.  This method will
 * add a row of data starting with the first column.  The
 * order of the values in the array will correspond to the
 * order of the columns.  Null values will mean leave that
 * cell blank.  Extra values that don't correspond to a
 * column will be truncated.
 */
    public void addRow(String[] text) {
        int i;
        Row row = getRow(rowCount);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > columnCount) {
            n = columnCount;
        }
        for (i = 0; i < n; i += 1) {
            // null values print nothing
            if (text[i] != null && text[i].length() != 0) {
                JCFrame cellFrame = row.getCell(i).getFrame();
                JCTextStyle style = row.getCell(i).getStyle();
                // use the default style if explicit style not set
                if (style == null) {
                    style = JCTextStyle.stringToStyle("default text");
                }
                try {
                    cellFrame.print(style, text[i]);
                } catch (EndOfFrameException e) {
                }
            }
        }
    }

/**
 * Add a row to the bottom of the table.  This method will
 * add a row of data starting with the first column.  The
 * order of the values in the array will correspond to the
 * order of the columns.  All strings will be printed using
 * the specified style.  Extra values that don't correspond to a
 * column will be truncated.
 */
    public void addRow(JCTextStyle style, String[] text) {
        int i;
        Row row = getRow(rowCount);

        int n = text.length;
        // check for text values that exceed the number of columns
        if (n > columnCount) {
            n = columnCount;
        }
        // Unlike the other String overloads, null entries are passed to print as they stand.
        for (i = 0; i < n; i += 1) {
            JCFrame cellFrame = row.getCell(i).getFrame();
            try {
                cellFrame.print(style, text[i]);
            } catch (EndOfFrameException e) {
            }
        }
    }

    /**
     * Repaints the short piece of the dominant border across a junction, where a crossing border
     * of another colour was drawn over it. The piece is half the thicker crossing border each side
     * of the junction. With row dominance the vertical line is the one checked, starting from the
     * junction at the bottom-right of (rowStart, columnStart); with column dominance the
     * horizontal one is.
     */
    private void checkBorderIntersection(JCFrame frame, int rowStart, int columnStart, JCUnit.Measure x, JCUnit.Measure y) {
/*
.  .  .  .  .  .  .
|--------|--------
|        |
|        |
|--------|--------
.        .
 */
        JCDrawStyle dominantNext, crossing, dominant;
        JCDrawStyle crossingNext = null;

        // case 1: row dominant
        if (dominance == ROW_DOMINANCE) {
            if (rowStart + 1 >= rowCount) {
                return;
            }
            dominant = getRawRightBorder(rowStart, columnStart);
            dominantNext = getRawRightBorder(rowStart + 1, columnStart);
            crossing = getRawBottomBorder(rowStart, columnStart);
            // past the last column there is no border
            if (columnStart + 1 < columnCount) {
                crossingNext = getRawBottomBorder(rowStart, columnStart + 1);
            }
        } else {
            // case 2: column dominant
            if (columnStart + 1 >= columnCount) {
                return;
            }
            dominant = getRawBottomBorder(rowStart, columnStart);
            dominantNext = getRawBottomBorder(rowStart, columnStart + 1);
            crossing = getRawRightBorder(rowStart, columnStart);
            if (rowStart + 1 < rowCount) {
                crossingNext = getRawRightBorder(rowStart + 1, columnStart);
            }
        }

        // crossing borders that match need no intersection
        if ((crossing != null && crossing.equals(crossingNext))
                || crossing == crossingNext) {
            return;
        }

        Color crossingColor;

        if (crossingNext != null)
            crossingColor = crossingNext.getForegroundColor();
        else
            crossingColor = crossing.getForegroundColor();

        // only redraw the intersection if the borders on both sides match
        if (dominant == null || !dominant.equals(dominantNext) || dominant.getForegroundColor() == null) {
            return;
        }
        // same color as the crossing border: nothing to do
        if (dominant.getForegroundColor().equals(crossingColor)) {
            return;
        }

        JCUnit.Measure extent = new JCUnit.Measure();
        if (crossing != null) {
            extent.assign(crossing.getDrawnWidth());
        }
        if (crossingNext != null) {
            JCUnit.Measure nextWidth = crossingNext.getDrawnWidth();
            if (nextWidth.greaterThan(extent))
                extent.assign(nextWidth);
        }
        // Half the thicker crossing border is used each way. Example: crossing borders of 3pt and
        // 1pt give 1.5pt above and below the junction.
        extent.divide(2);
        if (dominance == ROW_DOMINANCE) {
            JCUnit.Measure y1 = (JCUnit.Measure) y.clone();
            JCUnit.Measure y2 = (JCUnit.Measure) y.clone();
            y1.subtract(extent);
            y2.add(extent);
            drawBorder(frame, dominant, x, y1, x, y2);
        } else {
            JCUnit.Measure x1 = (JCUnit.Measure) x.clone();
            JCUnit.Measure x2 = (JCUnit.Measure) x.clone();
            x1.subtract(extent);
            x2.add(extent);
            drawBorder(frame, dominant, x1, y, x2, y);
        }
    }

    /**
     * Lays out once. The header goes first so that its border widths and row count are known; an
     * empty header is removed for good. nf is limited to 3 fraction digits on every call.
     */
    public void completeLayout() {
        if (!isComplete) {
            if (hasHeaders()) {
                header.completeLayout();
                if (header.getRowCount() == 0) {
                    // empty header: disable from now on
                    header = null;
                }
            }
            computeRowHeights();
            isComplete = true;
        }
        nf.setMaximumFractionDigits(3);
    }

    /**
     * Works in two passes. First, every row gets its basic height from its own cells. Then each
     * cell that spans several rows pushes any height it still lacks into the rows it covers, as
     * extra height. Rows with a fixed height never grow.
     */
    private void computeRowHeights() {
        // compute basic heights
        JCDebug.print("table", "computing row heights\n");
        // getRow, not rowList.get, is used here so that padding rows left as null are created
        // before they are measured. The second pass relies on every entry in rowList already being
        // a Row.
        for (int row = 0; row < rowCount; row += 1) {
            getRow(row).basicHeight();
        }

        // adjust for spanning cell heights
        // rows must already have been checked out
        JCDebug.print("table", "Adjusting for spanned cell heights\n");
        for (int rowNumber = 0; rowNumber < rowCount; rowNumber += 1) {
            Row row = (Row) rowList.get(rowNumber);
            JCDebug.print("table", "\tinitial row height: row " + rowNumber + " = " + row.getHeight() + "\n");

            // check every spanned cell in the row
            List cells = row.getCellList();
            int n = cells.size();
            for (int cellNumber = 0; cellNumber < n; cellNumber += 1) {
                Cell cell = (Cell) cells.get(cellNumber);
                if (cell == UNINITIALISED_CELL || !cell.isSpanned()) {
                    continue;
                }
                // not the root cell?
                if (cell.getSpanOrigin().y != rowNumber || cell.getSpanOrigin().x != cellNumber) {
                    continue;
                }
                // check how far this cell's span goes
                int colSpan = cell.getSpanColumns();
                // Column span counts are gathered here so that Column.getLeftBorderWidth and
                // getRightBorderWidth can tell which columns have a span crossing their edge. For
                // a span over columns 2..4, column 2 and column 3 each get a departing span, and
                // columns 3 and 4 each get an arriving span.
                if (colSpan > 1) {
                    // record arriving and departing spans on the columns
                    Column firstColumn = getColumn(cellNumber);
                    for (int i = 1; i < colSpan; i += 1) {
                        firstColumn.addDepartingSpan();
                        firstColumn = getColumn(cellNumber + i);
                        firstColumn.addArrivingSpan();
                    }
                }

                int rowSpan = cell.getSpanRows();
                // do we have a row span?
                if (rowSpan == 1) {
                    // not interesting
                    continue;
                }
                JCDebug.print("table", "\tHave spanned cell (" + rowNumber + ", " + cellNumber + ")\n");
                JCDebug.print("table", "\tspans " + rowSpan + " rows\n");

                // remainingExtraHeight starts as the height the spanned cell needs. The spanned
                // rows' basic heights are then subtracted from it, so what is left is the
                // shortfall.
                JCUnit.Measure remainingExtraHeight = (JCUnit.Measure) cell.fixHeight().clone();
                JCUnit.Measure totalExtraHeight = new JCUnit.Measure();
                Row spanRow;
                // now go through each row spanned by the cell,
                // looking to see which ones accomodate the extra
                // vertical space required by the cell
                int expandable = 0;
                for (int j = 0; j < rowSpan; j += 1) {
                    spanRow = (Row) rowList.get(j + rowNumber);
                    remainingExtraHeight.subtract(spanRow.getHeight());
                    totalExtraHeight.add(spanRow.getExtraHeight());
                    JCDebug.print("table", "\t\tprocessing span in row " + (j+rowNumber) + ": basic height = " +
                        spanRow.getHeight());
                    if (spanRow.hasFixedHeight()) {
                        JCDebug.print("table", " (fixed)");
                    }
                    JCDebug.print("table", " extra height = " + spanRow.getExtraHeight() + "\n");
                    if (!spanRow.hasFixedHeight()) {
                        expandable += 1;
                    }
                }
                JCDebug.print("table", "\t\tspan can expand across " + expandable + " rows\n");

                // at this point, remainingExtraHeight is positive if we need more vertical space
                // expandable is the number of expandable rows
                if (remainingExtraHeight.lessThan(totalExtraHeight)) {
                    JCDebug.print("table", "\t\tsufficient extra space: no expansion necessary\n");
                    continue;
                }
                if (expandable == 0) {
                    JCDebug.print("table", "\tNo expandable rows!  giving up.\n");
                    continue;
                }
                // now let's try to adjust the extra space in the
                // expandable rows
                // start by giving each row, in turn, the same portion
                JCUnit.Measure proportion = (JCUnit.Measure) remainingExtraHeight.clone();
                proportion.divide(expandable);
                JCUnit.Measure threshold = new JCUnit.Measure();
                for (int j = 0; j < rowSpan; j += 1) {
                    spanRow = (Row) rowList.get(j + rowNumber);
                    if (spanRow.hasFixedHeight()) {
                        continue;
                    }
                    JCUnit.Measure extraHeight = spanRow.getExtraHeight();
                    // expandable counts down as rows are visited. The recomputed share therefore
                    // covers only the rows still to come. It is only recomputed while the
                    // remaining shortfall is above zero.
                    expandable -= 1;
                    if (proportion.lessThan(extraHeight)) {
                        // already have enough
                        remainingExtraHeight.subtract(extraHeight);
                        // recompute the portion for the remaining rows
                        if (remainingExtraHeight.greaterThan(threshold)) {
                            proportion.assign(remainingExtraHeight);
                            proportion.divide(expandable);
                        }
                    } else {
                        // need more space
                        spanRow.setExtraHeight(proportion);
                        remainingExtraHeight.subtract(proportion);
                    }
                }
            }
        }
        // print out the rows
        for (int rowNumber = 0; rowNumber < rowCount; rowNumber += 1) {
            Row row = (Row) rowList.get(rowNumber);
            JCDebug.print("table", "\tfinal row height: row " + rowNumber + " = " + row.getHeight() + "\n");
        }

    }

    /**
     * Alternating colours apply to columns only when the pattern is not row oriented. Even indices
     * take c1, odd ones c2.
     */
    protected void createColumn(JCUnit.Measure width, int n) {
        Column col = new Column(width, n);
        columnList.add(col);

        if (tableStyle.getAlternate() != null && tableStyle.getAlternate().rowOriented == false) {
            if (n % 2 == 0) {
                col.setBackgroundColor(tableStyle.getAlternate().c1);
            } else {
                col.setBackgroundColor(tableStyle.getAlternate().c2);
            }
        }
    }

/**
 * Create header table columns for table.  This call is not
 * valid if the table is itself a header.
 * <P>The returned object is a JCPageTable object.
 * @return JCPageTable
 */
public JCPageTable createHeaders() {
    // Headers cannot have headers. The header copies the current column widths; later width
    // changes are not copied across.
    if (isHeader) {
        throw (new IllegalArgumentException("Can't create headers for headers"));
    }

    // collect header widths
    List headerWidths = new Vector();
    for (int i = 0; i < columnCount; i += 1) {
        headerWidths.add(((Column) columnList.get(i)).getWidth());
    }
    // The header is also registered with the document by its constructor.
    header = new JCPageTable(document, headerWidths, this, tableStyle.getHeaderStyle());
    return header;
}

    /**
     * Fill styles are looked up by a name built from the colour and created once. Later calls with
     * the same colour reuse the immutable style.
     */
    private void drawBackground(JCFrame frame, Color backgroundColor,
                        JCUnit.Measure x1, JCUnit.Measure y1,
                        JCUnit.Measure x2, JCUnit.Measure y2) {
        JCDrawStyle style = JCDrawStyle.stringToStyle("__tableFillStyle" + backgroundColor.toString());
        if (style == null) {
            style = new JCDrawStyle("__tableFillStyle" + backgroundColor.toString());
            style.setFillForegroundColor(backgroundColor);
            style.makeImmutable();
        }
        JCUnit.Point topLeft = null;
        JCUnit.Point bottomRight = null;

        // Both corners are expressed in the x measure's units. A y in other units is converted
        // first.
        if (x1.units == y1.units) {
            topLeft = new JCUnit.Point(x1.units, x1.distance, y1.distance);
        } else {
            topLeft = new JCUnit.Point(x1.units, x1.distance, y1.getAs(x1.units));
        }

        if (x2.units == y2.units) {
            bottomRight = new JCUnit.Point(x2.units, x2.distance, y2.distance);
        } else {
            bottomRight = new JCUnit.Point(x2.units, x2.distance, y2.getAs(x2.units));
        }

        JCDebug.print("table", "drawing background (" + nf.format(topLeft.x) + ", " + nf.format(topLeft.y) + ") - (" +
            nf.format(bottomRight.x) + ", " + nf.format(bottomRight.y) + ")\n");
        List list = frame.getRenderList();
        BoxRender render = new BoxRender(topLeft, bottomRight, style);
        render.setFilled(true);
        list.add(render);
    }

    private void drawBorder(JCFrame frame, JCDrawStyle borderStyle,
                        JCUnit.Measure x1, JCUnit.Measure y1,
                        JCUnit.Measure x2, JCUnit.Measure y2) {
        JCUnit.Point[] points = new JCUnit.Point[2];

        // A border with no foreground colour is never drawn.
        if (borderStyle.getForegroundColor() == null) {
            return;
        }

        if (x1.units == y1.units) {
            points[0] = new JCUnit.Point(x1.units, x1.distance, y1.distance);
        } else {
            points[0] = new JCUnit.Point(x1.units, x1.distance, y1.getAs(x1.units));
        }

        if (x2.units == y2.units) {
            points[1] = new JCUnit.Point(x2.units, x2.distance, y2.distance);
        } else {
            points[1] = new JCUnit.Point(x2.units, x2.distance, y2.getAs(x2.units));
        }

        JCDebug.print("table", "drawing border (" + nf.format(points[0].x) + ", " + nf.format(points[0].y) + ") - (" +
            nf.format(points[1].x) + ", " + nf.format(points[1].y) + ")\n");
        List list = frame.getRenderList();
        LineRender render = new LineRender(points, borderStyle);
        list.add(render);
    }

    /**
     * Paints backgrounds set on single cells. A spanned position takes its colour from the span
     * root and is always painted, so that spans cover the row and column bands beneath them.
     * Column widths are measured during the first row and reused for the rows that follow.
     */
    private void drawCellBackgrounds(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn,
                             JCUnit.Measure topX, JCUnit.Measure topY) {
        if (startRow < 0 || endRow >= rowCount || startRow > endRow) {
            throw (new IllegalArgumentException("Invalid row range"));
        }
        if (startColumn < 0 || endColumn >= columnCount || startColumn > endColumn) {
            throw (new IllegalArgumentException("Invalid column range"));
        }
        // draw cell backgrounds, slicing row-wise
        JCDebug.print("table", "drawing cell backgrounds [" + startRow + "..." + endRow + "]x[" + startColumn + "..." + endColumn + "]\n");
        JCUnit.Measure leftX = new JCUnit.Measure();
        JCUnit.Measure currentY = (JCUnit.Measure) topY.clone();
        JCUnit.Measure rightX = new JCUnit.Measure();
        JCUnit.Measure bottomY = new JCUnit.Measure();
        JCUnit.Measure[] widths = new JCUnit.Measure[(endColumn - startColumn + 1)];

        JCUnit.Measure headerCorrection;
        if (hasHeaders()) {
            headerCorrection = getHeaderBorder().getDrawnWidth();
            headerCorrection.divide(2);
        } else {
            headerCorrection = new JCUnit.Measure();
        }

        for (int row = startRow; row <= endRow; row += 1) {
            JCDebug.print("table", "\tcell backgrounds row# " + row + "\n");
            bottomY.assign(currentY);
            bottomY.add(getRow(row).getDrawnHeight(row == startRow, row == endRow));
            if (row == startRow) {
                // adjust top of first row
                currentY.subtract(headerCorrection);
            }
            leftX.assign(topX);

            for (int column = startColumn; column <= endColumn; column += 1) {
                JCDebug.print("table", "\tcell backgrounds column# " + column + "\n");
                // if this is the first row we're passing through,
                // store the column widths that we've computed
                if (row == startRow) {
                    widths[column - startColumn] = getColumn(column).getDrawnWidth(column == startColumn, column == endColumn);
                    JCDebug.print("table", "\t\tstore width " + nf.format(widths[column - startColumn].distance) + "\n");
                }
                rightX.assign(leftX);
                rightX.add(widths[column - startColumn]);
                JCDebug.print("table", "drawing cell at (" + nf.format(leftX.distance) + ", " + nf.format(currentY.distance) +
                    ") to (" + nf.format(rightX.distance) + ", " + nf.format(bottomY.distance) + ")\n");
                Cell cell = getCellRaw(row, column);
                // skip processing if no cell is defined here
                if (cell != null) {
                    if (cell.isSpanned()) {
                        cell = getCell(row, column);
                    }
                    if (cell.isSpanned() || !cell.isBackgroundColorInherited()) {
                        Color backgroundColor = cell.getBackgroundColor();

                        // if there's no color here, use the frame's background color
                        if (backgroundColor == null) {
                            backgroundColor = frame.getColor();
                        }

                        if (backgroundColor != null) {
                            drawBackground(frame, backgroundColor, leftX, currentY, rightX, bottomY);
                        }
                    }
                }

                // adjust column pointer
                leftX.assign(rightX);
            }
            // adjust row pointer
            currentY.assign(bottomY);
        }
    }

    /**
     * Paints column background colours in vertical bands. Runs of non-spanned cells are merged
     * into one box, and spanned cells are skipped so that the span's own background can show.
     * Header tables skip columns whose main table column has no colour either.
     */
    private void drawColumnBackgrounds(JCFrame frame, int startColumn, int endColumn, int startRow, int endRow,
                                JCUnit.Measure topX, JCUnit.Measure topY, JCUnit.Measure bottomY) {
        // draw background colors on a columnar basis
        if (startColumn < 0 || endColumn >= columnCount || startColumn > endColumn) {
            throw (new IllegalArgumentException("Invalid column range"));
        }
        JCUnit.Measure x = (JCUnit.Measure) topX.clone();
        JCUnit.Measure xNext = new JCUnit.Measure();

        // The bands start half the header border higher, so that no gap shows between header and
        // body.
        if (hasHeaders()) {
            // adjust for header borders
            JCUnit.Measure originalTop = topY;
            topY = getHeaderBorder().getDrawnWidth();
            // convert size to half and negative
            topY.divide(-2.0);
            topY.add(originalTop);
        }

        for (int column = startColumn; column <= endColumn; column += 1) {
            Column tableColumn = getColumn(column);
            xNext.assign(x);
            xNext.add(tableColumn.getDrawnWidth(column == startColumn, column == endColumn));
            boolean background = tableColumn.isBackgroundColorInherited();
            // if using the main table's column, check to see if the main
            // table also has the background color inherited
            if (background && isHeader()) {
                background = mainTable.getColumn(column).isBackgroundColorInherited();
            }
            // only bother painting if we're not inheriting
            if (!background) {
                // paint the background
                Color backgroundColor = tableColumn.getBackgroundColor();

                JCUnit.Measure leftY = (JCUnit.Measure) topY.clone();
                JCUnit.Measure rightY = (JCUnit.Measure) leftY.clone();
                // collect adjacent non-spanned rows into a single background
                int drawMarker = -1;
                for (int row = startRow; row <= endRow; row += 1) {
                    Cell cell = getCellRaw(row, column);
                    // A spanned cell ends the current band, and the band restarts after it. rightY
                    // still advances by the row height, so that later bands stay aligned.
                    if (cell != null && cell.isSpanned()) {
                        // flush record?
                        if (drawMarker >= 0) {
                            drawBackground(frame, backgroundColor, x, leftY, xNext, rightY);
                            drawMarker = -1;
                            leftY = (JCUnit.Measure) rightY.clone();
                        }
                        rightY.add(getRow(row).getDrawnHeight(row == startRow, row == endRow));
                    } else {
                        // cell is not spanned
                        // update the collecting band if it's moving
                        if (drawMarker == -1) {
                            leftY = (JCUnit.Measure) rightY.clone();
                        }
                        rightY.add(getRow(row).getDrawnHeight(row == startRow, row == endRow));
                        drawMarker = row;
                    }
                }
                // any live drawing marker?
                if (drawMarker >= 0) {
                    drawBackground(frame, backgroundColor, x, leftY, xNext, rightY);
                }
            }
            // advance the column cursor in any case
            x.assign(xNext);
        }
    }

    /**
     * Draws one vertical gridline down the printed rows, in one stroke per run of identical style.
     * Each stroke is stretched by half the crossing border at its ends, so that joints meet
     * without gaps. heights must hold drawn row heights indexed by absolute row number.
     */
    private void drawColumnBorder(JCFrame frame, int columnNumber, int startRow, int startColumn, int endRow, int endColumn,
                              JCUnit.Measure x, JCUnit.Measure y,
                              JCUnit.Measure[] heights) {
        JCUnit.Measure y1 = new JCUnit.Measure();
        JCUnit.Measure y2 = new JCUnit.Measure();

        JCDrawStyle border;

        JCUnit.Measure upDistance;
        // check top border if necessary
        if (startRow != 0 && borderMode != BORDER_USE_EXTERNAL && !hasHeaders()) {
            // use record of intersection from above
            upDistance = getIntersectionBorderOffset(startRow - 1, columnNumber, false);
        } else {
            // check to see if we have a header
            if (hasHeaders()) {
                upDistance = getHeaderBorder().getDrawnWidth();
            } else {
                upDistance = getTopBorder().getDrawnWidth();
            }
        }

        JCUnit.Measure downDistance;
        // check bottom border if necessary
        if (endRow != rowCount - 1 && borderMode != BORDER_USE_EXTERNAL) {
            // use bottom intersection
            downDistance = getIntersectionBorderOffset(endRow, columnNumber, false);
        } else {
            if (isHeader()) {
                downDistance = getHeaderBorder().getDrawnWidth();
            } else {
                downDistance = getBottomBorder().getDrawnWidth();
            }
        }

        // treat any width below the minimum as zero
        JCUnit.Measure MINIMUM_WIDTH = new JCUnit.Measure(JCUnit.POINTS, 1);
        JCUnit.Measure ZERO_WIDTH = new JCUnit.Measure(JCUnit.POINTS, 0);
        if (upDistance.lessThan(MINIMUM_WIDTH))
            upDistance.assign(ZERO_WIDTH);
        if (downDistance.lessThan(MINIMUM_WIDTH))
            downDistance.assign(ZERO_WIDTH);

        // divide both distances in half
        upDistance.divide(2);
        downDistance.divide(2);

        // current vertical position, so that the caller's value stays intact
        JCUnit.Measure currentY = (JCUnit.Measure) y.clone();

        // expand so that y1 corresponds to the top of the start border, top
        y1.assign(y);
        y1.subtract(upDistance);

        // get current border and remember it (for use in case border style changes)
        border = getEffectiveColumnBorder(startRow, columnNumber, startColumn, endColumn);

        JCDrawStyle testBorder;

        // scan the column and adjust each row by the necessary amount
        for (int row = startRow; row <= endRow; row += 1) {

            testBorder = getEffectiveColumnBorder(row, columnNumber, startColumn, endColumn);

            // A change of style ends the current stroke at this row's junction and begins the next
            // stroke there. A null style means no line is drawn for that run.
            if ((border != null && !border.equals(testBorder))
                         || (border == null && testBorder != null)) {
                // the border style changes here:
                // print the current border with the correct length
                JCUnit.Measure rowMeetingDownDistance = getIntersectionBorderOffset(row, columnNumber, false);
                // apply distance check
                if (rowMeetingDownDistance.lessThan(MINIMUM_WIDTH)) {
                    rowMeetingDownDistance.assign(ZERO_WIDTH);
                }

                // bisect distance
                rowMeetingDownDistance.divide(2);

                if (border != null) {
                    y2.assign(currentY);
                    y2.add(rowMeetingDownDistance);
                    // draw the previous border with a fudged height
                    drawBorder(frame, border, x, y1, x, y2);
                }
                // continue, starting a new line
                border = testBorder;
                y1.assign(currentY);
                y1.subtract(rowMeetingDownDistance);
            }
            // adjust the offset
            currentY.add(heights[row]);
        }

        // handle special case of last entries
        if (border != null) {
            y2.assign(currentY);
            y2.add(downDistance);
            drawBorder(frame, border, x, y1, x, y2);
        }
    }

    /**
     * Row counterpart of drawColumnBackgrounds. Runs of non-spanned cells in the row are merged
     * into one box, and spanned cells are skipped.
     */
    private void drawRowBackgrounds(JCFrame frame, int startRow, int endRow, int startColumn, int endColumn,
                             JCUnit.Measure leftX, JCUnit.Measure yOffset, JCUnit.Measure rightX) {
        // correct range
        if (startRow < 0 || endRow >= rowCount || startRow > endRow) {
            throw (new IllegalArgumentException("Invalid row range"));
        }
        Color color;
        JCUnit.Measure yNext = new JCUnit.Measure();
        JCUnit.Measure y = (JCUnit.Measure) yOffset.clone();

        JCUnit.Measure headerCorrection;
        if (hasHeaders()) {
            headerCorrection = getHeaderBorder().getDrawnWidth();
            headerCorrection.divide(2);
        } else {
            headerCorrection = new JCUnit.Measure();
        }

        for (int row = startRow; row <= endRow; row += 1) {
            JCDebug.print("table", "** Drawing background for row " + row + " **\n");
            Row tableRow = getRow(row);
            yNext.assign(y);
            yNext.add(tableRow.getDrawnHeight(row == startRow, row == endRow));
            if (row == startRow) {
                // adjust top of first row
                y.subtract(headerCorrection);
            }

            if (!tableRow.isBackgroundColorInherited()) {
                // paint the background
                color = tableRow.getBackgroundColor();
                JCUnit.Measure left = null;

                JCUnit.Measure right = (JCUnit.Measure) leftX.clone();
                left = (JCUnit.Measure) right.clone();
                // collect adjacent non-spanned cells into a single background
                int drawMarker = -1;
                for (int column = startColumn; column <= endColumn; column += 1) {
                    Cell cell = getCellRaw(row, column);
                    if (cell != null && cell.isSpanned()) {
                        // flush record?
                        if (drawMarker >= 0) {
                            drawBackground(frame, color, left, y, right, yNext);
                            drawMarker = -1;
                            left = (JCUnit.Measure) right.clone();
                        }
                        right.add(getColumn(column).getDrawnWidth(column == startColumn, column == endColumn));
                    } else {
                        // cell is not spanned
                        // update the collecting band if it's moving
                        if (drawMarker == -1) {
                            left = (JCUnit.Measure) right.clone();
                        }
                        right.add(getColumn(column).getDrawnWidth(column == startColumn, column == endColumn));
                        drawMarker = column;
                    }
                }
                // any live drawing marker?
                if (drawMarker >= 0) {
                    drawBackground(frame, color, left, y, right, yNext);
                }
            }
            y.assign(yNext);
        }
    }

    /**
     * Horizontal counterpart of drawColumnBorder. It draws one gridline across the printed columns
     * in runs of one style. Ends are extended by half the crossing border. widths is indexed by
     * absolute column number.
     */
    private void drawRowBorder(JCFrame frame, int rowNumber, int startRow, int startColumn, int endRow, int endColumn,
                               JCUnit.Measure x1, JCUnit.Measure y, JCUnit.Measure[] widths) {
        JCUnit.Measure x2 = new JCUnit.Measure();
        JCUnit.Measure x = (JCUnit.Measure) x1.clone();

        JCDrawStyle border;
        JCUnit.Measure leftDistance;
        // check left border if necessary
        if (startColumn != 0 && borderMode != BORDER_USE_EXTERNAL) {
            // use record of intersection from left
            leftDistance = getIntersectionBorderOffset(rowNumber, startColumn - 1, true);
        } else {
            leftDistance = getLeftBorder().getDrawnWidth();
        }

        JCUnit.Measure rightDistance;
        // check right border if necessary
        if (endColumn != columnCount - 1 && borderMode != BORDER_USE_EXTERNAL) {
            // use right intersection
            rightDistance = getIntersectionBorderOffset(rowNumber, endColumn, true);
        } else {
            rightDistance = getRightBorder().getDrawnWidth();
        }

        // treat any width below the minimum as zero
        JCUnit.Measure MINIMUM_WIDTH = new JCUnit.Measure(JCUnit.POINTS, 1);
        JCUnit.Measure ZERO_WIDTH = new JCUnit.Measure(JCUnit.POINTS, 0);
        if (leftDistance.lessThan(MINIMUM_WIDTH)) {
            leftDistance.assign(ZERO_WIDTH);
        }
        if (rightDistance.lessThan(MINIMUM_WIDTH)) {
            rightDistance.assign(ZERO_WIDTH);
        }

        // divide both distances in half
        leftDistance.divide(2);
        rightDistance.divide(2);

        // xStart corresponds to the left edge of the start border
        JCUnit.Measure xStart = (JCUnit.Measure) x1.clone();
        xStart.subtract(leftDistance);

        // get current border and remember it (for use in case border style changes)
        border = getEffectiveRowBorder(rowNumber, startColumn, startRow, endRow);

        JCDebug.print("table", "rowBorder:  drawing row " + rowNumber + "\n");
        JCDebug.print("table", "\tinitial border style is " + border + "\n");
        JCDrawStyle testBorder;
        x2.assign(x);

        // scan the row and adjust each column by the necessary amount
        for (int column = startColumn; column <= endColumn; column += 1) {
            testBorder = getEffectiveRowBorder(rowNumber, column, startRow, endRow);
            JCDebug.print("table", "\tborder style in column " + column + " is " + testBorder + "\n");
            JCDebug.print("table", "\t\tprevious border style is " + border + "\n");
            if ((border != null && !border.equals(testBorder))
                         || (border == null && testBorder != null)) {
                // the border style changes here:
                // print the current border with the correct length
                JCUnit.Measure columnMeetingRightDistance = getIntersectionBorderOffset(rowNumber, column, true);

                // apply distance check
                if (columnMeetingRightDistance.lessThan(MINIMUM_WIDTH)) {
                    columnMeetingRightDistance.assign(ZERO_WIDTH);
                }

                // bisect distance
                columnMeetingRightDistance.divide(2);

                if (border != null) {
                    x2.assign(x);
                    x2.add(columnMeetingRightDistance);

                    // draw the previous border with a fudged length
                    drawBorder(frame, border, xStart, y, x2, y);
                }
                // continue, starting a new line
                border = testBorder;
                xStart.assign(x);
                xStart.subtract(columnMeetingRightDistance);
            }
            // adjust the offset
            x.add(widths[column]);
        }

        // handle special case of last entries
        if (border != null) {
            x.add(rightDistance);
            drawBorder(frame, border, xStart, y, x, y);
        }
    }

    /**
     * Table background first. Then the non-dominant direction, then the dominant one so that it
     * paints over, and cell backgrounds last. The order is what makes ROW_DOMINANCE or
     * COLUMN_DOMINANCE win where colours overlap.
     */
    private void drawTableBackgrounds(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn,
                               JCUnit.Measure topX, JCUnit.Measure topY, JCUnit.Measure rightX, JCUnit.Measure rightY) {

        JCUnit.Measure top;

        JCUnit.Measure headerCorrection;
        if (hasHeaders()) {
            headerCorrection = getHeaderBorder().getDrawnWidth();
            headerCorrection.divide(2);
        } else {
            headerCorrection = new JCUnit.Measure();
        }

        // fill table background
        Color color = getBackgroundColor();
        if (color != null) {
            top = (JCUnit.Measure) topY.clone();
            top.subtract(headerCorrection);
            drawBackground(frame, color, topX, top, rightX, rightY);
        }
        // draw background colors based on preference
        if (dominance == ROW_DOMINANCE) {
            drawColumnBackgrounds(frame, startColumn, endColumn, startRow, endRow,
                                topX, topY,  rightY);
            drawRowBackgrounds(frame, startRow, endRow, startColumn, endColumn,
                                topX, topY,  rightX);
        } else {
            drawRowBackgrounds(frame, startRow, endRow, startColumn, endColumn,
                                topX, topY, rightX);
            drawColumnBackgrounds(frame, startColumn, endColumn, startRow, endRow,
                                topX, topY,  rightY);
        }
        drawCellBackgrounds(frame, startRow, startColumn, endRow, endColumn, topX, topY);
    }

    /**
     * Draws all gridlines of one printed part and then repairs the junctions. The dominant
     * direction is drawn last so that it lies on top. The outer edges come last of all, in the
     * same dominance order.
     */
    private void drawTableBorders(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn,
                               JCUnit.Measure x1, JCUnit.Measure y1) {
        JCUnit.Measure[] columnWidths = new JCUnit.Measure[columnCount];
        JCUnit.Measure[] rowHeights = new JCUnit.Measure[rowCount];
        // remember the upper left coordinates of this table
        JCUnit.Measure x = (JCUnit.Measure) x1.clone();
        JCUnit.Measure y = (JCUnit.Measure) y1.clone();

        int realStartRow, realEndRow, realStartColumn, realEndColumn;
        boolean external = (borderMode == BORDER_USE_EXTERNAL);

        for (int row = startRow; row <= endRow; row += 1) {
            rowHeights[row] = getRow(row).getDrawnHeight(row == startRow, row == endRow);
        }
        for (int column = startColumn; column <= endColumn; column += 1) {
            columnWidths[column] = getColumn(column).getDrawnWidth(column == startColumn, column == endColumn);
        }

        // In internal mode a part that begins after column 0 also draws the border of the column
        // before it, at the left edge. The width of that earlier column is set to zero so that the
        // line falls at x1. Rows behave the same way unless headers provide the top edge. The
        // final table row or column is left to the outer-edge pass below.
        if (external == false) {
            // we have "internal" borders
            realStartRow = startRow;
            realEndRow = endRow;
            realStartColumn = startColumn;
            realEndColumn = endColumn;
            if (startColumn > 0) {
                realStartColumn = startColumn - 1;
                columnWidths[realStartColumn] = new JCUnit.Measure();
            }
            if (endColumn + 1 == columnCount) {
                realEndColumn = endColumn - 1;
            }
            if (startRow > 0 && !hasHeaders()) {
                realStartRow = startRow - 1;
                rowHeights[realStartRow] = new JCUnit.Measure();
            }
            if (endRow + 1 == rowCount) {
                realEndRow = endRow - 1;
            }
        } else {
            // external mode
            realStartColumn = startColumn;
            realStartRow = startRow;
            realEndColumn = endColumn - 1;
            realEndRow = endRow - 1;
        }

        // run through each column
        if (dominance == ROW_DOMINANCE) {
            for (int column = realStartColumn; column <= realEndColumn; column += 1) {
                x.add(columnWidths[column]);
                drawColumnBorder(frame, column, startRow, startColumn, endRow, endColumn, x, y1, rowHeights);
            }
            for (int row = realStartRow; row <= realEndRow; row += 1) {
                y.add(rowHeights[row]);
                drawRowBorder(frame, row, startRow, startColumn, endRow, endColumn, x1, y, columnWidths);
            }
        } else {
            // column dominance
            for (int row = realStartRow; row <= realEndRow; row += 1) {
                y.add(rowHeights[row]);
                drawRowBorder(frame, row, startRow, startColumn, endRow, endColumn, x1, y, columnWidths);
            }
            for (int column = realStartColumn; column <= realEndColumn; column += 1) {
                x.add(columnWidths[column]);
                drawColumnBorder(frame, column, startRow, startColumn, endRow, endColumn, x, y1, rowHeights);
            }
        }
        // process intersections for horizontal and vertical borders
        y.assign(y1);

        for (int row = realStartRow; row <= realEndRow; row += 1) {
            x.assign(x1);
            y.add(rowHeights[row]);
            for (int column = realStartColumn; column <= realEndColumn; column += 1) {
                x.add(columnWidths[column]);
                checkBorderIntersection(frame, row, column, x, y);
            }
        }

        // handle special cases of edges
        if (realEndRow < endRow) {
            y.add(rowHeights[endRow]);
        }
        if (realEndColumn < endColumn) {
            x.add(columnWidths[endColumn]);
        }

        // and the outer row and column lines,
        // in the correct order depending on the dominance
        if (dominance == ROW_DOMINANCE) {
            if (startColumn == 0 || external) {
                drawColumnBorder(frame, startColumn - 1, startRow, startColumn, endRow, endColumn, x1, y1, rowHeights);
            }
            if (endColumn + 1 == columnCount || external) {
                drawColumnBorder(frame, endColumn, startRow, startColumn, endRow, endColumn, x, y1, rowHeights);
            }
            // the top line is only drawn without headers
            if (!hasHeaders() && (startRow == 0 || external)) {
                drawRowBorder(frame, startRow - 1, startRow, startColumn, endRow, endColumn, x1, y1, columnWidths);
            }
            if (endRow + 1 == rowCount || external) {
                drawRowBorder(frame, endRow, startRow, startColumn, endRow, endColumn, x1, y, columnWidths);
            }
        } else {
            // the top line is only drawn without headers
            if (!hasHeaders() && (startRow == 0 || external)) {
                drawRowBorder(frame, startRow - 1, startRow, startColumn, endRow, endColumn, x1, y1, columnWidths);
            }
            if (endRow + 1 == rowCount || external) {
                drawRowBorder(frame, endRow, startRow, startColumn, endRow, endColumn, x1, y, columnWidths);
            }
            // and the column border on the left edge and on the right edge
            if (startColumn == 0 || external) {
                drawColumnBorder(frame, startColumn - 1, startRow, startColumn, endRow, endColumn, x1, y1, rowHeights);
            }
            if (endColumn + 1 == columnCount || external) {
                drawColumnBorder(frame, endColumn, startRow, startColumn, endRow, endColumn, x, y1, rowHeights);
            }
        }
    }

/**
 * Paste a table part onto a frame.
 * For each table part,
 * <OL>first, the table, column, row and cell backgrounds are painted</OL>
 * <OL>second, the headers are drawn, if any</OL>
 * <OL>third, all row and column borders are drawn</OL>
 * <OL>fourth, all cell contents are pasted onto the frame at their correct position</OL>
 * @param frame JCFrame the frame upon which to paste this table
 * @param startRow int the first row in the series to paste
 * @param startColumn int the first column in the series to paste
 * @param endRow int the last row (inclusive) to paste
 * @param endColumn int the last column (inclusive) to paste
 * @param offset JCUnit.Measure the distance between the insertion point of the frame and the top of the table part
 * @param tableHeight JCUnit.Measure indicates the total height of table to be pasted
 * @param tableWidth JCUnit.Measure indicates the total width of table to be pasted
 */
    public void drawTablePart( JCFrame frame, int startRow, int startColumn, int endRow, int endColumn,
        JCUnit.Measure offset, JCUnit.Measure tableHeight, JCUnit.Measure tableWidth) {

        int alignment;

        if (isHeader) {
            alignment = mainTable.getAlignment();
        } else {
            alignment = this.alignment;
        }

        // determine the x position corresponding to the left side of the table, left
        JCFlowInfo flowInfo = frame.getFlowInfo();
        JCUnit.Measure left = (JCUnit.Measure) flowInfo.leftOfColumn.clone();
        JCUnit.Measure tableTop = flowInfo.insertion.getY();

        // Alignment 3 puts the table against the right side of the column. Alignments 4 and 5
        // centre it. Any other value leaves it at the left.
        if (alignment == JCTextStyle.ALIGNMENT_RIGHT) {
            // right
            left.add(frame.getColumnWidth());
            left.subtract(tableWidth);
        } else if (alignment == JCTextStyle.ALIGNMENT_CENTER || alignment == JCTextStyle.ALIGNMENT_JUSTIFY) {
            // centered
            JCUnit.Measure adjustment = (JCUnit.Measure) frame.getColumnWidth().clone();
            adjustment.subtract(tableWidth);
            adjustment.divide(2);
            left.add(adjustment);
        }

        // determine margins
        // left margin first
        JCUnit.Measure leftMargin;
        // The left inset is half the edge border, since the border line is centred on the edge. A
        // header and its main table use the wider of their two left borders, so that their edges
        // line up.
        if (startColumn != 0 && borderMode != BORDER_USE_EXTERNAL) {
            leftMargin = getColumn(startColumn - 1).getBorderWidth();
        } else {
            leftMargin = getLeftBorder().getDrawnWidth();
            if (isHeader) {
                // table is a header
                // borders must match up with main table borders
                JCUnit.Measure parentMargin;
                parentMargin = mainTable.getLeftBorder().getDrawnWidth();
                if (parentMargin.greaterThan(leftMargin)) {
                    leftMargin = parentMargin;
                }
            } else if (hasHeaders()) {
                // table has headers
                // borders must match up with header borders
                JCUnit.Measure headersMargin;
                headersMargin = header.getLeftBorder().getDrawnWidth();
                if (headersMargin.greaterThan(leftMargin)) {
                    leftMargin = headersMargin;
                }
            }
        }
        leftMargin.divide(2);
        // right margin last
        JCUnit.Measure rightMargin;
        if (endColumn != columnCount - 1 && borderMode != BORDER_USE_EXTERNAL) {
            rightMargin = getColumn(endColumn).getBorderWidth();
        } else {
            rightMargin = getRightBorder().getDrawnWidth();
            if (isHeader) {
                // table is a header
                // borders must match up with main table borders
                JCUnit.Measure parentMargin;
                parentMargin = mainTable.getRightBorder().getDrawnWidth();
                if (parentMargin.greaterThan(rightMargin)) {
                    rightMargin = parentMargin;
                }
            } else if (hasHeaders()) {
                // table has headers
                // borders must match up with header borders
                JCUnit.Measure headersMargin;
                headersMargin = header.getRightBorder().getDrawnWidth();
                if (headersMargin.greaterThan(rightMargin)) {
                    rightMargin = headersMargin;
                }
            }
        }
        rightMargin.divide(2);

        // current x position
        JCUnit.Measure transferLeftX = (JCUnit.Measure) left.clone();
        transferLeftX.add(leftMargin);
        JCUnit.Measure transferRightX = (JCUnit.Measure) left.clone();
        transferRightX.add(tableWidth);
        transferRightX.subtract(rightMargin);

        JCUnit.Measure topMargin;
        // Under headers the body adds no top inset, because the header part already covers the
        // border between them.
        if (hasHeaders()) {
            topMargin = new JCUnit.Measure();
        } else if (startRow != 0 && borderMode != BORDER_USE_EXTERNAL) {
            topMargin = getRow(startRow - 1).getBorderWidth();
        } else {
            topMargin = getTopBorder().getDrawnWidth();
        }
        topMargin.divide(2);

        JCUnit.Measure bottomMargin;
        if (isHeader) {
            bottomMargin = getHeaderBorder().getDrawnWidth();
        } else if (endRow != rowCount - 1 && borderMode != BORDER_USE_EXTERNAL) {
            bottomMargin = getRow(endRow).getBorderWidth();
        } else {
            bottomMargin = getBottomBorder().getDrawnWidth();
        }
        bottomMargin.divide(2);

        JCUnit.Measure transferTopY = (JCUnit.Measure) tableTop.clone();
        transferTopY.add(offset);
        transferTopY.add(topMargin);
        JCUnit.Measure transferBottomY = (JCUnit.Measure) tableTop.clone();
        transferBottomY.add(offset);
        transferBottomY.add(tableHeight);
        transferBottomY.subtract(bottomMargin);


        // draw background cell section here
        drawTableBackgrounds(frame, startRow, startColumn, endRow, endColumn,
                            transferLeftX, transferTopY, transferRightX, transferBottomY);

        // The header is drawn across the same columns, at the body's own insertion point. Its
        // height argument is the body offset, and it reports its own row range.
        if (hasHeaders()) {
            // paint header first
            header.drawTablePart(frame, 0, startColumn,
                header.getRowCount() - 1, endColumn,
                new JCUnit.Measure(),
                offset,
                tableWidth);
        }

        // output table borders
        drawTableBorders(frame, startRow, startColumn, endRow, endColumn, transferLeftX, transferTopY);

        // start with current position (at first border)
        transferLeftX.add(leftMargin);
        transferTopY.add(topMargin);


        // output table cells
        pasteCells(frame, startRow, startColumn, endRow, endColumn, transferLeftX, transferTopY);
    }

/**
 * Fit a particular table horizontally into a frame.
 * <P>The columns only are resized.
 * Use this function if a table might be too wide to fit naturally into a
 * print frame.
 * @param frame JCFrame the frame upon which the table must fit
 * @param style JCTextStyle the style object for which indentation is computed
 */
    public void fitToFrame(JCFrame frame, JCTextStyle style) {
        // sum of all columns should fit in frame
        // table widths are sized in proportion to the existing table widths
        JCUnit.Measure frameWidth = (JCUnit.Measure) frame.getColumnWidth().clone();
        frameWidth.subtract(style.getLeftIndent());
        frameWidth.subtract(style.getRightIndent());

        JCUnit.Measure borderWidths = new JCUnit.Measure();
        JCUnit.Measure startWidth = new JCUnit.Measure();
        // get header/main table column correspondences
        borderWidths.add(getLeftBorder().getDrawnWidth());
        borderWidths.add(getRightBorder().getDrawnWidth());
        for (int i = 0; i < columnCount; i += 1) {
            Column column = getColumn(i);
            JCUnit.Measure headerBorder;
            startWidth.add(column.getWidth());
            // The border after the last column is the right edge, already counted. Inner borders
            // use the wider of the body and header column borders, because both are drawn in the
            // same place.
            if (i != columnCount - 1) {
                Column headerColumn = getHeadersColumn(i);
                if (headerColumn == null) {
                    headerBorder = column.getBorderStyle().getDrawnWidth();
                } else {
                    double  widerBorder = Math.max(column.getBorderStyle().getDrawnWidth().getAs(JCUnit.POINTS),
                                    headerColumn.getBorderStyle().getDrawnWidth().getAs(JCUnit.POINTS));
                    headerBorder = new JCUnit.Measure(JCUnit.POINTS, widerBorder);
                }
                borderWidths.add(headerBorder);
            }
        }
        frameWidth.subtract(borderWidths);
        // change column widths
        double scaleFactor = frameWidth.getAs(JCUnit.POINTS) / startWidth.getAs(JCUnit.POINTS);
        for (int i = 0; i < columnCount; i += 1) {
            Column column = getColumn(i);
            Column headerColumn = getHeadersColumn(i);
            // The width object is scaled in place. Cells built earlier kept a reference to this
            // same object in their width field.
            column.getWidth().multiply(scaleFactor);
            if (headerColumn != null) {
                headerColumn.getWidth().multiply(scaleFactor);
            }
        }
    }

/**
 * Get the horizontal alignment of this table.
 * <P>Tables used as headers take their initial horizontal alignment from
 * the main table.
 * @return int the table's horizontal alignment
 */
    public int getAlignment() {
        return (alignment);
    }

    /**
     * Get background color for the table.
     * If the table inherits the background color from the main table,
     * the main table's background color is returned.
     */
    public Color getBackgroundColor() {
        // Only a header can inherit the table background, and only when its own background is
        // unset.
        if (isBackgroundColorInherited()) {
            return mainTable.getBackgroundColor();
        } else {
            return tableStyle.getBackground();
        }
    }

/**
 * Get the border mode that this table is displaying.
 * <P>The result is one of
 * <OL><CODE>JCPageTable.BORDER_USE_INTERNAL</CODE></OL>
 * <OL><CODE>JCPageTable.BORDER_USE_EXTERNAL</CODE></OL>
 * <P>The default border mode is BORDER_USE_EXTERNAL.
 * @return int the border mode used by this table
 */
    public int getBorderMode() {
        return (borderMode);
    }

    /** Get bottom border style to be used for this table.
     * If inherited, the main table's style is returned.
     * @return JCDrawStyle bottom border style
     * @see JCPageTable#setBottomBorder
     * @see JCPageTable#isBottomBorderInherited
     */
    public JCDrawStyle getBottomBorder() {
        if (isBottomBorderInherited()) {
            return mainTable.getBottomBorder();
        } else {
            return tableStyle.getBottomBorder();
        }
    }

/**
 * Returns the table cell at a particular position in the
 * table.
 * If the cell requested is a slave to a cell span, then
 * the master or root cell of the span is returned instead.
 * The table expands to accomodate the provided row.
 * The column extent does not expand; if
 * the specified column is greater than the number of
 * columns minus 1, an IllegalArgumentException is thrown.
 * @param row int row of cell on table
 * @param column int column of cell to get from table
 */
    public Cell getCell(int row, int column) {
        // Rows grow on demand, but the column must already exist. A covered span position is
        // resolved to its root through one recursive call.
        if (row < 0 || column < 0 || column >= columnCount) {
            throw (new IllegalArgumentException("cell position out of range"));
        }

        Row r = getRow(row);
        Cell cell = r.getCell(column);
        // check to see if the cell is part of a span
        if (cell.isSpanned()) {
            Point origin = cell.getSpanOrigin();
            if (origin.x != column || origin.y != row) {
                cell = getCell(origin.y, origin.x);
            }
        }
        return cell;
    }

/**
 * Returns the table cell frame at a particular position
 * in the table.
 * This is a convenience method exactly equivalent to
 * <CODE>JCPageTable.getCell( row, column).getFrame()</CODE>.
 * @param row int row of cell on table
 * @param column int column of cell to get from table
 */
    public JCFrame getCellFrame(int row, int column) {
        return getCell(row, column).getFrame();
    }

    /**
     * Returns the table cell stored at a particular position in the
     * table, returning <CODE>null</CODE> if the position is out of
     * range or the cell is not initialised.
     * @param row int row of cell on table
     * @param column int column of cell to get from table
     * @return a cell instance if the cell is initialised; null otherwise.
     */
    private Cell getCellRaw(int row, int column) {
        // Reads a cell without creating rows or cells and without resolving spans. An out-of-range
        // or uncreated position gives UNINITIALISED_CELL, which is null.
        if (row < 0 || row >= rowCount) {
            return UNINITIALISED_CELL;
        }
        // check column
        if (column < 0 || column >= columnCount) {
            return UNINITIALISED_CELL;
        }
        Row r = (Row) rowList.get(row);
        if (r == UNINITIALISED_ROW) {
            return UNINITIALISED_CELL;
        }
        List cells = r.getCellList();
        // look to see if there is a cell in the cells list
        if (column >= cells.size()) {
            return UNINITIALISED_CELL;
        }
        return (Cell) cells.get(column);
    }

/**
 * Get the indicated column from the table.
 * @param column int column number to get [0..table column count - 1 ]
 * @returns Column column structure for table
 */
    public Column getColumn(int column) {
        if (column < 0 || column >= columnCount) {
            throw (new IllegalArgumentException("column index out of range"));
        }
        return ((Column) columnList.get(column));
    }

    /**
     * Get column border style to be used for all columns of this table.
     * If inherited, the main table's style is returned.
     * @return JCDrawStyle column border style
     * @see JCPageTable#setColumnBorder
     * @see JCPageTable#isColumnBorderInherited
     */
    public JCDrawStyle getColumnBorder() {
        if (isColumnBorderInherited()) {
            return mainTable.getColumnBorder();
        } else {
            return tableStyle.getColumnBorder();
        }
    }

    /**
     * For internal use only.  get the correct width for any column
     * whose border's painted width might conflict with another
     * component of the table.
     */
    protected JCUnit.Measure getColumnBorderWidth() {
        // Column border width for layout, widened to the header's or main table's if those are
        // wider, so both tables use one spacing.
        JCUnit.Measure width = getColumnBorder().getDrawnWidth();
        // compare header borders
        if (hasHeaders()) {
            JCUnit.Measure hWidth = header.getColumnBorder().getDrawnWidth();
            if (hWidth.greaterThan(width)) {
                width = hWidth;
            }
        }
        if (isHeader) {
            JCUnit.Measure mWidth = mainTable.getColumnBorder().getDrawnWidth();
            if (mWidth.greaterThan(width)) {
                width = mWidth;
            }
        }
        return (width);
    }

/**
 * Get the number of columns in this table.
 * @return int the number of columns in this table
 */
    public int getColumnCount() {
        return (columnCount);
    }

/**
 * @undocumented 
 */
    public List getColumnList() {
        return (columnList);
    }

    /**
     * Total printed width of columns start..end. Each column adds its width plus its right border.
     * The outer edges use the shared left and right edge widths. Example: two columns of 72pt with
     * a 1pt inner border, and 2pt outer edges counted in full. The total is 2 + 72 + 1 + 72 + 2 =
     * 149pt.
     */
    public JCUnit.Measure getColumnRangeWidth(int start, int end) {
        if (start < 0 || end >= columnCount) {
            throw (new IllegalArgumentException("Invalid column range"));
        }
        // return simple cumulative result
        Column startColumn = getColumn(start);
        JCUnit.Measure total = startColumn.getLeftBorderWidth(true);

        // startColumn trails the loop index. Each pass adds the previous column's width and its
        // inner border, then moves on. The last column is added after the loop together with its
        // outer edge.
        for (int column = start + 1; column <= end; column += 1) {
            total.add(startColumn.getWidth());
            total.add(startColumn.getBorderWidth());
            startColumn = getColumn(column);
        }

        total.add(startColumn.getWidth());
        total.add(startColumn.getRightBorderWidth(true));
        return total;
    }

    /**
     * Finds how many columns, starting at start, fit across the available width. It returns the
     * index of the last column that fits and puts the width of that run into result. At least one
     * column is always returned, even if that single column is wider than available. Example:
     * start 0, widths over the range 0..n of 100, 220 and 350 points, and 300 points available.
     * The loop stops at column 2 because 300 is not greater than 350. The step back then returns
     * column 1, and result is set to 220.
     */
    public int getColumnSet(int start, JCUnit.Measure available, JCUnit.Measure result) {
        int columnNumber = start;
        JCUnit.Measure currentWidth = getColumnRangeWidth(start, columnNumber);
        JCUnit.Measure oldWidth = new JCUnit.Measure();
        while (available.greaterThan(currentWidth) && columnNumber < columnCount - 1) {
            oldWidth = currentWidth;
            columnNumber += 1;
            currentWidth = getColumnRangeWidth(start, columnNumber);
        }
        // Step back one column when the last column tried overshoots. oldWidth then already holds
        // the width of the shorter run. When the loop ended because the width fitted, or because
        // the last table column was reached, currentWidth itself is the answer.
        if (available.lessThan(currentWidth) && columnNumber > start) {
            columnNumber -= 1;
        } else {
            oldWidth = currentWidth;
        }
        result.assign(oldWidth);
        return columnNumber;
    }

    /**
     * Get bottom margin value to be used for all cells of this table.
     * If inherited, the main table's value is returned.
     * @return JCUnit.Measure bottom margin style
     * @see JCPageTable#setDefaultBottomMargin
     * @see JCPageTable#isDefaultBottomMarginInherited
     */
    public JCUnit.Measure getDefaultBottomMargin() {
        if (isDefaultBottomMarginInherited()) {
            return (mainTable.getDefaultBottomMargin());
        } else {
            return (defaultCell.getBottomMargin());
        }
    }

    /**
     * Get cell alignment value to be used for all cells of this table.
     * If inherited, the main table's value is returned.
     * @return int cell alignment value
     * @see JCPageTable#setDefaultCellAlignment
     * @see JCPageTable#isDefaultCellAlignmentInherited
     */
    public int getDefaultCellAlignment() {
        if (isDefaultCellAlignmentInherited()) {
            return (mainTable.getDefaultCellAlignment());
        } else {
            return (defaultCell.getCellAlignment());
        }
    }

    /**
     * Get left margin value to be used for all cells of this table.
     * If inherited, the main table's value is returned.
     * @return JCUnit.Measure left margin style
     * @see JCPageTable#setDefaultLeftMargin
     * @see JCPageTable#isDefaultLeftMarginInherited
     */
    public JCUnit.Measure getDefaultLeftMargin() {
        if (isDefaultLeftMarginInherited()) {
            return (mainTable.getDefaultLeftMargin());
        } else {
            return (defaultCell.getLeftMargin());
        }
    }

    /**
     * Get right margin value to be used for all cells of this table.
     * If inherited, the main table's value is returned.
     * @return JCUnit.Measure <code>JCUnit.Measure</code> which holds the right margin
     * @see JCPageTable#setDefaultRightMargin
     * @see JCPageTable#isDefaultRightMarginInherited
     */
    public JCUnit.Measure getDefaultRightMargin() {
        if (isDefaultRightMarginInherited()) {
            return (mainTable.getDefaultRightMargin());
        } else {
            return (defaultCell.getRightMargin());
        }
    }

    /**
     * Get default text style used for all cells of this table.
     * If inherited, the main table's style is returned.
     * @return JCTextStyle default text style
     * @see JCPageTable#setDefaultStyle
     * @see JCPageTable#isDefaultStyleInherited
     */
    public JCTextStyle getDefaultStyle() {
        if (isDefaultStyleInherited()) {
            return mainTable.getDefaultStyle();
        } else {
            return defaultCell.getStyle();
        }
    }

    /**
     * Get top margin value to be used for all cells of this table.
     * If inherited, the main table's value is returned.
     * @return JCUnit.Measure top margin style
     * @see JCPageTable#setDefaultTopMargin
     * @see JCPageTable#isDefaultTopMarginInherited
     */
    public JCUnit.Measure getDefaultTopMargin() {
        if (isDefaultTopMarginInherited()) {
            return (mainTable.getDefaultTopMargin());
        } else {
            return (defaultCell.getTopMargin());
        }
    }

/**
 * Get the JCDocument that owns this Table.
 * @return JCDocument which stores document level
 *  properties
 */
    public JCDocument getDocument() {
        return (document);
    }

    /**
     * Style of the vertical line after column in a part spanning startColumn..endColumn. Lines
     * inside the part use the cell borders, and so do all real columns in internal mode. Column -1
     * and the part's last column take the table's left or right border. Other outside columns take
     * the table border only where a cell border exists.
     */
    private JCDrawStyle getEffectiveColumnBorder(int row, int column, int startColumn, int endColumn) {
        if (column >= startColumn && column < endColumn) {
            // border inside the printed range
            return getRawRightBorder(row, column);
        }
        // internal border mode uses the column borders
        if (borderMode != BORDER_USE_EXTERNAL && column >= 0 && column < columnCount) {
            return getRawRightBorder(row, column);
        } else {
            // we're outside the range
            JCDrawStyle borderStyle = null;
            if (column < startColumn) {
                borderStyle = getLeftBorder();
                // the outermost left border (column = -1)
                if (column == -1) {
                    return borderStyle;
                }
            } else if (column + 1 >= endColumn) {
                borderStyle = getRightBorder();
                if (column + 1 == endColumn) {
                    return borderStyle;
                }
            } else {
                throw (new IllegalArgumentException("Invalid column address to get border"));
            }
            // only use the table border if there is a border here at all
            if (getRawRightBorder(row, column) == null) {
                return null;
            } else {
                return borderStyle;
            }
        }
    }

    /**
     * Row counterpart of getEffectiveColumnBorder. Lines above the part take the header border
     * when there are headers, otherwise the top border. Below the part a header uses the header
     * border and a body uses the bottom border.
     */
    private JCDrawStyle getEffectiveRowBorder(int row, int column, int startRow, int endRow) {
        if (row >= startRow && row < endRow) {
            // border inside the printed range
            return getRawBottomBorder(row, column);
        }
        // internal border mode uses the row borders
        if (borderMode != BORDER_USE_EXTERNAL && row >= 0 && row < rowCount) {
            return getRawBottomBorder(row, column);
        } else {
            // we're outside the range
            JCDrawStyle borderStyle = null;
            if (row < startRow) {
                if (hasHeaders()) {
                    borderStyle = getHeaderBorder();
                } else {
                    borderStyle = getTopBorder();
                }
                // the outermost top border (row = -1), or a header border
                if (row == -1 || hasHeaders()) {
                    return borderStyle;
                }
            } else if (row + 1 >= endRow) {
                if (isHeader()) {
                    borderStyle = getHeaderBorder();
                } else {
                    borderStyle = getBottomBorder();
                }
                if (row + 1 == endRow) {
                    return borderStyle;
                }
            } else {
                throw (new IllegalArgumentException("Invalid row address to get border"));
            }
            // only use the table border if there is a border here at all
            if (getRawBottomBorder(row, column) == null) {
                return null;
            } else {
                return borderStyle;
            }
        }
    }

    /**
     * Get the border used between the headers and the main table.
     * For a header table, the main table's header border is returned.
     * @return JCDrawStyle header border style
     * @see JCPageTable#setHeaderBorder
     * @see JCPageTable#isHeaderBorderInherited
     */
    public JCDrawStyle getHeaderBorder() {
        // A header never has its own header border; the value always comes from the main table.
        if (isHeader()) {
            return mainTable.getHeaderBorder();
        } else {
            return tableStyle.getHeaderBorder();
        }
    }

/**
 * Get the JCPageTable that holds header table data for this JCPageTable,
 * as created using createHeaders.  Returns null if there is none.
 * @return header JCPageTable
 */
    public JCPageTable getHeaders() {
        return header;
    }

/**
 * Get the corresponding column from the headers of this table.
 * <P>If no headers exist, this method returns <code>null</code>.
 * @return Column header column data
 */
    public Column getHeadersColumn(int column) {
        if (getHeaders() != null) {
            return (getHeaders().getColumn(column));
        } else {
            return (null);
        }
    }

    /**
     * Thickness of the crossing border at a gridline junction, the wider of two borders meeting
     * there. For a horizontal line it compares the right borders of row and row + 1. For a
     * vertical line it compares the bottom borders of column and column + 1. Out-of-range
     * neighbours count as no border.
     */
    private JCUnit.Measure getIntersectionBorderOffset(int row, int column, boolean horizontal) {
        JCUnit.Measure retval;
        JCDrawStyle style1 = null;
        JCDrawStyle style2 = null;

        if (horizontal) {
            if (row >= 0) {
                style1 = getRawRightBorder(row, column);
            }
        } else {
            if (column >= 0) {
                style1 = getRawBottomBorder(row, column);
            }
        }
        if (style1 != null) {
            retval = style1.getDrawnWidth();
        } else {
            retval = new JCUnit.Measure();
        }

        // retrieve the neighbouring border, if it exists
        if (horizontal) {
            // the right border on the row below
            if (row + 1 < rowCount) {
                style2 = getRawRightBorder(row + 1, column);
            }
        } else {
            // the bottom border on the column to the right
            if (column + 1 < columnCount) {
                style2 = getRawBottomBorder(row, column + 1);
            }
        }
        if (style2 != null) {
            JCUnit.Measure width2 = style2.getDrawnWidth();
            if (width2.greaterThan(retval)) {
                retval.assign(width2);
            }
        }
        return retval;
    }

    /** Get left border style to be used for this table.
     * If inherited, the main table's style is returned.
     * @return JCDrawStyle left border style
     * @see JCPageTable#setLeftBorder
     * @see JCPageTable#isLeftBorderInherited
     */
    public JCDrawStyle getLeftBorder() {
        if (isLeftBorderInherited()) {
            return mainTable.getLeftBorder();
        } else {
            return tableStyle.getLeftBorder();
        }
    }
/**
 * For internal use only.  get the correct width for any left-most border
 * whose border might conflict with another component of the table.
 */
    protected JCUnit.Measure getLeftBorderWidth() {
        // compare all borders
        JCUnit.Measure width = getLeftBorder().getDrawnWidth();
        if (hasHeaders()) {
            JCUnit.Measure hWidth = header.getLeftBorder().getDrawnWidth();
            if (hWidth.greaterThan(width)) {
                width = hWidth;
            }
        }
        if (isHeader) {
            JCUnit.Measure mWidth = mainTable.getLeftBorder().getDrawnWidth();
            if (mWidth.greaterThan(width)) {
                width = mWidth;
            }
        }
        return (width);
    }

/**
 * Determine how the table handles columns that are too wide to
 * be output onto the provided frame.
 * <P>The default setting for a table is OVERFLOW_WRAP_COLUMNS.
 * @return int the way this table treats extra columns
 */
    public int getOverflowMode() {
        return (overflowMode);
    }

    /**
     * With no cell object at the position, the row's own border applies. Otherwise the cell
     * decides, and it may report null for inner edges of a span.
     */
    private JCDrawStyle getRawBottomBorder(int row, int column) {
        // deal with out case of out of range
        if (row < 0 || row >= rowCount) {
            return (null);
        }
        // check column
        if (column < 0 || column >= columnCount) {
            return (null);
        }
        Cell cell = getCellRaw(row, column);
        if (cell == null) {
            // no cell: use the row's border
            Row r = getRow(row);
            return (r.getBorderStyle());
        } else {
            return (cell.getBottomEdgeStyle());
        }
    }

    /**
     * Column counterpart of getRawBottomBorder. An uncreated cell takes the column's right border.
     */
    private JCDrawStyle getRawRightBorder(int row, int column) {
        // deal with out case of out of range
        if (row < 0 || row >= rowCount) {
            return (null);
        }
        // check column
        if (column < 0 || column >= columnCount) {
            return (null);
        }
        Cell cell = getCellRaw(row, column);
        if (cell == null) {
            // no cell: use the column's border
            Column col = getColumn(column);
            return (col.getBorderStyle());
        } else {
            return (cell.getRightEdgeStyle());
        }
    }

    /** Get right border style to be used for this table.
     * If inherited, the main table's style is returned.
     * @return JCDrawStyle right border style
     * @see JCPageTable#setRightBorder
     * @see JCPageTable#isRightBorderInherited
     */
    public JCDrawStyle getRightBorder() {
        if (isRightBorderInherited()) {
            return mainTable.getRightBorder();
        } else {
            return tableStyle.getRightBorder();
        }
    }
    /**
     * For internal use only.  get the correct width for any right-most border
     * whose border might conflict with another component of the table.
     */
    protected JCUnit.Measure getRightBorderWidth() {
        JCUnit.Measure width = getRightBorder().getDrawnWidth();
        // compare right borders
        if (hasHeaders()) {
            JCUnit.Measure hWidth = header.getRightBorder().getDrawnWidth();
            if (hWidth.greaterThan(width)) {
                width = hWidth;
            }
        }
        if (isHeader) {
            JCUnit.Measure mWidth = mainTable.getRightBorder().getDrawnWidth();
            if (mWidth.greaterThan(width)) {
                width = mWidth;
            }
        }
        return (width);
    }

/**
 * Get the indicated row from the table.  The row index is equivalent to its
 * position in the table, based on a zero-origin (the first row has row number 0).
 * If the index specified is beyond the current row count, enough rows are
 * created to reflect the increase.
 * @param rowIndex int row number to get
 * @return Row row structure for table
 */
    public Row getRow(int rowIndex) {
        // Returns the row, growing the table as needed. Skipped indices are filled with
        // UNINITIALISED_ROW and only built when asked for, so that a row far down does not create
        // every row above it.
        if (rowIndex < 0) {
            throw (new IllegalArgumentException("row out of range"));
        }
        Row row;
        // verify that the row count is reflected in the row list
        if (rowIndex >= rowCount) {
            // insert padding values
            while (rowCount < rowIndex) {
                rowList.add(UNINITIALISED_ROW);
                // wait til later to initialise
                rowCount += 1;
            }
            // create the row
            row = new Row(rowIndex);
            rowList.add(row);
            rowCount = rowList.size();
        } else {
            row = (Row) rowList.get(rowIndex);
            if (row == UNINITIALISED_ROW) {
                row = new Row(rowIndex);
                rowList.set(rowIndex, row);
            }
        }
        // Alternating colours are applied every time a row is fetched. A colour set directly on
        // the row is therefore overwritten on the next getRow call while an alternate pattern is
        // row oriented.
        if (tableStyle.getAlternate() != null && tableStyle.getAlternate().rowOriented) {
            if (rowIndex % 2 == 0) {
                row.setBackgroundColor(tableStyle.getAlternate().c1);
            } else {
                row.setBackgroundColor(tableStyle.getAlternate().c2);
            }
        }
        return (row);
    }

    /**
     * Get row border style to be used for all rows of this table.
     * If inherited, the main table's style is returned.
     * @return JCDrawStyle row border style
     * @see JCPageTable#setRowBorder
     * @see JCPageTable#isRowBorderInherited
     */
    public JCDrawStyle getRowBorder() {
        if (isRowBorderInherited()) {
            return mainTable.getRowBorder();
        } else {
            return tableStyle.getRowBorder();
        }
    }

/**
 * Get the row/column merge precedence preference for the table.
 * This determines how this table handles conflicting
 * styles for a cell that is at the
 * boundary of a row and column.
 * <P>The result is one of
 * <OL><CODE>JCPageTable.ROW_DOMINANCE</CODE>: prefer row styles over column styles in merges</OL>
 * <OL><CODE>JCPageTable.COLUMN_DOMINANCE</CODE>: prefer column styles over row styles in merges</OL>
 * <P>The default row/column merge preference is ROW_DOMINANCE.
 * @return int the table's row/column dominance
 */
    public int getRowColumnDominance() {
        return (dominance);
    }

/**
 * Get the number of rows in this table.
 * @return int the number of rows in this table
 */
    public int getRowCount() {
        return (rowCount);
    }

/**
 * @undocumented 
 */
    public List getRowList() {
        return (rowList);
    }

    /**
     * Total printed height of rows start..end. It sums each row's basic height, extra (span)
     * height and bottom border, and uses the shared top and bottom edge widths at the ends. end
     * must be below rowCount. A start above end still returns the first row's height.
     */
    public JCUnit.Measure getRowRangeHeight(int start, int end) {
        JCDebug.print("table", "computing height of row range\n");
        if (start < 0 || end >= rowCount) {
            throw (new IllegalArgumentException("Invalid row range"));
        }
        Row startRow = getRow(start);
        JCUnit.Measure total = startRow.getTopBorderWidth(true);
        JCDebug.print("table", "\ttop border width: " + total + "\n");

        for (int row = start + 1; row <= end; row += 1) {
            JCDebug.print("table", "\t\tadding row: ");
            total.add(startRow.getHeight());
            JCDebug.print("table", " " + startRow.getHeight() + " +");
            total.add(startRow.getExtraHeight());
            JCDebug.print("table", " " + startRow.getExtraHeight() + " +");
            total.add(startRow.getBorderWidth());
            JCDebug.print("table", " " + startRow.getBorderWidth() + "\n");
            startRow = getRow(row);
        }

        JCDebug.print("table", "\tlast row: ");
        total.add(startRow.getHeight());
        JCDebug.print("table", " " + startRow.getHeight().distance + " +");
        total.add(startRow.getExtraHeight());
        JCDebug.print("table", " " + startRow.getExtraHeight().distance + " +");
        total.add(startRow.getBottomBorderWidth(true));
        JCDebug.print("table", " " + startRow.getBottomBorderWidth(true).distance + "\n");
        JCDebug.print("table", "\tfinal height: " + total.distance + "\n");
        return total;
    }

    /**
     * This is the row counterpart of getColumnSet. It returns the last row, from start on, whose
     * cumulative height (including borders) fits in available, and puts that height into result.
     * One row is always returned, even when it alone is taller than available.
     */
    public int getRowSet(int start, JCUnit.Measure available, JCUnit.Measure result) {
        int rowNumber = start;
        JCUnit.Measure currentHeight = getRowRangeHeight(start, rowNumber);
        JCUnit.Measure oldHeight = new JCUnit.Measure();
        while (available.greaterThan(currentHeight) && rowNumber < rowCount - 1) {
            oldHeight = currentHeight;
            rowNumber += 1;
            currentHeight = getRowRangeHeight(start, rowNumber);
        }
        // Back off one row when the last row tried overshoots, but never back past start. This way
        // a single row that is too tall is still placed.
        if (available.lessThan(currentHeight) && rowNumber > start) {
            rowNumber -= 1;
        } else {
            oldHeight = currentHeight;
        }
        result.assign(oldHeight);
        return rowNumber;
    }

/**
 * Get the data model used by this table.
 * By default, the JCPageTable uses a PageTableVectorDataSource.
 */
    public TableDataModel getTableData() {
        return (tableData);
    }

    /**
     * Get top border style to be used for this table.
     * If inherited, the main table's style is returned.
     * @return JCDrawStyle top border style
     * @see JCPageTable#setTopBorder
     * @see JCPageTable#isTopBorderInherited
     */
    public JCDrawStyle getTopBorder() {
        if (isTopBorderInherited()) {
            return mainTable.getTopBorder();
        } else {
            return tableStyle.getTopBorder();
        }
    }

/**
 * Check to see if a table will have header columns above it.
 * The headers are created by calling createHeaders().
 * @return true if the table has headers declared above it
 */
    public boolean hasHeaders() {
        return (header != null);
    }

/**
 * Check to see if the table background color is inherited or not.
 * @return boolean true if the table's background color is not set, so that the
 *  color comes from the main table
 */
    public boolean isBackgroundColorInherited() {
        // A main table never inherits; these checks are true only for a header with the style
        // unset.
        if (isHeader && tableStyle.getBackground() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Check to see if the bottom border style is inherited or not.
     * @return boolean true if the bottom border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setBottomBorder
     * @see JCPageTable#getBottomBorder
     */
    public boolean isBottomBorderInherited() {
        if (isHeader && tableStyle.getBottomBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Check to see if the column border style is inherited or not.
     * @return boolean true if the column border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setColumnBorder
     * @see JCPageTable#getColumnBorder
     */
    public boolean isColumnBorderInherited() {
        if (isHeader && tableStyle.getColumnBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Check to see if the default bottom margin value is inherited or not.
     * @return boolean true if the default bottom margin is not set, so that the
     *  value comes from the main table
     * @see JCPageTable#setDefaultBottomMargin
     * @see JCPageTable#getDefaultBottomMargin
     */
    public boolean isDefaultBottomMarginInherited() {
        return (defaultCell.isBottomMarginInherited() && isHeader);
    }

    /**
     * Check to see if the default table cell alignment is inherited or not.
     * @return boolean true if the default table cell alignment is not set, so that the
     *  value comes from the main table
     * @see JCPageTable#setDefaultCellAlignment
     * @see JCPageTable#getDefaultCellAlignment
     */
    public boolean isDefaultCellAlignmentInherited() {
        return (isHeader && defaultCell.isCellAlignmentInherited());
    }

    /**
     * Check to see if the default left margin value is inherited or not.
     * @return boolean true if the default left margin is not set, so that the
     *  value comes from the main table
     * @see JCPageTable#setDefaultLeftMargin
     * @see JCPageTable#getDefaultLeftMargin
     */
    public boolean isDefaultLeftMarginInherited() {
        return (defaultCell.isLeftMarginInherited() && isHeader);
    }

    /**
     * Check to see if the default right margin value is inherited or not.
     * @return boolean true if the default right margin is not set, so that the
     *  value comes from the main table
     * @see JCPageTable#setDefaultRightMargin
     * @see JCPageTable#getDefaultRightMargin
     */
    public boolean isDefaultRightMarginInherited() {
        return (defaultCell.isRightMarginInherited() && isHeader);
    }

    /**
     * Check to see if the default text style is inherited or not.
     * @return boolean true if the default text style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setDefaultStyle
     * @see JCPageTable#getDefaultStyle
     */
    public boolean isDefaultStyleInherited() {
        return (defaultCell.isStyleInherited() && isHeader);
    }

    /**
     * Check to see if the top margin value is inherited or not.
     * @return boolean true if the default top margin is not set, so that the
     *  value comes from the main table
     * @see JCPageTable#setDefaultTopMargin
     * @see JCPageTable#getDefaultTopMargin
     */
    public boolean isDefaultTopMarginInherited() {
        return (defaultCell.isTopMarginInherited() && isHeader);
    }

/**
 * Determine if this <CODE>JCPageTable</CODE> is a header itself.
 * Headers are allocated by calling the createHeaders() method.
 * @return true if this <CODE>JCPageTable</CODE> is a header
 */
    public boolean isHeader() {
        return (isHeader);
    }

    /**
     * Check to see if the header border style is inherited or not.
     * @return boolean true if the header border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setHeaderBorder
     * @see JCPageTable#getHeaderBorder
     */
    public boolean isHeaderBorderInherited() {
        if (isHeader && tableStyle.getHeaderBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Check to see if the left border style is inherited or not.
     * @return boolean true if the left border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setLeftBorder
     * @see JCPageTable#getLeftBorder
     */
    public boolean isLeftBorderInherited() {
        if (isHeader && tableStyle.getLeftBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Check to see if the right border style is inherited or not.
     * @return boolean true if the right border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setRightBorder
     * @see JCPageTable#getRightBorder
     */
    public boolean isRightBorderInherited() {

        if (isHeader && tableStyle.getRightBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Check to see if the row border style is inherited or not.
     * @return boolean true if the row border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setRowBorder
     * @see JCPageTable#getRowBorder
     */
    public boolean isRowBorderInherited() {
        if (isHeader && tableStyle.getRowBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Expects tableData to be a PageTableVectorDataSource. A position outside its stored vectors
     * counts as inherited.
     */
    private boolean isTableDataValueInherited(int row, int column) {
        Vector rows = ((PageTableVectorDataSource) tableData).getCells();
        if (row >= rows.size()) {
            return (true);
        }
        Vector columns = (Vector) rows.get(row);
        if (column >= columns.size()) {
            return (true);
        }
        return (columns.get(column) == null);
    }

    /**
     * Check to see if the top border style is inherited or not.
     * @return boolean true if the top border style is not set, so that the
     *  style comes from the main table
     * @see JCPageTable#setTopBorder
     * @see JCPageTable#getTopBorder
     */
    public boolean isTopBorderInherited() {
        if (isHeader && tableStyle.getTopBorder() == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Places each printed cell's contents in the frame. A cell without its own frame is drawn from
     * the data model through a TableCellRender. A spanned cell is pasted once from its root, or
     * from the part's first row or column when the root lies outside the part. Other cells are
     * pasted with their row's full height.
     */
    private void pasteCells(JCFrame frame, 
        int startRow, int startColumn, int endRow, int endColumn, 
        JCUnit.Measure topX, JCUnit.Measure topY) {

        // correct range
        if (startRow < 0 || endRow >= rowCount || startRow > endRow) {
            throw (new IllegalArgumentException("Invalid row range"));
        }
        if (startColumn < 0 || endColumn >= columnCount || startColumn > endColumn) {
            throw (new IllegalArgumentException("Invalid column range"));
        }

        JCUnit.Measure x = new JCUnit.Measure();
        JCUnit.Measure y = new JCUnit.Measure();
        JCUnit.Measure height = new JCUnit.Measure();
        y.assign(topY);

        Row row;
        Column col;

        for (int rowNumber = startRow; rowNumber <= endRow; rowNumber += 1) {
            x.assign(topX);

            row = getRow(rowNumber);
            height.assign(row.getHeight());
            height.add(row.getExtraHeight());

            for (int columnNumber = startColumn; columnNumber <= endColumn; columnNumber += 1) {
                Cell cell = getCellRaw(rowNumber, columnNumber);
                if (isHeader()) {
                    col = mainTable.getColumn(columnNumber);
                } else {
                   col = getColumn(columnNumber);
                }
                // check for a cell without a frame
                if (cell == null || cell.getFrameRaw() == null) {
                    // see if there's a model
                    if (tableData != null) {
                        Object value = tableData.getTableDataItem(rowNumber, columnNumber);
                        // collect value to render, if it exists
                        if (value != null) {
                            // evaluate inherited expressions for this cell
                            if (isTableDataValueInherited(rowNumber, columnNumber)) {
                                if (value instanceof Expression) {
                                    ExpressionVariable.setVariable(this, "currentRow",
                                        new MathScalar(rowNumber));
                                    ExpressionVariable.setVariable(this, "currentColumn",
                                        new MathScalar(columnNumber));

                                    Expression e = (Expression) value;
                                    try {
                                        tableData.setTableDataItem(e.clone(), rowNumber, columnNumber);
                                    } catch (CloneNotSupportedException ce) {
                                    }
                                }
                            }
                            // add the render to the table
                            Render render = new TableCellRender(this, rowNumber, columnNumber);
                            JCUnit.Point location = new JCUnit.Point(x.units);
                            location.setX(x);
                            location.setY(y);
                            render.setLocation(location);
                            JCUnit.Dimension size = new JCUnit.Dimension(height.units);
                            size.setWidth(cell != null && cell.isSpanned() ? cell.getWidth() : col.getWidth());
                            size.setHeight(height);
                            render.setSize(size);
                            frame.getRenderList().add(render);
                        }
                    }
                } else if (cell.isSpanned()) {
                    Point origin = cell.getSpanOrigin();
                    // The span is pasted at its root, or at the first printed row or column of a
                    // part that starts inside the span. Other covered positions are skipped.
                    if ((origin.x == columnNumber || columnNumber == startColumn)
                            && (origin.y == rowNumber || rowNumber == startRow)) {
                        JCDebug.print("table", "pasting cell (" + origin.y + ", " + origin.x +
                            ") from position (" + rowNumber + ", " + columnNumber + ")\n");
                        cell.pasteSpan(frame, rowNumber, columnNumber, endRow, endColumn, x, y);
                    }
                } else {
                    JCDebug.print("table", "pasting single cell (" + rowNumber + ", " + columnNumber +
                            ") from position (" + rowNumber + ", " + columnNumber + ")\n");
                    cell.paste(frame, x, y, height);
                }

                // move x ahead
                x.add(col.getWidth());
                x.add(col.getBorderWidth());
            }
            y.add(height);
            y.add(row.getBorderWidth());
        }
    }

/**
 * Print text to the cell at a particular position in the
 * table, using the cell's style.  The position is based on the row
 * and column of the cell, starting from zero.
 * The table expands to accomodate the provided row.  If
 * the specified column is greater than the number of
 * columns minus 1, an IllegalArgumentException is thrown.
 * @param row int row of cell on table
 * @param column int column of cell to get from table
 */
    public void printToCell(int row, int column, String text) {
        JCFrame frame = getCellFrame(row, column);
        Cell cell = getCell(row, column);
        JCTextStyle style = cell.getStyle();
        // use default style if one is not set
        if (style == null) {
            style = JCTextStyle.stringToStyle("default text");
        }
        try {
            frame.print(style, text);
        } catch (EndOfFrameException e) {
        }
    }

/**
 * Print text in the given style to the cell at a particular position in the
 * table.  The position is based on the row and column of the cell,
 * starting from zero.
 * <P>This is a convenience routine equivalent to
 * <CODE>JCPageTable.getCellFrame( row, column).print(
 * style, text)</CODE>.
 * @param row int row of cell on table
 * @param column int column of cell to get from table
 */
    public void printToCell(int row, int column, JCTextStyle style, String text) {
        JCFrame frame = getCellFrame(row, column);
        try {
            frame.print(style, text);
        } catch (EndOfFrameException e) {
        }
    }

    /**
     * Of two borders, chooses the one drawn wider and writes its width into width. On equal widths
     * above zero the first wins. At zero width a null side loses, and otherwise the first wins
     * unless its line type is 1.
     */
    private JCDrawStyle selectDominantStyle(JCDrawStyle style1, JCDrawStyle style2, JCUnit.Measure width) {
        // compare the drawn widths
        JCUnit.Measure width1;
        JCUnit.Measure width2;
        if (style1 != null) {
            width1 = style1.getDrawnWidth();
        } else {
            width1 = new JCUnit.Measure();
        }
        if (style2 != null) {
            width2 = style2.getDrawnWidth();
        } else {
            width2 = new JCUnit.Measure();
        }

        if (width1.greaterThan(width2)) {
            width.assign(width1);
            return style1;
        }
        if (width1.lessThan(width2)) {
            width.assign(width2);
            return style2;
        }

        // so, two borders have the same width
        // one of {style1, style2} may be null by this point;
        // if so, return the non-null one, otherwise choose by line type
        if (width1.isZero() == false) {
            width.assign(width1);
            return style1;
        } else {
            width.assign(width1);
            if (style1 == null) {
                return style2;
            } else if (style2 == null || style1.getLineType() != JCDrawStyle.LINE_TYPE_NONE) {
                return style1;
            } else {
                return style2;
            }
        }
    }

/**
 * Set the horizontal alignment of this table.
 * <P>The alignment is also passed on to the headers, if any.
 * @param alignment int the new horizontal alignment of the table (1 to 5)
 */
    public void setAlignment(int alignment) {

        // Accepts 1 to 5. drawTablePart treats 3 as right aligned and 4 or 5 as centred. The value
        // is passed to the header.
        if (alignment <= 0 || alignment > JCTextStyle.ALIGNMENT_JUSTIFY) {
            throw (new IllegalArgumentException("Unrecognised horizontal alignment"));
        }
        this.alignment = alignment;
        if (header != null) {
            header.setAlignment(alignment);
        }
    }

/**
 * Set all borders to the provided border style.
 * The styles used are made immutable.
 * @param style JCDrawStyle the new border style to set for all table borders
 */
    public void setAllBorders(JCDrawStyle borderStyle) {
        // The immutable form is taken once and used for every border.
        borderStyle = borderStyle.getImmutable();
        setBottomBorder(borderStyle);
        setTopBorder(borderStyle);
        setLeftBorder(borderStyle);
        setRightBorder(borderStyle);
        setRowBorder(borderStyle);
        setColumnBorder(borderStyle);
        setHeaderBorder(borderStyle);
    }

    /**
     * Set the background color to be used behind all cells.
     * Cell rows and columns which have backgrounds assigned
     * will retain those values.
     */
    public void setBackgroundColor(Color backgroundColor) {
        tableStyle.setBackground(backgroundColor);
    }

/**
 * Set how the table handles borders at the edges of a printed table part.
 * <P>The mode is one of
 * <OL><CODE>JCPageTable.BORDER_USE_INTERNAL</CODE></OL>
 * <OL><CODE>JCPageTable.BORDER_USE_EXTERNAL</CODE></OL>
 * <P>The default border mode is BORDER_USE_EXTERNAL.
 * @param mode int the new border mode used by this table
 */
    public void setBorderMode(int mode) {
        // Accepts 1 (internal) and 2 (external) only.
        if (mode <= 0 || mode > BORDER_USE_EXTERNAL) {
            throw (new IllegalArgumentException("Unrecognised border mode"));
        }
        borderMode = mode;
    }

    /**
     * Set bottom border style to be used for this table.
     * The style is made immutable.
     * @param borderStyle JCDrawStyle new bottom border style
     */
    public void setBottomBorder(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        tableStyle.setBottomBorder(borderStyle);
    }

    /**
     * Set column border style to be used for all columns of this table.
     * The style is made immutable.
     * @param borderStyle JCDrawStyle new column border style
     */
    public void setColumnBorder(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        tableStyle.setColumnBorder(borderStyle);
    }

    /**
     * Set the width for the specified column.
     * @param column int the column number in the Table
     * @param width JCUnit.Measure the new width for the specified column
     */
    public void setColumnWidth(int column, JCUnit.Measure width) {
        Column col = getColumn(column);
        col.setWidth(width);
    }

/**
 * Set the widths for the columns in this table.
 * The list must contain JCUnit.Measure objects that indicate
 * the width of each Column, starting with the first.
 * @param widths List of width values to apply to each column
 */
    public void setColumnWidths(List widths) {
        setColumnWidths(widths.toArray());
    }

/**
 * Set the widths for the columns in this table, starting with the first.
 * @param widths Measure[] width values to apply to each column
 */
    public void setColumnWidths(JCUnit.Measure[] widths) {
        setColumnWidths((Object[]) widths);
    }

    protected void setColumnWidths(Object[] widths) {
        for (int i = 0; i < widths.length; i += 1) {
            setColumnWidth(i, (JCUnit.Measure) widths[i]);
        }
    }

/**
 * Set the default bottom margin value.  This value is inherited by cells
 * whose own, row and column values are not set.
 */
    public void setDefaultBottomMargin(JCUnit.Measure margin) {
        defaultCell.setBottomMargin(margin);
    }

    /**
     * Set the default cell alignment value.  This value is inherited by cells
     * whose own, row and column values are not set.
     */
    public void setDefaultCellAlignment(int alignment) {
        defaultCell.setCellAlignment(alignment);
    }

/**
 * Set the default left margin value.  This value is inherited by cells
 * whose own, row and column values are not set.
 */
    public void setDefaultLeftMargin(JCUnit.Measure margin) {
        defaultCell.setLeftMargin(margin);
    }

/**
 * Set the default right margin value.  This value is inherited by cells
 * whose own, row and column values are not set.
 */
    public void setDefaultRightMargin(JCUnit.Measure margin) {
        defaultCell.setRightMargin(margin);
    }

/**
 * Set the default cell style.  This style is inherited by cells
 * whose own, row and column styles are not set.
 */
    public void setDefaultStyle(JCTextStyle style) {
        defaultCell.setStyle(style);
    }

/**
 * Set the default top margin value.  This value is inherited by cells
 * whose own, row and column values are not set.
 */
    public void setDefaultTopMargin(JCUnit.Measure margin) {
        defaultCell.setTopMargin(margin);
    }

/**
 * Set the document that owns this table.
 * The document is also passed on to all cell frames already created.
 * @param document JCDocument that owns this table
 */
    public void setDocument(JCDocument document) {
        // set the owning document for the table
        this.document = document;
        // now loop through the table and look for any
        // cells with actual frames allocated
        for (int row = 0; row < rowCount; row++) {
            // Only existing frames are updated. Frames made later take the document from the table
            // field.
            for (int column = 0; column < columnCount; column++) {
                Cell cell = getCellRaw(row, column);
                if (cell != null) {
                    PageArea frame = cell.getFrameRaw();
                    if (frame != null) {
                        frame.setDocument(document);
                    }
                }
            }
        }
    }

    /**
     * Set all edge borders (top, bottom, left, right) to the provided
     * border style.
     * The styles used are made immutable.
     * @param style JCDrawStyle the new border style to set for all table edge borders
     */
    public void setEdgeBorders(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        setBottomBorder(borderStyle);
        setTopBorder(borderStyle);
        setLeftBorder(borderStyle);
        setRightBorder(borderStyle);
    }

    /**
     * Set the border style used between the headers and the main table.
     * This must be called on the main table.
     * @param borderStyle JCDrawStyle new header border style
     */
    public void setHeaderBorder(JCDrawStyle borderStyle) {
        // Header border setting is for main tables only; a header reads it from its main table.
        if (isHeader()) {
            throw (new IllegalArgumentException("Must set the header border on the main table"));
        }
        borderStyle = borderStyle.getImmutable();
        tableStyle.setHeaderBorder(borderStyle);
    }

/**
 * Set all horizontal borders to the provided border style.
 * This includes all row borders, the header border,
 * and the top and bottom table borders.
 * The styles used are made immutable.
 * @param style JCDrawStyle the new border style to set for all table horizontal borders
 */
    public void setHorizontalBorders(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        setBottomBorder(borderStyle);
        setTopBorder(borderStyle);
        setHeaderBorder(borderStyle);
        setRowBorder(borderStyle);
    }

    /**
     * Set all interior borders (row, column borders) to the provided border style.
     * The styles used are made immutable.
     * @param style JCDrawStyle the new border style to set for all table interior borders
     */
    public void setInternalBorders(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        setRowBorder(borderStyle);
        setColumnBorder(borderStyle);
    }

    /**
     * Set left border style to be used for this table.
     * The style is made immutable.
     * @param borderStyle JCDrawStyle new left border style
     */
    public void setLeftBorder(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        tableStyle.setLeftBorder(borderStyle);
    }

/**
 * Set how the table handles columns that are too wide to
 * be output onto the provided frame.
 * <P>Accepted values are
 * <OL><CODE>JCPageTable.OVERFLOW_CLIP_COLUMNS</CODE></OL>
 * <OL><CODE>JCPageTable.OVERFLOW_WRAP_COLUMNS</CODE></OL>
 * <P>The default setting for a table is OVERFLOW_WRAP_COLUMNS.
 * @param mode int the new overflow mode for this table
 */
    public void setOverflowMode(int mode) {
        // Values above OVERFLOW_WRAP_COLUMNS are rejected.
        if (mode <= 0 || mode > OVERFLOW_WRAP_COLUMNS) {
            throw (new IllegalArgumentException("Unrecognised overflow mode"));
        }
        overflowMode = mode;
    }

    /**
     * Set right border style to be used for this table.
     * The style is made immutable.
     * @param borderStyle JCDrawStyle right new border style
     */
    public void setRightBorder(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        tableStyle.setRightBorder(borderStyle);
    }

    /**
     * Set row border style to be used for all rows of this table.
     * The style is made immutable.
     * @param borderStyle JCDrawStyle new row border style
     */
    public void setRowBorder(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        tableStyle.setRowBorder(borderStyle);
    }

/**
 * Set the row/column merge precedence preference for the table.
 * This determines how this table handles conflicting
 * styles for a cell that is at the
 * boundary of a row and column.
 * <P>The value is one of
 * <OL><CODE>JCPageTable.ROW_DOMINANCE</CODE>: prefer row styles over column styles in merges</OL>
 * <OL><CODE>JCPageTable.COLUMN_DOMINANCE</CODE>: prefer column styles over row styles in merges</OL>
 * <P>The default row/column merge preference is ROW_DOMINANCE.
 * @param dominance int the new row/column dominance
 */
    public void setRowColumnDominance(int dominance) {
        // Accepts ROW_DOMINANCE or COLUMN_DOMINANCE only.
        if (dominance <= 0 || dominance > COLUMN_DOMINANCE) {
            throw (new IllegalArgumentException("Unrecognised row/column dominance"));
        }
        this.dominance = dominance;
    }

    /**
     * Set top border style to be used for this table.
     * The style is made immutable.
     * @param borderStyle JCDrawStyle new top border style
     */
    public void setTopBorder(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        tableStyle.setTopBorder(borderStyle);
    }

/**
 * Set all vertical borders to the provided border style.
 * This includes all column borders, and the left and
 * right table borders.
 * The styles used are made immutable.
 * @param style JCDrawStyle the new border style to set for all table vertical borders
 */
    public void setVerticalBorders(JCDrawStyle borderStyle) {
        borderStyle = borderStyle.getImmutable();
        setLeftBorder(borderStyle);
        setRightBorder(borderStyle);
        setColumnBorder(borderStyle);
    }

/**
 * Create a row/cell span starting at a specified cell.
 * The span must not overflow the right side of the table.
 *
 * Furthermore, the range comprising the rows and columns must not contain
 * another span; if it does, then an <code>IllegalArgumentException</code> is
 * thrown and the table is not modified.
 *
 * @param row int the row of the first cell
 * @param column int the column of the first cell
 * @param rows number of rows to be included in the cell span
 * @param columns number of columns to be included in the cell span
 */
    public void spanCells(int row, int column, int rows, int columns) {
        int i, j;

        // check row and column
        if (row < 0 || column < 0 || column >= columnCount) {
            throw (new IllegalArgumentException("Cell position out of range"));
        }
        // check rows and columns
        if (rows < 1 || columns < 1 || column + columns > columnCount) {
            throw (new IllegalArgumentException("Invalid span range"));
        }

        // ignore 1 by 1 case
        if (rows == 1 && columns == 1) {
            return;
        }

        // now look for a range collision
        for (i = 0; i < rows; i += 1) {
            if (row + i >= rowCount) {
                // row does not exist
                continue;
            }
            Row r = (Row) rowList.get(row + i);
            if (r == UNINITIALISED_ROW) {
                // row is not on the table: continue
                continue;
            }
            List cells = r.getCellList();
            int cellCount = cells.size();
            for (j = 0; j < columns; j += 1) {
                if (column + j >= cellCount) {
                    // cell does not exist
                    continue;
                }
                Cell cell = (Cell) cells.get(column + j);
                if (cell != UNINITIALISED_CELL) {
                    // found: check to see if it's a span
                    if (cell.isSpanned()) {
                        throw (new IllegalArgumentException("Span range conflicts"));
                    }
                }
            }
        }

        // loop through the range, ensuring that the rows exist
        for (i = 0; i < rows; i += 1) {
            Row r = getRow(row + i);
            // mark the cells with the span origin
            for (j = 0; j < columns; j += 1) {
                Cell cell = r.getCell(column + j);
                cell.setSpanOrigin(row, column);
            }
        }

        // The root cell is widened to cover all spanned columns, plus the borders between them.
        // Example: three 72pt columns with 1pt borders give 72 + 1 + 72 + 1 + 72 = 218pt.
        Cell cell = getCell(row, column);
        cell.setSpanSize(rows, columns);

        // create wide cell
        JCUnit.Measure totalWidth = (JCUnit.Measure) getColumn(column).getWidth().clone();
        for (j = 1; j < columns; j += 1) {
            // The first column's border width is used for every inner gap of the span.
            totalWidth.add(getColumn(column).getBorderWidth());
            totalWidth.add(getColumn(column + j).getWidth());
        }
        cell.setWidth(totalWidth);
    }



/**
 * The JCPageTable's row class.
 */
public class Row {
    protected List cellList;
    protected JCDrawStyle bottomBorder;
    protected Color background;
    protected Cell defaultCell;
    protected JCUnit.Measure rowHeight;
    protected boolean fixedHeight = false;
    protected JCUnit.Measure extraHeight;
    protected JCUnit.Measure borderWidth;
    protected int arrivingSpans;
    protected int departingSpans;
    protected int rowNumber;

    public Row() {
        bottomBorder = null;
        background = null;
        defaultCell = new Cell();
        cellList = new Vector();
        rowHeight = null;
        extraHeight = null;
        borderWidth = null;
        rowNumber = -1;
        arrivingSpans = 0;
        departingSpans = 0;
        JCDebug.print("table", "creating unnumbered row\n");
    }    

    public Row(int rowNumber) {
        this();
        this.rowNumber = rowNumber;
        JCDebug.print("table", "creating row" + rowNumber + "\n");
    }

    /**
     * Basic height of the row is the tallest cell, with a floor of the row's default top plus
     * bottom margin. Cells inside a multi-row span add nothing here; their height is handed out
     * later by computeRowHeights. This pass also counts the spans that arrive at and depart from
     * this row.
     */
    protected JCUnit.Measure basicHeight() {
        JCDebug.print("table", "computing basic height of row " + rowNumber + "\n");
        JCUnit.Measure max = (JCUnit.Measure) defaultCell.getTopMargin().clone();
        max.add(defaultCell.getBottomMargin());
        int n = cellList.size();
        for (int i = 0; i < n; i += 1) {
            JCUnit.Measure cellHeight;
            Cell cell = (Cell) cellList.get(i);
            // An empty slot in the cell list still reserves the column's default margins, so that
            // an empty cell keeps its padding.
            if (cell == UNINITIALISED_CELL) {
                // use the column defaults, unadorned
                Column column = getColumn(i);
                cellHeight = (JCUnit.Measure) column.getDefaultTopMargin().clone();
                cellHeight.add(column.getDefaultBottomMargin());
            } else {
                // check to see if the cell is part of a span
                if (cell.isSpanned()) {
                    Point origin = cell.getSpanOrigin();
                    int rowSpan = JCPageTable.this.getCell(origin.y, origin.x).getSpanRows();
                    // row spans don't have single heights
                    if (rowSpan > 1) {
                        JCDebug.print("table", "\t\tspanned cell in (" + rowNumber + ", " + i + ")\n");
                        cellHeight = new JCUnit.Measure();
                        // A span that began in an earlier row arrives here. A span that still
                        // continues below this row departs from here. getTopBorderWidth and
                        // getBottomBorderWidth read these counts.
                        if (origin.y < rowNumber) {
                            arrivingSpans += 1;
                        }
                        if (rowNumber - origin.y < rowSpan - 1) {
                            departingSpans += 1;
                        }
                    } else {
                        JCDebug.print("table", "\t\tcell at (" + rowNumber + ", " + i + ") is a single row span\n");
                        cellHeight = cell.fixHeight();
                    }
                } else {
                    JCDebug.print("table", "\t\tcell at (" + rowNumber + ", " + i + ") is a normal cell\n");
                    cellHeight = cell.fixHeight();
                }
            }
            
            if (max.lessThan(cellHeight)) {
                max = (JCUnit.Measure) cellHeight.clone();
            }
        }
        // fixed rows keep their height
        if (fixedHeight) {
            JCDebug.print("table", "\tUsing fixed row height = " + rowHeight + "\n");
            return (rowHeight);
        } else {
            JCDebug.print("table", "\tComputed row height = " + max + "\n");
            rowHeight = max;
            return (max);
        }
    }

    /**
     * The row's drawn border is the widest of its own border and any cell bottom border in it.
     * Cells in a span are counted only at the span's first column and last row.
     */
    private JCUnit.Measure calculateBorderWidth() {
        JCUnit.Measure result;
        // examine borders first
        result = getBorderStyle().getDrawnWidth();
        JCDebug.print("border", "\tBorder width:  initial = " + nf.format(result.getAs(JCUnit.INCHES)) + "\n");
        int n = cellList.size();
        for (int i = 0; i < n; i += 1) {
            Cell cell = (Cell) cellList.get(i);
            if (cell == UNINITIALISED_CELL) {
                continue;
            }
            if (cell.isSpanned()) {
                Point origin = cell.getSpanOrigin();
                // only the first column of a span is checked
                if (origin.x != i) {
                    continue;
                }
                cell = JCPageTable.this.getCell(origin.y, origin.x);
                // not last row of a span?
                if (origin.y + cell.getSpanRows() - 1 != rowNumber) {
                    continue;
                }
            }
            // same border style as row?  continue
            if (cell.isBottomBorderInherited()) {
                continue;
            }
            JCDebug.print("border", "\tBorder width:  found cell border (" + rowNumber + ", " + i + ")\n");
            JCUnit.Measure width = cell.getBottomBorderStyle().getDrawnWidth();
            JCDebug.print("border", "\tBorder width:  cell border width = " + nf.format(width.getAs(JCUnit.INCHES)) + "\n");
            if (width.greaterThan(result)) {
                result = width;
            }
        }
        JCDebug.print("border", "\tBorder width:  final = " + nf.format(result.getAs(JCUnit.INCHES)) + "\n");
        return (result);
    }

    protected int getArrivingSpans() {
        return (arrivingSpans);
    }

    public Color getBackgroundColor() {
        if (isBackgroundColorInherited()) {
            return JCPageTable.this.getBackgroundColor();
        } else {
            return background;
        }
    }

    /**
     * @undocumented
     */
    public JCDrawStyle getBorderStyle() {
        if (isBorderStyleInherited()) {
            return JCPageTable.this.getRowBorder();
        } else {
            return bottomBorder;
        }
    }

    /**
     * Measured once and cached. Later changes to row, cell or table borders are not picked up by
     * this row. A copy is returned, so callers may change it freely.
     */
    protected JCUnit.Measure getBorderWidth() {
        JCDebug.print("border", "\t(");
        if (borderWidth == null) {
            JCUnit.Measure width;

            // the last row uses the table's bottom border
            if (rowNumber + 1 == JCPageTable.this.getRowCount()) {
                width = JCPageTable.this.getBottomBorder().getDrawnWidth();
            } else {
                width = calculateBorderWidth();
            }
            // remember the border width
            JCDebug.print("border", "setting new border width: ");
            borderWidth = (JCUnit.Measure) width.clone();
        }
        JCDebug.print("border", "final border width = " + nf.format(borderWidth.getAs(JCUnit.INCHES)) + ")\n");
        return ((JCUnit.Measure) borderWidth.clone());
    }

    protected JCUnit.Measure getBottomBorderWidth() {
        return getBottomBorderWidth(true);
    }

    /**
     * Width of this row's bottom edge, used when the row is the last one printed in a part. With
     * shared false, only the half that lies inside the row is returned. With shared true, the full
     * width is returned. Where a span departs and the mode is external, the wider of the row and
     * table border is averaged with the table border. Example: a row border of 4pt and a table
     * border of 2pt give (4 + 2) / 2 = 3pt when shared.
     */
    protected JCUnit.Measure getBottomBorderWidth(boolean shared) {
        // check bottom border
        JCUnit.Measure width;

        JCUnit.Measure tableWidth;
        if (JCPageTable.this.isHeader()) {
            tableWidth = JCPageTable.this.getHeaderBorder().getDrawnWidth();
        } else {
            tableWidth = JCPageTable.this.getBottomBorder().getDrawnWidth();
        }
        int borderMode = JCPageTable.this.getBorderMode();
        JCUnit.Measure rowWidth = getBorderWidth();
        // got row.  now process value
        if (departingSpans == 0) {
            // at bottom row?
            if (rowNumber == JCPageTable.this.getRowCount() - 1 || borderMode == BORDER_USE_EXTERNAL) {
                width = (JCUnit.Measure) tableWidth.clone();
            } else {
                width = rowWidth;
            }
        } else {
            if (borderMode == BORDER_USE_INTERNAL) {
                width = rowWidth;
            } else {
                // use the widest border
                if (rowWidth.greaterThan(tableWidth)) {
                    width = rowWidth;
                } else {
                    width = (JCUnit.Measure) tableWidth.clone();
                }
                if (shared == true) {
                    width.add(tableWidth);
                    width.divide(2);
                }
            }
        }

        if (shared == false) {
            width.divide(2);
        }
        return (width);
    }

    /**
     * Returns the cell in this row, creating it and any empty slots before it. A covered cell of a
     * span returns the span's root cell.
     */
    public Cell getCell(int column) {
        // test if cell column is out of range
        if (column < 0 || column >= JCPageTable.this.columnCount) {
            throw (new IllegalArgumentException("cell position out of range"));
        }
        int size = cellList.size();
        if (column >= size) {
            // populate missing cells
            for (int j = size; j <= column; j += 1) {
                cellList.add(UNINITIALISED_CELL);
            }
        }
        Cell cell = (Cell) cellList.get(column);
        if (cell == UNINITIALISED_CELL) {
            cell = new Cell(this, column);
            cellList.set(column, cell);
        }
        // check to see if the cell is part of a span
        if (cell.isSpanned()) {
            Point origin = cell.getSpanOrigin();
            if (origin.x != column || origin.y != rowNumber) {
                cell = JCPageTable.this.getCell(origin.y, origin.x);
            }
        }
        return cell;
    }

    /**
     * @undocumented
     */
    public List getCellList() {
        return (cellList);
    }

    public JCUnit.Measure getDefaultBottomMargin() {
        if (isDefaultBottomMarginInherited()) {
            return JCPageTable.this.getDefaultBottomMargin();
        } else {
            return defaultCell.getBottomMargin();
        }
    }

    public int getDefaultCellAlignment() {
        if (isDefaultCellAlignmentInherited()) {
            return JCPageTable.this.getDefaultCellAlignment();
        } else {
            return defaultCell.getCellAlignment();
        }
    }

    /**
     * @undocumented
     */
    public Object getDefaultCellValue() {
        return JCPageTable.this.tableData.getTableRowLabel(rowNumber);
    }

    public JCUnit.Measure getDefaultLeftMargin() {
        if (isDefaultLeftMarginInherited()) {
            return JCPageTable.this.getDefaultLeftMargin();
        } else {
            return defaultCell.getLeftMargin();
        }
    }

    public JCUnit.Measure getDefaultRightMargin() {
        if (isDefaultRightMarginInherited()) {
            return JCPageTable.this.getDefaultRightMargin();
        } else {
            return defaultCell.getRightMargin();
        }
    }

    public JCTextStyle getDefaultStyle() {
        if (isDefaultStyleInherited()) {
            return JCPageTable.this.getDefaultStyle();
        } else {
            return defaultCell.getStyle();
        }
    }

    public JCUnit.Measure getDefaultTopMargin() {
        if (isDefaultTopMarginInherited()) {
            return JCPageTable.this.getDefaultTopMargin();
        } else {
            return defaultCell.getTopMargin();
        }
    }

    protected int getDepartingSpans() {
        return (departingSpans);
    }

    /**
     * Height this row takes in drawing, including half of the border above and half of the border
     * below. At the top or bottom of a printed part, the outer edge widths are used instead of the
     * shared halves. Example: 20pt content, 1pt borders inside, first and last false, gives 0.5 +
     * 20 + 0 + 0.5 = 21pt.
     */
    protected JCUnit.Measure getDrawnHeight(boolean firstRow, boolean lastRow) {
        JCUnit.Measure result;
        if (firstRow) {
            result = getTopBorderWidth(false);
        } else {
            result = JCPageTable.this.getRow(rowNumber - 1).getBorderWidth();
            result.divide(2);
        }
        JCDebug.print("table", "drawn height:  (initial = " + nf.format(result.distance) + ")\n");
        result.add(rowHeight);
        JCDebug.print("table", "\t\t(+ rowHeight " + nf.format(rowHeight.distance) + " = " + nf.format(result.distance) + ")\n");
        result.add(getExtraHeight());
        JCDebug.print("table", "\t\t(+ extra height " + nf.format(extraHeight.distance) + " = " + nf.format(result.distance) + ")\n");
        if (lastRow) {
            result.add(getBottomBorderWidth(false));
            JCDebug.print("table", "\t\t(+ last bottom border " + nf.format(getBottomBorderWidth(false).distance) + " = " +
                        nf.format(result.distance) + ")\n");
        } else {
            JCUnit.Measure width = getBorderWidth();
            width.divide(2);
            result.add(width);
            JCDebug.print("table", "\t\t(+ inside bottom border " + nf.format(width.distance) + " = " +
                        nf.format(result.distance) + ")\n");
        }
        JCDebug.print("table", "\t total drawn height = " + nf.format(result.distance) + "\n");
        return (result);
    }

    protected JCUnit.Measure getExtraHeight() {
        if (extraHeight == null) {
            extraHeight = new JCUnit.Measure();
        }
        return (extraHeight);
    }

    public JCUnit.Measure getHeight() {
        return ((JCUnit.Measure) rowHeight.clone());
    }

    public int getRowNumber() {
        return rowNumber;
    }

    protected JCUnit.Measure getTopBorderWidth() {
        return getTopBorderWidth(true);
    }

    /**
     * Width of the top edge when this row is the first one printed in a part. Under headers the
     * edge is blank unless a span arrives from above, because the header border is drawn by the
     * header table. shared false returns the half that falls inside this row.
     */
    protected JCUnit.Measure getTopBorderWidth(boolean shared) {
        JCUnit.Measure width;
        // get top border
        JCUnit.Measure upperWidth;
        // just use the row above: this will be
        // bisected if a shared border
        if (rowNumber > 0) {
            upperWidth = JCPageTable.this.getRow(rowNumber - 1).getBorderWidth();
        } else {
            upperWidth = new JCUnit.Measure();
        }
        // got row.  now process value
        if (JCPageTable.this.hasHeaders()) {
            // blank unless a span arrives here
            if (arrivingSpans == 0) {
                width = new JCUnit.Measure();
            } else {
                // use the upper border
                width = upperWidth;
            }
            if (shared) {
                width.divide(2);
            }
        } else {
            int borderMode = JCPageTable.this.getBorderMode();
            JCUnit.Measure tableWidth = JCPageTable.this.getTopBorder().getDrawnWidth();
            // In internal mode the row above's own bottom border is reused at a part break, so
            // parts line up with the unbroken table.
            if (borderMode == BORDER_USE_INTERNAL && rowNumber > 0) {
                width = upperWidth;
            } else {
                if (arrivingSpans == 0) {
                    width = (JCUnit.Measure) tableWidth.clone();
                } else {
                    // use the widest border
                    if (tableWidth.greaterThan(upperWidth)) {
                        width = (JCUnit.Measure) tableWidth.clone();
                    } else {
                        width = upperWidth;
                    }
                    if (shared == true) {
                        width.add(tableWidth);
                        width.divide(2);
                    }
                }
            }
        }
        if (shared == false) {
            width.divide(2);
        }
        return (width);
    }

    /**
     * @undocumented
     */
    protected boolean hasFixedHeight() {
        return (fixedHeight);
    }

    public boolean isBackgroundColorInherited() {
        return (background == null);
    }

    public boolean isBorderStyleInherited() {
        return (bottomBorder == null);
    }

    public boolean isDefaultBottomMarginInherited() {
        return (defaultCell.isBottomMarginInherited());
    }

    public boolean isDefaultCellAlignmentInherited() {
        return (defaultCell.isCellAlignmentInherited());
    }

    /**
     * @undocumented
     */
    public boolean isDefaultCellValueInherited() {
        return (JCPageTable.this.tableData.getTableRowLabel(rowNumber) == null);
    }

    public boolean isDefaultLeftMarginInherited() {
        return (defaultCell.isLeftMarginInherited());
    }

    public boolean isDefaultRightMarginInherited() {
        return (defaultCell.isRightMarginInherited());
    }

    public boolean isDefaultStyleInherited() {
        return (defaultCell.isStyleInherited());
    }

    public boolean isDefaultTopMarginInherited() {
        return (defaultCell.isTopMarginInherited());
    }

    public void setBackgroundColor(Color color) {
        background = color;
    }

    public void setBorderStyle(JCDrawStyle borderStyle) {
        bottomBorder = borderStyle.getImmutable();
    }

    public void setDefaultBottomMargin(JCUnit.Measure margin) {
        defaultCell.setBottomMargin(margin);
    }

    public void setDefaultCellAlignment(int alignment) {
        defaultCell.setCellAlignment(alignment);
    }

    /**
     * @undocumented
     */
    public void setDefaultCellValue(Object defaultCellValue) {
        ((PageTableVectorDataSource) JCPageTable.this.tableData).setRowLabel(rowNumber, defaultCellValue);
    }

    public void setDefaultLeftMargin(JCUnit.Measure margin) {
        defaultCell.setLeftMargin(margin);
    }

    public void setDefaultRightMargin(JCUnit.Measure margin) {
        defaultCell.setRightMargin(margin);
    }

    public void setDefaultStyle(JCTextStyle style) {
        defaultCell.setStyle(style);
    }

    public void setDefaultTopMargin(JCUnit.Measure margin) {
        defaultCell.setTopMargin(margin);
    }

    /**
     * @undocumented
     */
    protected void setExtraHeight(JCUnit.Measure size) {
        // Extra height cannot be negative and cannot be added to a fixed-height row.
        if (size.isNegative()) {
            throw (new IllegalArgumentException("Invalid height"));
        }
        if (fixedHeight) {
            throw (new IllegalArgumentException("Can't adjust height of fixed row"));
        }
        extraHeight = (JCUnit.Measure) size.clone();
    }

    /**
     * Set the height of the row.
     * <P>Setting the height explicitly for a row will cause the row height
     * to no longer be recalculated.
     * @param height JCUnit.Measure new row height
     */
    public void setHeight(JCUnit.Measure height) {
        // Fixes the row height from now on. basicHeight and fixHeight return this value in place
        // of measured content.
        if (height.isNegative()) {
            throw (new IllegalArgumentException("Invalid row height"));
        }
        rowHeight = (JCUnit.Measure) height.clone();
        fixedHeight = true;
    }
}


public class Column {
    protected JCDrawStyle rightBorder = null;
    protected Color background = null;
    protected Cell defaultCell;
    protected JCUnit.Measure width;
    protected JCUnit.Measure borderWidth;
    protected int arrivingSpans;
    protected int departingSpans;
    protected int columnNumber;

    public Column() {
        defaultCell = new Cell();
        width = null;
        borderWidth = null;
        columnNumber = -1;
        arrivingSpans = 0;
        departingSpans = 0;
    }
        
    public Column(int column) {
        this();
        columnNumber = column;
    }

    public Column(JCUnit.Measure width, int column) {
        this();
        setWidth(width);
        columnNumber = column;
    }
    
    protected void addArrivingSpan() {
        arrivingSpans += 1;
    }

    protected void addDepartingSpan() {
        departingSpans += 1;
    }

    /**
     * Widest of the column's own border, the matching header column's border and any cell right
     * border in the column. Span cells count only from their top row, and only if their span ends
     * in this column.
     */
    private JCUnit.Measure calculateBorderWidth() {
        JCUnit.Measure result;
        // examine borders first
        result = getBorderStyle().getDrawnWidth();
        List rows = JCPageTable.this.getRowList();
        int rowCount = rows.size();
        // header on a main table?
        if (JCPageTable.this.isHeader() == false && JCPageTable.this.header != null) {
            JCUnit.Measure width = JCPageTable.this.header.getColumn(columnNumber).getBorderWidth();
            if (width.greaterThan(result))
                result = width;
        }
        for (int i = 0; i < rowCount; i += 1) {
            Row row = (Row) rows.get(i);
            if (row == UNINITIALISED_ROW) {
                continue;
            }
            List cells = row.getCellList();
            if (cells.size() <= columnNumber) {
                continue;
            }
            Cell cell = (Cell) cells.get(columnNumber);
            if (cell == UNINITIALISED_CELL) {
                continue;
            }
            if (cell.isSpanned()) {
                Point origin = cell.getSpanOrigin();
                // only the first row of a span is checked
                if (origin.y != i) {
                    continue;
                }
                cell = getCell(origin.y, origin.x);
                // not last column of a span?
                if (origin.x + cell.getSpanColumns() - 1 != columnNumber) {
                    continue;
                }
            }
            // same border style as column?  continue
            if (cell.isRightBorderInherited()) {
                continue;
            }
            JCUnit.Measure width = cell.getRightBorderStyle().getDrawnWidth();
            if (width.greaterThan(result)) {
                result = width;
            }
        }
        return (result);
    }

    protected int getArrivingSpans() {
        return (arrivingSpans);
    }
    
    public Color getBackgroundColor() {
        if (isBackgroundColorInherited()) {
            // A header column reads from the main table's column at the same index, so that header
            // and body columns match unless set apart.
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getBackgroundColor();
            } else {
                return JCPageTable.this.getBackgroundColor();
            }
        } else {
            return background;
        }
    }

    public JCDrawStyle getBorderStyle() {
        if (isBorderStyleInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getBorderStyle();
            } else {
                return JCPageTable.this.getColumnBorder();
            }
        } else {
            return rightBorder;
        }
    }

    /**
     * Cached on first use like Row.getBorderWidth. A copy is returned, so callers may change it.
     */
    protected JCUnit.Measure getBorderWidth() {
        if (borderWidth == null) {
            JCUnit.Measure width;
            // the last column uses the table's right border
            if (columnNumber + 1 == JCPageTable.this.getColumnCount()) {
                width = JCPageTable.this.getRightBorder().getDrawnWidth();
            } else {
                width = calculateBorderWidth();
            }
            JCDebug.print("table", "\tsetting new border width\n");
            borderWidth = (JCUnit.Measure) width.clone();
        }       
        return ((JCUnit.Measure) borderWidth.clone());
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public JCUnit.Measure getDefaultBottomMargin() {
        if (isDefaultBottomMarginInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getDefaultBottomMargin();
            } else {
                return JCPageTable.this.getDefaultBottomMargin();
            }
        } else {
            return defaultCell.getBottomMargin();
        }
    }

    /**
     * An unset column alignment outside headers reads as TOP, so that body cells never stay at
     * NONE.
     */
    public int getDefaultCellAlignment() {
        if (isDefaultCellAlignmentInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getDefaultCellAlignment();
            } else {
                return JCPageTable.this.getDefaultCellAlignment();
            }
        } else {
            // outside headers, no alignment means top alignment
            if (JCPageTable.this.isHeader == false && defaultCell.getCellAlignment() == JCPageTable.CELL_ALIGNMENT_NONE) {
                return (CELL_ALIGNMENT_TOP);
            }
            return defaultCell.getCellAlignment();
        }
    }
   
    /**
     * @undocumented
     */
    public Object getDefaultCellValue() {
        return JCPageTable.this.tableData.getTableColumnLabel(columnNumber);
    }

    public JCUnit.Measure getDefaultLeftMargin() {
        if (isDefaultLeftMarginInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getDefaultLeftMargin();
            } else {
                return JCPageTable.this.getDefaultLeftMargin();
            }
        } else {
            return defaultCell.getLeftMargin();
        }
    }

    public JCUnit.Measure getDefaultRightMargin() {
        if (isDefaultRightMarginInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getDefaultRightMargin();
            } else {
                return JCPageTable.this.getDefaultRightMargin();
            }
        } else {
            return defaultCell.getRightMargin();
        }
    }

    public JCTextStyle getDefaultStyle() {
        if (isDefaultStyleInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getDefaultStyle();
            } else {
                return JCPageTable.this.getDefaultStyle();
            }
        } else {
            return defaultCell.getStyle();
        }
    }

    public JCUnit.Measure getDefaultTopMargin() {
        if (isDefaultTopMarginInherited()) {
            if (JCPageTable.this.isHeader() && columnNumber != -1) {
                return JCPageTable.this.mainTable.getColumn(columnNumber).getDefaultTopMargin();
            } else {
                return JCPageTable.this.getDefaultTopMargin();
            }
        } else {
            return defaultCell.getTopMargin();
        }
    }

    protected int getDepartingSpans() {
        return (departingSpans);
    }

    /**
     * Horizontal counterpart of Row.getDrawnHeight. It returns the column width plus half of each
     * neighbouring border, or the outer edge halves at the ends of a printed part. A header column
     * takes its border widths from the main table's column, so that both tables' gridlines line
     * up.
     */
    protected JCUnit.Measure getDrawnWidth(boolean firstColumn, boolean lastColumn) {
        JCUnit.Measure result;
        if (firstColumn) {
            result = getLeftBorderWidth(false);

        } else {
            // get the border width from the original column
            if (JCPageTable.this.isHeader()) {
                result = JCPageTable.this.mainTable.getColumn(columnNumber - 1).getBorderWidth();
            } else {
                result = JCPageTable.this.getColumn(columnNumber - 1).getBorderWidth();
            }
            result.divide(2);
        }
        // add the width
        result.add(width);
        if (lastColumn) {
            result.add(getRightBorderWidth(false));
        } else {
            JCUnit.Measure rightWidth;
            if (JCPageTable.this.isHeader()) {
                rightWidth = JCPageTable.this.mainTable.getColumn(columnNumber).getBorderWidth();
            } else {
                rightWidth = getBorderWidth();
            }
            rightWidth.divide(2);
            result.add(rightWidth);
        }
        return (result);
    }

    protected JCUnit.Measure getLeftBorderWidth() {
        return getLeftBorderWidth(true);
    }

    /**
     * Width of the left edge when this column begins a printed part. Header columns read the
     * neighbour from the main table. In internal mode an inner column reuses its left neighbour's
     * border; otherwise the table's left border is used, widened and averaged when spans arrive.
     */
    protected JCUnit.Measure getLeftBorderWidth(boolean shared) {
        // get left border
        JCUnit.Measure leftWidth;
        // just use the column to the left: this will be
        // bisected if a shared border
        if (columnNumber > 0) {
            // if it is a header table, use the column from the main table
            if (JCPageTable.this.isHeader()) {
                leftWidth = JCPageTable.this.mainTable.getColumn(columnNumber - 1).getBorderWidth();
            } else {
                leftWidth = JCPageTable.this.getColumn(columnNumber - 1).getBorderWidth();
            }
        } else {
            leftWidth = new JCUnit.Measure();
        }

        int borderMode = JCPageTable.this.getBorderMode();
        JCUnit.Measure tableWidth = JCPageTable.this.getLeftBorderWidth();
        JCUnit.Measure width;
        if (borderMode == BORDER_USE_INTERNAL && columnNumber > 0) {
            width = leftWidth;
        } else {
            if (noArrivingSpans()) {
                width = (JCUnit.Measure) tableWidth.clone();
            } else {
                // use the widest border
                if (tableWidth.greaterThan(leftWidth)) {
                    width = (JCUnit.Measure) tableWidth.clone();
                } else {
                    width = leftWidth;
                }
                if (shared == true) {
                    width.add(tableWidth);
                    width.divide(2);
                }
            }
        }
        if (shared == false) {
            width.divide(2);
        }
        return (width);
    }

    protected JCUnit.Measure getRightBorderWidth() {
        return getRightBorderWidth(true);
    }
    
    /**
     * Right-edge counterpart of getLeftBorderWidth. A header column reads its border from the main
     * table column so that both tables share one width.
     */
    protected JCUnit.Measure getRightBorderWidth(boolean shared) { 
        int borderMode = JCPageTable.this.getBorderMode();
        JCUnit.Measure tableWidth = JCPageTable.this.getRightBorderWidth();
        JCUnit.Measure width;
        JCUnit.Measure columnWidth;
        if (JCPageTable.this.isHeader()) {
            columnWidth = JCPageTable.this.mainTable.getColumn(columnNumber).getBorderWidth();
        } else {
            columnWidth = getBorderWidth();
        }

        if (noDepartingSpans()) {
            // at right column?
            if (columnNumber == JCPageTable.this.getColumnCount() - 1 
                || borderMode == BORDER_USE_EXTERNAL) {
                width = (JCUnit.Measure) tableWidth.clone();
            } else {
                width = columnWidth;
            }
        } else {
            if (borderMode == BORDER_USE_INTERNAL) {
                width = columnWidth;
            } else {
                // use the widest border
                if (columnWidth.greaterThan(tableWidth)) {
                    width = columnWidth;
                } else {
                    width = (JCUnit.Measure) tableWidth.clone();
                }
                if (shared == true) {
                    width.add(tableWidth);
                    width.divide(2);
                }
            }
        }
        if (shared == false) {
            width.divide(2);
        }
        return (width);
    }
    
    public JCUnit.Measure getWidth() {
        return (width);
    }

    public boolean isBackgroundColorInherited() {
        return (background == null);
    }

    public boolean isBorderStyleInherited() {
        return (rightBorder == null);
    }

    public boolean isDefaultBottomMarginInherited() {
        return (defaultCell.isBottomMarginInherited());
    }

    public boolean isDefaultCellAlignmentInherited() {
        return (defaultCell.isCellAlignmentInherited());
    }

    /**
     * @undocumented
     */
    public boolean isDefaultCellValueInherited() {
        return (JCPageTable.this.tableData.getTableColumnLabel(columnNumber) == null);
    }

    public boolean isDefaultLeftMarginInherited() {
        return (defaultCell.isLeftMarginInherited());
    }

    public boolean isDefaultRightMarginInherited() {
        return (defaultCell.isRightMarginInherited());
    }

    public boolean isDefaultStyleInherited() {
        return (defaultCell.isStyleInherited());
    }

    public boolean isDefaultTopMarginInherited() {
        return (defaultCell.isTopMarginInherited());
    }

    /**
     * True only when neither this column nor its counterpart in the header or main table has a
     * span arriving. A table that neither has headers nor is a header has no counterpart, so only
     * this column counts there.
     */
    protected boolean noArrivingSpans() {
        boolean internalColumn = (arrivingSpans == 0);
        boolean headerColumn = true;
        // check the corresponding header or main table column
        if (JCPageTable.this.isHeader()) {
            headerColumn = (JCPageTable.this.mainTable.getColumn(columnNumber).getArrivingSpans() == 0);
        } else if (JCPageTable.this.hasHeaders()) {
            headerColumn = (JCPageTable.this.header.getColumn(columnNumber).getArrivingSpans() == 0);
        }
        return internalColumn && headerColumn;
    }

    protected boolean noDepartingSpans() {
        boolean internalColumn = (departingSpans == 0);
        boolean headerColumn = true;
        // check the corresponding header or main table column
        if (JCPageTable.this.isHeader()) {
            headerColumn = (JCPageTable.this.mainTable.getColumn(columnNumber).getDepartingSpans() == 0);
        } else if (JCPageTable.this.hasHeaders()) {
            headerColumn = (JCPageTable.this.header.getColumn(columnNumber).getDepartingSpans() == 0);
        }
        return internalColumn && headerColumn;
    }
    
    public void setBackgroundColor(Color color) {
        background = color;
    }

    public void setBorderStyle(JCDrawStyle borderStyle) {
        rightBorder = borderStyle.getImmutable();
    }

    public void setDefaultBottomMargin(JCUnit.Measure margin) {
        defaultCell.setBottomMargin(margin);
    }

    public void setDefaultCellAlignment(int alignment) {
        defaultCell.setCellAlignment(alignment);
    }
    
    /**
     * @undocumented
     */
    public void setDefaultCellValue(Object cellValue) {
        ((PageTableVectorDataSource) JCPageTable.this.tableData).setColumnLabel(columnNumber, cellValue);
    }
    
    public void setDefaultLeftMargin(JCUnit.Measure margin) {
        defaultCell.setLeftMargin(margin);
    }

    public void setDefaultRightMargin(JCUnit.Measure margin) {
        defaultCell.setRightMargin(margin);
    }

    public void setDefaultStyle(JCTextStyle style) {
        defaultCell.setStyle(style);
    }

    public void setDefaultTopMargin(JCUnit.Measure margin) {
        defaultCell.setTopMargin(margin);
    }

    /**
     * Stored as a copy, so that the caller's measure can change without affecting the column.
     */
    public void setWidth(JCUnit.Measure w) {
        if (w.isNegative()) {
            throw (new IllegalArgumentException("Invalid column width"));
        }
        width = (JCUnit.Measure) w.clone();
    }
}

/**
 * The JCPageTable's cell class.
 */
public class Cell {
    protected Color background = null;
    protected JCDrawStyle bottomBorder = null;
    protected JCDrawStyle rightBorder = null;
    protected JCTextStyle textStyle = null;
    protected int cellAlignment = CELL_ALIGNMENT_NONE;
    protected JCUnit.Measure bottomMargin = null;
    protected JCUnit.Measure leftMargin = null;
    protected JCUnit.Measure rightMargin = null;
    protected JCUnit.Measure topMargin = null;
    protected Row rowParent;
    protected Column columnParent;
    protected JCFrame frame = null;
    protected JCUnit.Measure cellHeight = null;
    protected JCUnit.Measure width = null;
    protected int rowNumber;
    protected int columnNumber;

    protected boolean isSpanned = false;
    protected Point spanOrigin;
    protected int spanRows = 0;
    protected int spanColumns = 0;

    public Cell() {
        rowParent = null;
        rowNumber = 0;
        columnParent = null;
        columnNumber = 0;
    }
        
    public Cell(Row row, int column) {
        this();
        rowParent = row;
        // The cell keeps the column's width object, not a copy.
        rowNumber = rowParent.getRowNumber();
        columnNumber = column;
        columnParent = JCPageTable.this.getColumn(columnNumber);
        width = columnParent.getWidth();
        JCDebug.print("table", "creating cell at (" + rowNumber + ", " + columnNumber + ") with width " + width.internal() + "\n");
    }

    /**
     * Measures the cell: top and bottom margins plus either the used height of its frame or the
     * renderer's preferred height for its model value. The frame is closed and cut to its used
     * height as a side effect. The first result is cached, and a fixed row height always wins.
     */
    public JCUnit.Measure fixHeight() {
        JCUnit.Measure result;
        JCDebug.print("table", "Fixing height of cell " + "(" + rowNumber + ", " + columnNumber + ")\n");

        // from top margin
        result = (JCUnit.Measure) getTopMargin().clone();
        result.add(getBottomMargin());

        // complete() is called before the insertion point is read, so that the used height is
        // final.
        if (frame != null) {
            // complete the frame
            frame.complete();
            // get content space
            JCUnit.Measure used = frame.getInsertionPoint().getY();
            JCDebug.print("table", "\tframe height: " + used + "\n");

            // add the margin on the bottom
            used.add(frame.getMargins().getBottom());

            // adjust the used frame height so that it's correct
            JCUnit.Dimension dim = frame.getSize();
            dim.setHeight(used);
            frame.setSize(dim);

            result.add(used);
            JCDebug.print("table", "\tfinal cell height: " + result + "\n");
        } else {
            // check to see if the table already has a value for this
            if (tableData != null) {
                Object value = tableData.getTableDataItem(rowNumber, columnNumber);
                if (value != null) {
                    Class dataclass = value.getClass();
                    JCCellRenderer renderer = 
                        EditorRendererRegistry.getCentralRegistry().getCellRendererInstance(dataclass, null);
                    PageTableCellInfo info = new PageTableCellInfo(JCPageTable.this, rowNumber, columnNumber);

                    Dimension size;
                    if (renderer instanceof JCComponentCellRenderer) {
                        size = ((JCComponentCellRenderer) renderer).getRendererComponent(info, value, false)
                                                    .getPreferredSize();
                    } else {
                        // Light renderers need a Graphics object to measure, so the printer's
                        // graphics is used.
                        Graphics g = document.getPrinter().getGraphics();
                        size = ((JCLightCellRenderer) renderer).getPreferredSize(g, info, value);
                    }
                    result.add(new JCUnit.Measure(JCUnit.POINTS, size.height));
                }
            }
        }
        // has row set a fixed height?
        // if so, use that
        if (rowParent.hasFixedHeight()) {
            return rowParent.getHeight();
        }

        // Once cached, the height is returned unchanged. Later prints into the frame do not change
        // it.
        if (cellHeight != null) {
            JCDebug.print("table", "predefined height(!): " + cellHeight + "\n");
            return cellHeight;
        } else {
            cellHeight = result;
            return cellHeight;
        }
    }

    /**
     * An unset cell colour is taken from the row or column by dominance. The dominant side is used
     * when set; otherwise the other side's value, which may itself be inherited from the table.
     * The margin, alignment and style getters below follow the same rule.
     */
    public Color getBackgroundColor() {
        if (isBackgroundColorInherited()) {
            if (rowParent == null) {
                return background;
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isBackgroundColorInherited()) {
                        return columnParent.getBackgroundColor();
                    } else {
                        return rowParent.getBackgroundColor();
                    }
                } else {
                    if (columnParent.isBackgroundColorInherited()) {
                        return rowParent.getBackgroundColor();
                    } else {
                        return columnParent.getBackgroundColor();
                    }
                }
            }
        } else {
            return background;
        }

    }

    /**
     * @undocumented
     */
    public JCDrawStyle getBottomBorderStyle() {
        // A spanned cell without its own border takes the border of the span's last row, so that
        // the line under the span matches the row it closes.
        if (isBottomBorderInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getRowBorder();
            } else {
                if (isSpanned == false) {
                    return rowParent.getBorderStyle();
                } else {
                    // get style from the last row of the span
                    Cell cell = getCell(spanOrigin.y, spanOrigin.x);
                    Row bottomRow = JCPageTable.this.getRow(cell.getRowNumber() + cell.getSpanRows() - 1);
                    return bottomRow.getBorderStyle();
                }
            }
        } else {
            return bottomBorder;
        }
    }


    /**
     * Covered cells that are not on the last row of their span report no bottom edge, so that no
     * line is drawn through the span.
     */
    protected JCDrawStyle getBottomEdgeStyle() {
        JCDrawStyle result;
        if (isSpanned == false) {
            result = getBottomBorderStyle();
        } else {
            // check to see if we're the last one
            Cell cell = getCell(spanOrigin.y, spanOrigin.x);

            if (spanOrigin.y + cell.getSpanRows() - 1 > rowNumber) {
                // not the last row of the span
                result = null;
            } else {
                result = cell.getBottomBorderStyle();
            }
        }
        return (result);
    }

    public JCUnit.Measure getBottomMargin() {
        if (isBottomMarginInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getDefaultBottomMargin();
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultBottomMarginInherited()) {
                        return columnParent.getDefaultBottomMargin();
                    } else {
                        return rowParent.getDefaultBottomMargin();
                    }
                } else {
                    if (columnParent.isDefaultBottomMarginInherited()) {
                        return rowParent.getDefaultBottomMargin();
                    } else {
                        return columnParent.getDefaultBottomMargin();
                    }
                }
            }
        } else {
            return bottomMargin;
        }
    }

    /**
     * Without a row, CELL_ALIGNMENT_NONE is returned as stored.
     */
    public int getCellAlignment() {
        if (isCellAlignmentInherited()) {
            if (rowParent == null) {
                return cellAlignment;
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultCellAlignmentInherited()) {
                        return columnParent.getDefaultCellAlignment();
                    } else {
                        return rowParent.getDefaultCellAlignment();
                    }
                } else {
                   if (columnParent.isDefaultCellAlignmentInherited()) {
                        return rowParent.getDefaultCellAlignment();
                    } else {
                        return columnParent.getDefaultCellAlignment();
                    }
                }
            }
        } else {
            return cellAlignment;
        }
    }

/**
 * Get the data item for this cell.
 * <P>The data item may be any object.
 * For a cell without a row, <CODE>null</CODE> is returned.
 */
    public Object getCellValue() {
        if (rowParent == null) {
            return null;
        } else {
            return (JCPageTable.this.tableData.getTableDataItem(rowNumber, columnNumber));
        }
    }

    public Column getColumn() {
        return (columnParent);
    }
    
    public int getColumnNumber() {
        return (columnNumber);
    }
    
    /**
     * Get the frame for this cell.
     * <P>If the frame has not been created yet,
     * it is created upon the first request and
     * is sized to the cell's width and height less its margins.
     * <P>If the cell is a slave to a span, the
     * root cell frame is returned.
     */
    public JCFrame getFrame() {
        // Cells covered by a span hand out the root's frame, so that text printed into any part of
        // a span lands in one frame.
        if (isSpanned) {
            if (spanOrigin.y != rowNumber || spanOrigin.x != columnNumber) {
                return getCell(spanOrigin.y, spanOrigin.x).getFrame();
            }
        }
        if (frame == null) {
            JCDebug.print("table", "creating frame\n");
            JCUnit.Measure frameWidth = (JCUnit.Measure) width.clone();
            frameWidth.subtract(getLeftMargin());
            frameWidth.subtract(getRightMargin());
            if (frameWidth.isNegative()) {
                frameWidth.distance = 0;
            }
            JCUnit.Dimension dim = new JCUnit.Dimension(frameWidth.units);
            dim.setWidth(frameWidth);

            // Before a height is known the frame gets a tall working height of 1000 internal
            // units. fixHeight later cuts it to what was used.
            JCUnit.Measure frameHeight;
            if (cellHeight != null) {
                frameHeight = (JCUnit.Measure) cellHeight.clone();
                frameHeight.subtract(getTopMargin());
                frameHeight.subtract(getBottomMargin());
                if (frameHeight.isNegative()) {
                    frameHeight.distance = 0;
                }
            } else {
                frameHeight = new JCUnit.Measure(JCUnit.INTERNAL, 1000);
            }
            dim.setHeight(frameHeight);
            
            JCDebug.print("table", "\tdimensions (" + 
                frameWidth.internal() + ", " +
                frameHeight.internal()  + ")\n");
            // Frame names include row and column, so they differ between cells of one table.
            String frameName = "cell_frame_" + rowNumber + "_" + columnNumber;
            frame = new JCFrame(frameName, document);
            frame.setSize(dim);
        }
        return frame;
    }

    /**
     * Get the cell frame if one exists.  This function is the
     * same as getFrame() but does not create a frame if one
     * does not exist already.
     * @undocumented
     */
    public JCFrame getFrameRaw() {
        return (frame);
    }

    public JCUnit.Measure getHeight() {
        JCUnit.Measure result;
        // a fixed row height takes precedence
        if (rowParent.hasFixedHeight()) {
            return (rowParent.getHeight());
        }
        if (cellHeight != null) {
            return cellHeight;
        } else {
            // add frame height
            result = (JCUnit.Measure) getTopMargin().clone();
            result.add(getBottomMargin());

            if (frame != null) {
                // get content space
                JCUnit.Measure used = frame.getInsertionPoint().getY();
                // add the margin on the bottom
                used.add(frame.getMargins().getBottom());
                result.add(used);
            }
            return result;
        }
    }

    public JCUnit.Measure getLeftMargin() {
        if (isLeftMarginInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getDefaultLeftMargin();
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultLeftMarginInherited()) {
                        return columnParent.getDefaultLeftMargin();
                    } else {
                        return rowParent.getDefaultLeftMargin();
                    }
                } else {
                    if (columnParent.isDefaultLeftMarginInherited()) {
                        return rowParent.getDefaultLeftMargin();
                    } else {
                        return columnParent.getDefaultLeftMargin();
                    }
                }
            }
        } else {
            return leftMargin;
        }
    }

    /**
     * @undocumented
     */
    public JCDrawStyle getRightBorderStyle() {
        if (isRightBorderInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getColumnBorder();
            } else {
                if (isSpanned  == false) {
                    return columnParent.getBorderStyle();
                } else {
                    // get style from the last column of the span
                    Cell cell = getCell(spanOrigin.y, spanOrigin.x);
                    Column rightColumn = JCPageTable.this.getColumn(cell.getColumnNumber() + cell.getSpanColumns() - 1);
                    return rightColumn.getBorderStyle();
                }
            }
        } else {
            return rightBorder;
        }
    }

    /**
     * As with the bottom edge, only the last column of a span reports a right border.
     */
    protected JCDrawStyle getRightEdgeStyle() {
        JCDrawStyle result;
        if (isSpanned == false) {
            result = getRightBorderStyle();
        } else {
            // check to see if we're the last one
            Cell cell = getCell(spanOrigin.y, spanOrigin.x);
            if (spanOrigin.x + cell.getSpanColumns() - 1 > columnNumber) {
                // not the last column of the span
                result = null;
            } else {
                result = cell.getRightBorderStyle();
            }
        }
        return (result);
    }

    public JCUnit.Measure getRightMargin() {
        if (isRightMarginInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getDefaultRightMargin();
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultRightMarginInherited()) {
                        return columnParent.getDefaultRightMargin();
                    } else {
                        return rowParent.getDefaultRightMargin();
                    }
                } else {
                    if (columnParent.isDefaultRightMarginInherited()) {
                        return rowParent.getDefaultRightMargin();
                    } else {
                        return columnParent.getDefaultRightMargin();
                    }
                }
            }
        } else {
            return rightMargin;
        }
    }

    public Row getRow() {
        return (rowParent);
    }
    
    public int getRowNumber() {
        return (rowNumber);
    }

    public int getSpanColumns() {
        return (spanColumns);
    }

    /**
     * Get the span origin.
     * All cells of a span share a single origin that
     * corresponds to the <code>Point</code> stored here.
     * The column position is <code>Point.x</code>.  The row position is
     * <code>Point.y</code>.
     * If this cell is not spanned, <code>(-1, -1)</code> is returned.
     * @return Point span origin cell
     */
    public Point getSpanOrigin() {
        // Unspanned cells report (-1, -1), which never matches a real position, so origin
        // comparisons fail safely.
        if (isSpanned == false) {
            return new Point(-1, -1);
        } else {
            return spanOrigin;
        }
    }

    public int getSpanRows() {
        return (spanRows);
    }
    public JCTextStyle getStyle() {
        if (isStyleInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getDefaultStyle();
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultStyleInherited()) {
                        return columnParent.getDefaultStyle();
                    } else {
                        return rowParent.getDefaultStyle();
                    }
                } else {
                    if (columnParent.isDefaultStyleInherited()) {
                        return rowParent.getDefaultStyle();
                    } else {
                        return columnParent.getDefaultStyle();
                    }
                }
            }
        } else {
            return textStyle;
        }
    }

    public JCUnit.Measure getTopMargin() {
        if (isTopMarginInherited()) {
            if (rowParent == null) {
                return JCPageTable.this.getDefaultTopMargin();
            } else {
                // reconcile our value with the row and column
                // using the dominance setting
                if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultTopMarginInherited()) {
                        return columnParent.getDefaultTopMargin();
                    } else {
                        return rowParent.getDefaultTopMargin();
                    }
                } else {
                    if (columnParent.isDefaultTopMarginInherited()) {
                        return rowParent.getDefaultTopMargin();
                    } else {
                        return columnParent.getDefaultTopMargin();
                    }
                }
            }
        } else {
            return topMargin;
        }
    }

    public JCUnit.Measure getWidth() {
        if (width == null) {
            return (columnParent.getWidth());
        } else {
            return (width);
        }
    }

    public boolean isBackgroundColorInherited() {
        return (background == null);
    }

    public boolean isBottomBorderInherited() {
        return (bottomBorder == null);
    }

    public boolean isBottomMarginInherited() {
        return (bottomMargin == null);
    }

    public boolean isCellAlignmentInherited() {
        return (cellAlignment == CELL_ALIGNMENT_NONE);
    }
    
/**
 * Check whether the table data holds no value of its own for this cell.
 * @return true if no value is stored for this cell position
 */
    public boolean isCellValueInherited() {
        // Expects a PageTableVectorDataSource, as isTableDataValueInherited does.
        Vector rows = ((PageTableVectorDataSource) tableData).getCells();
        if (rowNumber >= rows.size()) {
            return true;
        }
        Vector row = (Vector) rows.get(rowNumber);
        if (columnNumber >= row.size()) {
            return (true);
        }
        return (row.get(columnNumber) == null);
    }

    public boolean isLeftMarginInherited() {
        return (leftMargin == null);
    }

    public boolean isRightBorderInherited() {
        return (rightBorder == null);        
    }
    
    public boolean isRightMarginInherited() {
        return (rightMargin == null);
    }

    /**
     * Determine if this cell is part of a span.
     * @return true if this cell is spanned
     */
    public boolean isSpanned() {
        return (isSpanned);
    }

    public boolean isStyleInherited() {
        return (textStyle == null);
    }

    public boolean isTopMarginInherited() {
        return (topMargin == null);
    }

    protected void paste(JCFrame f, JCUnit.Measure x, JCUnit.Measure y) {
        // clone the cell frame
        PageArea pg = (JCFrame) frame.clone();
        // set its location
        JCUnit.Point location = new JCUnit.Point(x.units, x.distance, y.distance);
        if (y.units != x.units) {
            location.y = y.getAs(x.units);
        }
        pg.setLocation(location);
        f.getFrameList().add(pg);
    }

    protected void paste(JCFrame f, JCUnit.Measure x, JCUnit.Measure y, JCUnit.Margins margin) {
        // clone the cell frame
        JCFrame pg = (JCFrame) frame.clone();
        // set its location
        JCUnit.Point location = new JCUnit.Point(x.units, x.distance, y.distance);
        if (y.units != x.units) {
            location.y = y.getAs(x.units);
        }
        pg.setLocation(location);
        pg.setClipMask(margin);
        // add to the target frame
        f.getFrameList().add(pg);
    }

     /**
      * Pastes this cell's frame into f at x, y inside a cell of the given height. The frame is
      * placed by the cell alignment; NONE behaves like TOP. A clip mask stops content spilling
      * into the margins.
      */
     protected void paste(JCFrame f, JCUnit.Measure x, JCUnit.Measure y, JCUnit.Measure height) {
        JCUnit.Measure currentX = (JCUnit.Measure) x.clone();
        JCUnit.Measure currentY = (JCUnit.Measure) y.clone();
        JCUnit.Measure topMargin = getTopMargin();
        JCUnit.Measure bottomMargin = getBottomMargin();
        JCUnit.Measure leftMargin = getLeftMargin();
        JCUnit.Measure rightMargin = getRightMargin();

        JCUnit.Measure frameHeight = frame.getSize().getHeight();
        JCUnit.Measure frameWidth = frame.getSize().getWidth();
        JCUnit.Measure offsetX = (JCUnit.Measure) leftMargin.clone();

        // vertical offset of the frame within the cell
        JCUnit.Measure offsetY;
        int alignment = getCellAlignment();
        if (alignment == CELL_ALIGNMENT_TOP) {
            offsetY = (JCUnit.Measure) topMargin.clone();
        } else if (alignment == CELL_ALIGNMENT_CENTER) {
            offsetY = (JCUnit.Measure) height.clone();
            offsetY.subtract(topMargin);
            offsetY.subtract(bottomMargin);
            offsetY.subtract(frameHeight);
            offsetY.divide(2);
            offsetY.add(topMargin);
        } else if (alignment == CELL_ALIGNMENT_BOTTOM) {
            offsetY = (JCUnit.Measure) height.clone();
            offsetY.subtract(bottomMargin);
            offsetY.subtract(frameHeight);
        } else {
            offsetY = (JCUnit.Measure) topMargin.clone();
        }

        // construct clipping mask
        // clip at the top margin
        JCUnit.Measure visibleHeight = (JCUnit.Measure) frameHeight.clone();
        JCUnit.Measure clipTop = new JCUnit.Measure();
        if (topMargin.greaterThan(offsetY)) {
            clipTop.assign(topMargin);
            clipTop.subtract(offsetY);
            visibleHeight.subtract(clipTop);
        }

        // clip at the bottom margin
        JCUnit.Measure bottom = (JCUnit.Measure) frameHeight.clone();
        bottom.add(offsetY);
        JCUnit.Measure edge = (JCUnit.Measure) height.clone();
        edge.subtract(bottomMargin);
        if (bottom.greaterThan(edge)) {
            visibleHeight.subtract(bottom);
            visibleHeight.add(edge);
        }

        // clip at the left margin
        JCUnit.Measure visibleWidth = (JCUnit.Measure) frameWidth.clone();
        JCUnit.Measure clipLeft = new JCUnit.Measure();
        if (leftMargin.greaterThan(offsetX)) {
            clipLeft.assign(leftMargin);
            clipLeft.subtract(offsetX);
            visibleWidth.subtract(clipLeft);
        }

        // clip at the right margin
        JCUnit.Measure right = (JCUnit.Measure) frameWidth.clone();
        right.add(offsetX);
        JCUnit.Measure width = (JCUnit.Measure) getWidth().clone();
        width.subtract(rightMargin);
        if (right.greaterThan(width)) {
            visibleWidth.subtract(right);
            visibleWidth.add(width);
        }

        currentX.add(offsetX);
        currentY.add(offsetY);
        // The clip mask uses right and bottom for the visible width and height, not for distances
        // from the far edges.
        JCUnit.Margins margin = new JCUnit.Margins(clipLeft.units);
        margin.left = clipLeft.distance;
        margin.top = clipTop.getAs(clipLeft.units);
        margin.right = visibleWidth.getAs(clipLeft.units);
        margin.bottom = visibleHeight.getAs(clipLeft.units);
        paste(f, currentX, currentY, margin);
    }

/**
 * Paste the spanned cell to the provided frame at the provided location.
 * Only the part of the span within the given row and column range is shown.
 */
protected void pasteSpan(JCFrame f, int startRow, int startColumn, int endRow, int endColumn, 
        JCUnit.Measure x, JCUnit.Measure y) {
    if (isSpanned == false) {
        JCDebug.print("table", "**Paste span not on spanned cell!**\n");
        // paste as a regular cell
        JCUnit.Measure height = (JCUnit.Measure) rowParent.getHeight().clone();
        height.add(rowParent.getExtraHeight());
        paste(f, x, y, height);
    } else {
        // check for root cell
        if (spanOrigin.y != rowNumber || spanOrigin.x != columnNumber) {
            JCDebug.print("table", "**Paste span not on root cell!**\n");
            JCDebug.print("table", "\tcurrent cell is (" + rowNumber + ", " + columnNumber  + ")\n");
            JCDebug.print("table", "\troot cell is (" + spanOrigin.y + ", " + spanOrigin.x  + ")\n");
            // if not, let the root cell do the paste
            Cell root = getCell(spanOrigin.y, spanOrigin.x);
            root.pasteSpan(f, startRow, startColumn, endRow, endColumn, x, y);
        } else {
            JCDebug.print("table", "JCPageTable.pasteSpan() called on cell (" + rowNumber + ", " + columnNumber + ")\n");
            JCUnit.Measure topSpan = new JCUnit.Measure();
            JCUnit.Measure bottomSpan = new JCUnit.Measure();
            JCUnit.Measure leftSpan = new JCUnit.Measure();
            JCUnit.Measure rightSpan = new JCUnit.Measure();
            
            // run down the rows spanned by the cell
            Row row = JCPageTable.this.getRow(spanOrigin.y);
            JCUnit.Measure height = (JCUnit.Measure) row.getHeight().clone();
            height.add(row.getExtraHeight());
                                
            // height collects the span's full height including inner borders. topSpan records how
            // much lies above the first printed row, and bottomSpan records the height up to the
            // end of the printed rows. Half of the border at the break is counted on each side.
            for (int i = spanOrigin.y + 1; i < spanOrigin.y + spanRows; i += 1) {
                // add the border from the previous row
                JCUnit.Measure rowBorder = row.getBorderWidth();
                if (i == startRow) {
                    topSpan.assign(height);
                    rowBorder.divide(2);
                    topSpan.add(rowBorder);
                    rowBorder.multiply(2);
                }
                if (i == endRow + 1) {
                    bottomSpan.assign(height);
                    rowBorder.divide(2);
                    bottomSpan.add(rowBorder);
                    rowBorder.multiply(2);
                }
                height.add(rowBorder);
                // get another row
                row = JCPageTable.this.getRow(i);
                height.add(row.getHeight());
                height.add(row.getExtraHeight());
            }
            // bottomSpan becomes the hidden part below the printed rows
            if (!bottomSpan.isZero()) {
                bottomSpan.subtract(height);
                bottomSpan.multiply(-1);
            }

            // now do the same for the columns
            Column column = JCPageTable.this.getColumn(spanOrigin.x);
            JCUnit.Measure width = (JCUnit.Measure) column.getWidth().clone();

            for (int i = spanOrigin.x + 1; i < spanOrigin.x + spanColumns; i += 1) {
                if (i == startColumn) {
                    leftSpan.assign(width);
                }
                width.add(column.getBorderWidth());
                if (i == endColumn + 1) {
                    rightSpan.assign(width);
                }
                column = JCPageTable.this.getColumn(i);
                width.add(column.getWidth());
            }

            if (!rightSpan.isZero()) {
                rightSpan.subtract(width);
                rightSpan.multiply(-1);
            }

            // A span printed whole needs no clipping, and is pasted like a single cell.
            if (topSpan.isZero() && bottomSpan.isZero() && leftSpan.isZero() && rightSpan.isZero()) {
                paste(f, x, y, height);
            } else {
                // only part of the span is printed: clip the frame
                JCUnit.Measure frameHeight = frame.getSize().getHeight();
                JCUnit.Measure frameWidth = frame.getSize().getWidth();
                JCUnit.Measure leftMargin = getLeftMargin();
                JCUnit.Measure topMargin = getTopMargin();
                JCUnit.Measure bottomMargin = getBottomMargin();
                JCUnit.Measure offsetX = leftMargin;

                // vertical offset of the frame within the span
                JCUnit.Measure offsetY;
                int alignment = getCellAlignment();
                if (alignment == CELL_ALIGNMENT_TOP) {
                    offsetY = (JCUnit.Measure) topMargin.clone();
                } else if (alignment == CELL_ALIGNMENT_CENTER) {
                    offsetY = (JCUnit.Measure) height.clone();
                    offsetY.subtract(topMargin);
                    offsetY.subtract(bottomMargin);
                    offsetY.subtract(frameHeight);
                    offsetY.divide(2);
                    offsetY.add(topMargin);
                } else if (alignment == CELL_ALIGNMENT_BOTTOM) {
                    offsetY = (JCUnit.Measure) height.clone();
                    offsetY.subtract(bottomMargin);
                    offsetY.subtract(frameHeight);
                } else {
                    offsetY = (JCUnit.Measure) topMargin.clone();
                }

                // construct clipping mask
                // clip the part above the printed rows
                JCUnit.Measure visibleHeight = (JCUnit.Measure) frameHeight.clone();
                JCUnit.Measure clipTop = (JCUnit.Measure) topSpan.clone();
                clipTop.subtract(offsetY);
                if (clipTop.isNegative()) {
                    clipTop.distance = 0;
                } else {
                    visibleHeight.subtract(clipTop);
                }

                // clip the part below the printed rows
                JCUnit.Measure bottom = (JCUnit.Measure) frameHeight.clone();
                bottom.add(offsetY);
                JCUnit.Measure edge = (JCUnit.Measure) height.clone();
                edge.subtract(bottomSpan);
                if (bottom.greaterThan(edge)) {
                    visibleHeight.subtract(bottom);
                    visibleHeight.add(edge);
                }

                // clip the part left of the printed columns
                JCUnit.Measure visibleWidth = (JCUnit.Measure) frameWidth.clone();
                JCUnit.Measure clipLeft = (JCUnit.Measure) leftSpan.clone();
                clipLeft.subtract(leftMargin);
                if (clipLeft.isNegative()) {
                    clipLeft.distance = 0;
                } else {
                    visibleWidth.subtract(clipLeft);
                }

                // clip the part right of the printed columns
                JCUnit.Measure right = (JCUnit.Measure) frameWidth.clone();
                right.add(leftMargin);
                JCUnit.Measure rightEdge = (JCUnit.Measure) width.clone();
                rightEdge.subtract(rightSpan);
                if (right.greaterThan(rightEdge)) {
                    visibleWidth.subtract(right);
                    visibleWidth.add(rightEdge);
                }

                JCUnit.Margins margin = new JCUnit.Margins(clipLeft.units);
                margin.left = clipLeft.distance;
                margin.top = clipTop.getAs(clipLeft.units);
                margin.right = visibleWidth.getAs(clipLeft.units);
                margin.bottom = visibleHeight.getAs(clipLeft.units);

                // position relative to the hidden part of the span
                JCUnit.Measure pasteX = (JCUnit.Measure) x.clone();
                pasteX.add(offsetX);
                pasteX.subtract(leftSpan);
                JCUnit.Measure pasteY = (JCUnit.Measure) y.clone();
                pasteY.add(offsetY);
                pasteY.subtract(topSpan);
                paste(f, pasteX, pasteY, margin);
            }
        }
    }
}

    public void setBackgroundColor(Color color) {
        background = color;
        if (frame != null) {
            frame.setColor(color);
        }
    }

    public void setBottomBorderStyle(JCDrawStyle borderStyle) {
        bottomBorder = borderStyle.getImmutable();
    }

    /**
     * The margin is stored as given, so a later change to the caller's measure changes this cell.
     */
    public void setBottomMargin(JCUnit.Measure w) {
        if (w.isNegative()) {
            throw (new IllegalArgumentException("Margin width must be non-negative"));
        }
        bottomMargin = w;
    }

    public void setCellAlignment(int alignment) {
        if (alignment <= 0 || alignment > CELL_ALIGNMENT_BOTTOM) {
            throw (new IllegalArgumentException("Unrecognised cell alignment"));
        }
        cellAlignment = alignment;
    }

/**
 * Set the data item at the current cell.
 * <P>The data item may be any object.
 * For a cell without a row, nothing is stored.
 */
    public void setCellValue(Object value) {
        if (rowParent == null) {
            return;
        } else {
            JCPageTable.this.tableData.setTableDataItem(value, rowNumber, columnNumber);
        }
    }
    
    /**
     * Set the height of the cell.
     * The cell frame, if any, is resized to the height less the
     * top and bottom margins.
     * @param h Measure new height of this cell
     */
    public void setHeight(JCUnit.Measure h) {
        // The cached height is replaced and the frame is cut to the height less vertical margins,
        // with a floor of zero.
        JCDebug.print("table", "SETTING CELL HEIGHT " + h + "\n");
        
        if (h.isNegative()) {
            throw (new IllegalArgumentException("Invalid cell height"));
        }
        cellHeight = (JCUnit.Measure) h.clone();
        // smooth out any inconsistency in frame
        JCUnit.Measure frameHeight = (JCUnit.Measure) h.clone();
        if (frame != null) {
            frameHeight.subtract(getTopMargin());
            frameHeight.subtract(getBottomMargin());
            if (frameHeight.isNegative()) {
                frameHeight.distance = 0;
            }
            JCUnit.Dimension dim = frame.getSize();
            dim.setHeight(frameHeight);
            frame.setSize(dim);
        }
    }
    
    public void setLeftMargin(JCUnit.Measure w) {
        if (w.isNegative()) {
            throw (new IllegalArgumentException("Margin width must be non-negative"));
        }
        leftMargin = w;
        // adjust the width of the frame for the new margin
        if (rowParent == null) {
            return;
        }
        // Resizes an existing frame so that its width stays the cell width less both margins. A
        // cell without a row only stores the value.
        JCUnit.Measure frameWidth = (JCUnit.Measure) getWidth().clone();
        frameWidth.subtract(getRightMargin());
        frameWidth.subtract(w);
        if (frame != null) {
            JCUnit.Dimension dim = frame.getSize();
            dim.setWidth(frameWidth);
            frame.setSize(dim);
        }
    }

    public void setRightBorderStyle(JCDrawStyle borderStyle) {
        rightBorder = borderStyle.getImmutable();
    }

    public void setRightMargin(JCUnit.Measure w) {
        if (w.isNegative()) {
            throw (new IllegalArgumentException("Margin width must be non-negative"));
        }
        rightMargin = w;
        // adjust the width of the frame for the new margin
        if (rowParent == null) {
            return;
        }
        JCUnit.Measure frameWidth = (JCUnit.Measure) getWidth().clone();
        frameWidth.subtract(getLeftMargin());
        frameWidth.subtract(w);
        if (frame != null) {
            JCUnit.Dimension dim = frame.getSize();
            dim.setWidth(frameWidth);
            frame.setSize(dim);
        }
    }

    public void setSpanOrigin(int row, int column) {
        // Point x is the column and y is the row, in the same order as the AWT point.
        spanOrigin = new Point(column, row);
        isSpanned = true;
    }

    public void setSpanOrigin(Point origin) {
        spanOrigin = new Point(origin);
        isSpanned = true;
    }
    
    public void setSpanSize(int rows, int columns) {
        if (rows < 1 || columns < 1 || columns > JCPageTable.this.getColumnCount()) {
            throw (new IllegalArgumentException("Invalid span size"));
        }
        spanRows = rows;
        spanColumns = columns;
    }

    public void setStyle(JCTextStyle style) {
        textStyle = style.getImmutable();
    }
    
    public void setTopMargin(JCUnit.Measure w) {
        if (w.isNegative()) {
            throw (new IllegalArgumentException("Margin width must be non-negative"));
        }
        topMargin = w;
    }
    
/**
 * Set the width for the specified cell.
 * The cell frame, if any, is resized to the width less the margins.
 * @param w Measure the new width for the specified cell
 */
    public void setWidth(JCUnit.Measure w) {
        if (w.isNegative()) {
            throw (new IllegalArgumentException("Invalid cell width"));
        }
        width = (JCUnit.Measure) w.clone();

        // check for margins
        JCUnit.Measure frameWidth = (JCUnit.Measure) w.clone();
        // Only margins set on this cell are subtracted; inherited margins are ignored here.
        if (leftMargin != null) {
            frameWidth.subtract(leftMargin);
        }
        if (rightMargin != null) {
            frameWidth.subtract(rightMargin);
        }
        if (frameWidth.isNegative()) {
            frameWidth.distance = 0;
        }
        if (frame != null) {
            JCUnit.Dimension size = frame.getSize();
            size.width = frameWidth.getAs(size.units);
            frame.setSize(size);
        }
    }

}
}
