/*
 * Adapts a java.awt.FontMetrics to FontMetricsBase. Width, ascent, descent, height, leading and
 * advance queries pass straight to the wrapped metrics. The constructor wraps the AWT font in a
 * Font11 built from that font's own name, style and size, so the base class sees the same values.
 * getStringBounds is the only method with logic of its own: it picks a FontRenderContext and
 * measures through GlyphVector11.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.FontMetricsBase;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class FontMetrics11 extends FontMetricsBase
{

    java.awt.FontMetrics  fontMetrics;

    public FontMetrics11(Font font, java.awt.FontMetrics metrics)
    {
        super(new Font11(font.getName(), font.getStyle(), font.getSize(), font));
        fontMetrics = metrics;
    }


    public int   bytesWidth(byte[] data, int off, int len)
    {
        return fontMetrics.bytesWidth(data, off, len);
    }

    public int   charWidth(char ch)
    {
        return fontMetrics.charWidth(ch);
    }

    public int   charWidth(int ch)
    {
        return fontMetrics.charWidth(ch);
    }

    public int   charsWidth(char[] data, int off, int len)
    {
        return fontMetrics.charsWidth(data, off, len);
    }

    public int   getAscent()
    {
        return fontMetrics.getAscent();
    }

    public int   getDescent()
    {
        return fontMetrics.getDescent();
    }

    public int   getHeight()
    {
        return fontMetrics.getHeight();
    }

    public int   getLeading()
    {
        return fontMetrics.getLeading();
    }

    public int   getMaxAdvance()
    {
        return fontMetrics.getMaxAdvance();
    }

    public int   getMaxAscent()
    {
        return fontMetrics.getMaxAscent();
    }

    /**
     * Returns the same value as getMaxDescent.
     */
    public int   getMaxDecent()
    {
        return fontMetrics.getMaxDescent();
    }

    public int   getMaxDescent()
    {
        return fontMetrics.getMaxDescent();
    }

    public Rectangle2D getStringBounds(String str, Graphics graphics)
    {
        // use my own string bounds so we
        // are independent of the graphics
        // context. Just give it a simple
        // FontRenderContext. We may have
        // to check to see if we should use
        // anti-aliasing text

        FontRenderContext context;
        // A Graphics2D supplies its own render context. Any other Graphics, including null, gets
        // an identity-transform context with anti-aliasing and fractional metrics off.
        if (graphics instanceof Graphics2D)
        {
            context = ((Graphics2D) graphics).getFontRenderContext();
        }
        else
        {
            context = new FontRenderContext(null, false, false);
        }

        // Passing this object as the metrics means the width comes from stringWidth here, and so
        // from the wrapped metrics. GlyphVector11.getLogicalBounds as shown does not read the
        // context.
        GlyphVector11 glyph = new GlyphVector11(this, context, str);
        return glyph.getLogicalBounds();
    }

    public int[]   getWidths()
    {
        return fontMetrics.getWidths();
    }

    public int   stringWidth(String str)
    {
        return fontMetrics.stringWidth(str);
    }

    public java.lang.String   toString()
    {
        return "Graphics11FontMetrics " + fontMetrics.toString();
    }
}
