package com.klg.jclass.table;

import java.util.EventObject;

/**
 * The event a table data model sends to its JCTableDataListeners: which rows and
 * columns changed and how.
 */
public class JCTableDataEvent extends EventObject {

    /** A cell's value changed. */
    public static final int CHANGE_VALUE = 1;

    /** The first row affected, or -1 for all. */
    protected int row;

    /** The first column affected, or -1 for all. */
    protected int column;

    /** The number of rows or columns affected. */
    protected int numAffected;

    /** Where rows or columns moved to. */
    protected int destination;

    /** What changed, such as CHANGE_VALUE. */
    protected int command;

    /**
     * Creates a table data event.
     * @param source the data model
     * @param row the first row affected
     * @param column the first column affected
     * @param numAffected the number of rows or columns affected
     * @param destination where rows or columns moved to
     * @param command what changed, such as CHANGE_VALUE
     */
    public JCTableDataEvent(Object source, int row, int column, int numAffected,
                            int destination, int command) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        // The values are stored as given, unchecked; -1 for row or column means all, as the field
        // comments say.
        this.row = row;
        this.column = column;
        this.numAffected = numAffected;
        this.destination = destination;
        this.command = command;
    }

    /** @return the first row affected */
    public int getRow() {
        return row;
    }

    /** @return the first column affected */
    public int getColumn() {
        return column;
    }

    /** @return the number of rows or columns affected */
    public int getNumAffected() {
        return numAffected;
    }

    /** @return where rows or columns moved to */
    public int getDestination() {
        return destination;
    }

    /** @return what changed */
    public int getCommand() {
        return command;
    }
}
