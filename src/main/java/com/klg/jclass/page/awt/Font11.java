/*
 * Adapts a java.awt.Font to the FontBase type. The instance getters for family, name, size, style
 * and the bold, italic and plain tests all read from the wrapped font, not from the values passed
 * to the superclass constructor. The static helpers delegate to Font.decode and Font.getFont, and
 * createGlyphVector builds a GlyphVector11 from the given metrics.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.FontBase;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

public class Font11 extends FontBase
{

    /**
     * Every instance query reads this font, which is set once in the constructor.
     */
    Font font;

    public Font11(String name, int style, int size, Font font)
    {
        super(name, style, size);

        this.font = font;
    }

    public static GlyphVector createGlyphVector(FontMetrics metrics, FontRenderContext context, String str)
    {
        return new GlyphVector11(metrics, context, str);
    }

    public static Font decode(String str)
    {
        return Font.decode(str);
    }


    public String getFamily()
    {
        return font.getFamily();
    }

    public static Font getFont(String nm)
    {
        return Font.getFont(nm);
    }

    public static Font getFont(String str, Font font)
    {
        return Font.getFont(str, font);
    }

    public String getName()
    {
        return font.getName();
    }

    public int getSize()
    {
        return font.getSize();
    }

    public int getStyle()
    {
        return font.getStyle();
    }


    public boolean isBold()
    {
        return font.isBold();
    }

    public boolean isItalic()
    {
        return font.isItalic();
    }

    public boolean isPlain()
    {
        return font.isPlain();
    }



    public java.lang.String   toString()
    {
        return "Font11 " + super.toString();
    }

}
