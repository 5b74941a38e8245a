package com.klg.jclass.table;

import java.util.EventListener;

/** Used to notify components about changes to table data models. */
public interface JCTableDataListener extends EventListener
{
    /**
     * A notification that some change has occured to the underlying table data.
     * @param e A JCTableDataEvent that describes the changes.
     **/
    public void dataChanged(JCTableDataEvent e);
}
