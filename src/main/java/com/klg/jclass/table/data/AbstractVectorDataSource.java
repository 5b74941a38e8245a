package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.util.JCListenerList;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A table data model held as a Vector of row Vectors, with row and column labels.
 * A null or missing entry is an empty cell.
 */
public abstract class AbstractVectorDataSource implements TableDataModel, Serializable {

    /** The cells: a Vector of row Vectors. */
    protected Vector cells = new Vector();

    /** The row labels. */
    protected Vector rowLabels = new Vector();

    /** The column labels. */
    protected Vector columnLabels = new Vector();

    /** The number of rows. */
    protected int rows;

    /** The number of columns. */
    protected int columns;

    /** The listeners. */
    protected JCListenerList listeners;

    public int getNumRows() {
        return rows;
    }

    public int getNumColumns() {
        return columns;
    }

    public Object getTableDataItem(int row, int column) {
        // A row or column outside the stored cells reads as null, the same as an empty cell, and
        // never throws.
        return isValidCell(row, column) ? ((Vector) cells.elementAt(row)).elementAt(column) : null;
    }

    public Object getTableRowLabel(int row) {
        return row >= 0 && row < rowLabels.size() ? rowLabels.elementAt(row) : null;
    }

    public Object getTableColumnLabel(int column) {
        return column >= 0 && column < columnLabels.size() ? columnLabels.elementAt(column) : null;
    }

    /**
     * Sets the label of a row.
     * @param row the row
     * @param label the label
     */
    public void setRowLabel(int row, Object label) {
        setElementAt(rowLabels, row, label);
    }

    /**
     * Sets the label of a column.
     * @param column the column
     * @param label the label
     */
    public void setColumnLabel(int column, Object label) {
        setElementAt(columnLabels, column, label);
    }

    /**
     * Returns the cells: a Vector of row Vectors.
     * @return the cells
     */
    public Vector getCells() {
        return cells;
    }

    public void addTableDataListener(JCTableDataListener l) {
        listeners = JCListenerList.add(listeners, l);
    }

    public void removeTableDataListener(JCTableDataListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }

    /**
     * Returns true if the cell is stored: its row vector exists and holds the column.
     */
    protected boolean isValidCell(int row, int column) {
        // A null row entry, or a column past the end of its row vector, counts as not stored.
        return row >= 0 && column >= 0 && row < cells.size() && cells.elementAt(row) != null
            && column < ((Vector) cells.elementAt(row)).size();
    }

    /**
     * Stores a value in a vector, growing it (with empty rows where it holds rows) as needed.
     */
    protected void setElementAt(Vector v, int index, Object value) {
        // A negative index skips the loop and makes setElementAt throw
        // ArrayIndexOutOfBoundsException.
        while (v.size() <= index) {
            // Identity test: only the cells vector grows with empty row vectors, so later casts to
            // Vector hold; label vectors grow with nulls.
            v.addElement(v == cells ? createVector(0) : null);
        }
        v.setElementAt(value, index);
    }

    /**
     * Creates a vector of the given size, filled with nulls.
     */
    protected Vector createVector(int size) {
        Vector v = new Vector(size);
        v.setSize(size);
        return v;
    }

    /**
     * Drops the trailing nulls of a vector.
     */
    protected void strip(Vector v) {
        int size = v.size();
        // Interior nulls stay, so [a, null, b, null, null] becomes [a, null, b].
        while (size > 0 && v.elementAt(size - 1) == null) {
            size--;
        }
        v.setSize(size);
    }

    /**
     * Sends a JCTableDataEvent to the listeners.
     * @param row the first row affected
     * @param column the first column affected
     * @param numAffected the number of rows or columns affected
     * @param destination where rows or columns moved to
     * @param command what changed
     */
    protected void setDataChanged(int row, int column, int numAffected, int destination, int command) {
        // One event goes to every listener in the order they were added. A listener that throws
        // stops the rest, and the exception reaches the caller.
        JCTableDataEvent e = new JCTableDataEvent(this, row, column, numAffected, destination, command);
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements();) {
            ((JCTableDataListener) en.nextElement()).dataChanged(e);
        }
    }
}
