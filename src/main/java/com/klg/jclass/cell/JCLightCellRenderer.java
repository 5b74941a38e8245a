package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A renderer that draws the value of a cell straight onto a Graphics.
 */
public interface JCLightCellRenderer extends JCCellRenderer {

    /**
     * Draws the value in the cell's drawing area.
     * @param g the graphics, with its origin at the cell's top-left corner
     * @param info the cell
     * @param value the value
     * @param selected whether the cell is selected
     */
    public void draw(Graphics g, JCCellInfo info, Object value, boolean selected);

    /**
     * Returns the size the value needs.
     * @param g a graphics to measure with
     * @param info the cell
     * @param value the value
     * @return the preferred size
     */
    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value);
}
