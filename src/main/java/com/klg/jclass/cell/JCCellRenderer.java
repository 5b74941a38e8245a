package com.klg.jclass.cell;

/**
 * The base of the renderers that draw the value of a cell.
 */
public interface JCCellRenderer {
}
