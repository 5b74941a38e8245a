package com.klg.jclass.table.data;

import com.klg.jclass.table.EditableTableDataModel;
import com.klg.jclass.table.JCTableDataEvent;

/**
 * A vector data source whose cells can be set.
 */
public class JCEditableVectorDataSource extends AbstractVectorDataSource
    implements EditableTableDataModel {

    /**
     * Stores a value in a cell, growing the table to hold it, and tells the listeners.
     * @param value the value
     * @param row the row
     * @param column the column
     * @return true if the value was stored
     */
    public boolean setTableDataItem(Object value, int row, int column) {
        // Negative positions are refused without an event.
        if (row < 0 || column < 0) {
            return false;
        }
        if (row >= cells.size() || cells.elementAt(row) == null) {
            // A new row gets a vector just long enough for the column, e.g. column 4 gives 5
            // nulls.
            setElementAt(cells, row, createVector(column + 1));
        }
        setElementAt((java.util.Vector) cells.elementAt(row), column, value);
        // The counts only grow; storing null never shrinks them.
        rows = Math.max(rows, row + 1);
        columns = Math.max(columns, column + 1);
        setDataChanged(row, column, 1, 0, JCTableDataEvent.CHANGE_VALUE);
        return true;
    }
}
