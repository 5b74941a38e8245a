package com.klg.jclass.page;

import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.data.AbstractVectorDataSource;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.util.Vector;

/**
 *  Provides access to the data in a table when it is stored in
 *  a matrix of pages.
 *
 *  <p>
 *  This is a convenience data source
 *  that provides methods for setting and retrieving
 *  values in a data source table, using a paged table as a base.
 *  This data source should be used for page tables
 *  with multi-page tables.
 *
 *  @see JCEditableVectorDataSource JCEditableVectorDataSource
 */
public class PageTableVectorDataSource extends JCEditableVectorDataSource {

  /**
   * The table's getRowColumnDominance() decides which label getTableDataItem falls back to first
   * when a cell is empty.
   */
  protected JCPageTable table;

  /**
   *  Constructor to set the table that uses this data source.
   */
  public PageTableVectorDataSource(JCPageTable table) {
    this.table = table;
  }

  /**
   *  Constructor to set the table that uses this data source and the number
   *  of columns in the data source.
   */
  public PageTableVectorDataSource(JCPageTable table, int cols) {
    this.table = table;
    this.columns = cols;
  }

  /**
   *  Returns a reference to the table that uses this data source.
   */
  public JCPageTable getTable() {
    return table;
  }

  /**
   *  This method is needed to access data in a JCVectorDataSource.
   *  This method uses the following logic:
   *  <ol>
   *  <li>Returns the value of the object stored at row and column
   *  (<em>row</em>, <em>column</em>).
   * 
   *  <li>If the object stored at (<em>row</em>, <em>column</em>) is
   *  null, returns the row label if the table's row-column dominance is 1,
   *  otherwise the column label.
   *
   *  <li>If the result is still null, returns the other label.
   * </ol>
   *
   *  @param row The row for which to obtain data.
   *  @param column The column for which to obtain data.
   */
  @Override
  public Object getTableDataItem(int row, int column) {
    Object value = null;
    // Bounds are checked against the logical size in rows and columns. The cells vector may be
    // shorter or hold null rows, so both are checked again below.
    if (row < 0 || row >= rows || column < 0 || column >= columns)
    	return null;

    // A missing row vector, or a row shorter than column, reads as an empty cell rather than
    // throwing.
    if (row < cells.size() && cells.elementAt(row) != null) {
    	if (column < ((Vector<Object>)cells.elementAt(row)).size())
    		value = ((Vector<Object>)cells.elementAt(row)).elementAt(column);
    }
    if (value == null) {
      // A dominance of 1 prefers the row label. Any other value prefers the column label. Either
      // way, the other label is tried if the first is null.
      if (table.getRowColumnDominance() == JCPageTable.ROW_DOMINANCE) {
        value = getTableRowLabel(row);
        if (value == null)
          value =  getTableColumnLabel(column);
      } else {
        value =  getTableColumnLabel(column);
        if (value == null)
          value = getTableRowLabel(row);
      }
    }
    return value;
  }
  
  // -------------------------------------------------------------------
  //
  // Set methods
  //
  // -------------------------------------------------------------------
  /**
   *  Stores a cell value through setCellValue, widening the data source to the column.
   */
  @Override
  public boolean setTableDataItem(Object value, int row, int column) {
    columns = Math.max(columns, column + 1);
    setCellValue(row, column, value);
    return true;
  }

  /*
   * Set a cell value in this data source. Negative indices -997 and -998
   * select a whole row or column range.
   * @param row the row index
   * @param column the column index
   * @param value the cell value
   */
  private void setCellValue(int row, int column, Object value) {
    // Indices of -997 and -998 are treated alike. They select every row or every column. Any other
    // negative index leaves a negative start and the call returns without changing anything.
    int rowStart, rowEnd, colStart, colEnd;
    rowStart = 0;
    rowEnd = rows - 1;
    colStart = 0;
    colEnd = columns - 1;
    if (row < 0 || column < 0) {
      if (row == -997)
	row = -998;
      if (column == -997)
	column = -998;
      // For a row of -998 and a column of 2, this covers rows 0 to rows-1 in column 2 only. When
      // both are -998 the whole table is covered.
      if (row == -998) {
	if (column != -998)
	  colEnd = colStart = column;
	rowEnd = rows - 1;
	rowStart = 0;
      }
      if (column == -998) {
	if (row != -998)
	  rowEnd = rowStart = row;
	colEnd = columns - 1;
	colStart = 0;
      }
      // Reached only when one index is negative but neither is -998, so the early return below
      // always fires.
      if (row != -998 &&
	  column != -998) {
	colEnd = colStart = column;
	rowEnd = rowStart = row;
      }
      if ((rowStart < 0) || (colStart < 0)) 
	return;
    } else {
      colEnd = colStart = column;
      rowEnd = rowStart = row;
    }
    // Any previous values are destroyed.
    for (int i = rowStart; i <= rowEnd; ++i) {
        // j is declared outside the loop so that, after it, j is colEnd+1 for the row-end check
        // below.
        int j;
        for (j = colStart; j <= colEnd; ++j) {
            Object oldValue;
            if (isValidCell(i, j))
            	oldValue = ((Vector)(cells.elementAt(i))).elementAt(j);
            else oldValue = null;
            // A non-null oldValue equal to value skips the cell with no update event. A different
            // non-null oldValue is cleared before the new value is stored.
            if (oldValue != null && !oldValue.equals(value)) {
            	if (isValidCell(i, j))
            		setElementAt((Vector<Object>)cells.elementAt(i), j, null);
            }
            else if (oldValue != null)
              	continue;
            // Next, make sure the row vector of objects exists.
            if (cells.size() < i + 1 || cells.elementAt(i) == null) {
            	// A new row vector is sized to j+1 so that index j exists for the store below.
            	setElementAt(cells, i, createVector(j + 1));
            }
            // Then, set the data item.
            setElementAt((Vector<Object>)cells.elementAt(i), j, value);

            // Now send an update event.
            setDataChanged(i, j, 1, 0, JCTableDataEvent.CHANGE_VALUE);
        } // end j for
        
        // Update the size manually by stripping trailing nulls.
        if (value == null && isValidCell(i, j - 1) && j == ((Vector)cells.elementAt(i)).size()) {
 					// Only a null write can leave trailing nulls. Stripping them keeps the vector
 					// sizes matching the occupied cells.
 					strip((Vector<Object>)cells.elementAt(i));  // current row
        	strip(cells);
        }
        // A single-cell write past the current end grows rows, so later reads pass the bounds
        // check.
        if (rowEnd >= rows)
        	rows = rowEnd+1;
    } // end i for 
  }
}
