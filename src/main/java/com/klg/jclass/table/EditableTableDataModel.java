package com.klg.jclass.table;

/**
 * A model for use with JCPageTable that also supports editing.
 **/
public interface EditableTableDataModel extends TableDataModel
{
    /**
     * Set a new value for a single cell in the model.
     * @param val The value to set the cell to.
     * @param row The row number.
     * @param column The column number.
     * @return true if the value is successfully set; false otherwise.
     **/
    public boolean setTableDataItem(Object val, int row, int column);
}
