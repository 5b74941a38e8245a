package com.klg.jclass.table;

import com.klg.jclass.util.JCTableDataModel;

/**
 * A table data model that notifies listeners of changes to its data.
 */
public interface TableDataModel extends JCTableDataModel
{
    /** Adds a listener for changes to the data. */
    void addTableDataListener(JCTableDataListener listener);

    /** Removes a listener for changes to the data. */
    void removeTableDataListener(JCTableDataListener listener);
}
