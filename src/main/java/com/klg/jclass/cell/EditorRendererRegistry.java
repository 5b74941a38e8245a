package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import javax.swing.SwingConstants;

/**
 * Finds the renderer for the class of a cell's value. A class with no renderer of its
 * own, or of a superclass, is drawn as its text.
 */
public class EditorRendererRegistry {

    /** The registry shared by all tables. */
    protected static EditorRendererRegistry centralRegistry = new EditorRendererRegistry();

    /** The renderers registered, keyed by the class of value they draw. */
    protected Hashtable renderers = new Hashtable();

    /**
     * Returns the registry shared by all tables.
     * @return the central registry
     */
    public static EditorRendererRegistry getCentralRegistry() {
        return centralRegistry;
    }

    /**
     * Returns the renderer for a class of value: the one registered for the class or its
     * nearest superclass, or one that draws the value's text.
     * @param dataClass the class of the value
     * @param context unused
     * @return the renderer
     */
    public JCCellRenderer getCellRendererInstance(Class dataClass, Object context) {
        // Walks the superclass chain only, e.g. Integer, then Number, then Object. Interfaces are
        // never looked up. A null class skips the loop and falls through to the text renderer.
        for (Class c = dataClass; c != null; c = c.getSuperclass()) {
            JCCellRenderer r = (JCCellRenderer) renderers.get(c);
            if (r != null) {
                return r;
            }
        }
        // Shared instance. It keeps no per-cell state, so one serves every cell.
        return StringRenderer.instance;
    }

    /**
     * Draws a value as its text, in the cell's font, colour and alignment.
     */
    static class StringRenderer implements JCLightCellRenderer {

        static final StringRenderer instance = new StringRenderer();

        public void draw(Graphics g, JCCellInfo info, Object value, boolean selected) {
            // The value must not be null.
            String text = value.toString();
            Font font = info.getFont();
            if (font != null) {
                g.setFont(font);
            }
            if (info.getForeground() != null) {
                g.setColor(info.getForeground());
            }
            FontMetrics fm = g.getFontMetrics();
            Rectangle area = info.getDrawingArea();
            int x = area.x;
            switch (info.getHorizontalAlignment()) {
            case SwingConstants.CENTER:
                // E.g. width 100 and text width 40 give x + 30. Text wider than the area gives a
                // negative offset and is clipped on both sides.
                x += (area.width - fm.stringWidth(text)) / 2;
                break;
            case SwingConstants.RIGHT:
                x += area.width - fm.stringWidth(text);
                break;
            }
            // For TOP, or any other value, the baseline sits one ascent below the top, so the
            // tallest glyphs touch the top edge.
            int y = area.y + fm.getAscent();
            switch (info.getVerticalAlignment()) {
            case SwingConstants.CENTER:
                // E.g. area.y 0, height 20, font height 14 and ascent 11 give a baseline at 3 + 11
                // = 14.
                y = area.y + (area.height - fm.getHeight()) / 2 + fm.getAscent();
                break;
            case SwingConstants.BOTTOM:
                // Keeps the descenders inside the bottom edge.
                y = area.y + area.height - fm.getDescent();
                break;
            }
            g.drawString(text, x, y);
        }

        public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
            // Measures with the cell's font without changing the font of g.
            FontMetrics fm = g.getFontMetrics(info.getFont() != null ? info.getFont() : g.getFont());
            return new Dimension(fm.stringWidth(value.toString()), fm.getHeight());
        }
    }
}
