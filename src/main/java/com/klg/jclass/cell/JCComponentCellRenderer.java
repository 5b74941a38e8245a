package com.klg.jclass.cell;

import java.awt.Component;

/**
 * A renderer that draws the value of a cell with a component.
 */
public interface JCComponentCellRenderer extends JCCellRenderer {

    /**
     * Returns the component that draws the value.
     * @param info the cell
     * @param value the value
     * @param selected whether the cell is selected
     * @return the component
     */
    public Component getRendererComponent(JCCellInfo info, Object value, boolean selected);
}
