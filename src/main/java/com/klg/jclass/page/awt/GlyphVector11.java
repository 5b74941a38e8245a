/*
 * Approximates a glyph vector from font metrics alone. No glyph codes are mapped, and the logical
 * bounds come from the string width and the font's maximum ascent and descent.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.GlyphVectorBase;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class GlyphVector11 extends GlyphVectorBase
{

    public GlyphVector11(FontMetrics fontMetrics, FontRenderContext fontRenderContext, String str)
    {
        super(fontMetrics, fontRenderContext, str);
    }

    public int getGlyphCode(int i)
    {
        // Returns -1 for every index, because no glyph code is looked up.
        return -1;
    }

    public Rectangle2D getLogicalBounds()
    {
        Rectangle logicalBounds = new Rectangle(0, 0, 0, 0);
        // A null or empty string leaves the zero rectangle at the origin.
        if (string != null && string.length() > 0)
        {
            double width = metrics.stringWidth(string);
            double ascent = metrics.getMaxAscent();
            double descent = metrics.getMaxDescent();
            // For example, width 50, max ascent 12 and max descent 3 give a box at (0, 12) that is
            // 50 by 15. Note that y is the ascent, not its negative.
            logicalBounds.setRect(0, ascent, width, Math.abs(ascent) + Math.abs(descent));
        }
        return logicalBounds;
    }

}
