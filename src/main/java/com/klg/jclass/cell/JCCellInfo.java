package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * What a cell renderer knows of the cell it draws.
 * Alignments are javax.swing.SwingConstants values.
 */
public interface JCCellInfo {

    /** @return the area to draw in, relative to the cell */
    public Rectangle getDrawingArea();

    /** @return the font of the cell */
    public Font getFont();

    /** @return the text colour of the cell */
    public Color getForeground();

    /** @return the horizontal alignment: LEFT, CENTER or RIGHT */
    public int getHorizontalAlignment();

    /** @return the vertical alignment: TOP, CENTER or BOTTOM */
    public int getVerticalAlignment();
}
