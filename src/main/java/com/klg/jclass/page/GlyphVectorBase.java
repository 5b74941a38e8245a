/*
 * A partial GlyphVector that maps one glyph to each character of a stored string, taking its font
 * from the given FontMetrics. getGlyphCodes passes each character's value to the subclass's
 * getGlyphCode. The geometry, outline and justification queries return null, layout and the
 * setters do nothing, and equals returns false for every argument, including this instance.
 */
package com.klg.jclass.page;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Class <code>GlyphVectorBase</code> is a base class for glyph vectors built
 * from a string and its font metrics.
 *
 */
public abstract class GlyphVectorBase extends GlyphVector
{
	protected FontRenderContext fontRenderContext = null;
	protected String string = null;
	protected FontMetrics metrics = null;

	public GlyphVectorBase(FontMetrics metrics, FontRenderContext frc, String str)
	{
		this.metrics = metrics;
		this.fontRenderContext = frc;
		this.string = str;
	}

	public boolean equals(GlyphVector other)
	{
		return false;
	}

	public Font getFont()
	{
		return metrics.getFont();
	}

	public FontRenderContext getFontRenderContext()
	{
		return fontRenderContext;
	}

	/**
	 * glyphCodes must be non-null with at least count slots, and start+count must not exceed the
	 * string length. For example, start 2 and count 3 fill slots 0 to 2 from characters 2 to 4.
	 */
	public int[] getGlyphCodes(int start, int count, int[] glyphCodes)
	{
		int counter = 0;
		for (int i=start; i<start+count; i++)
		{
			glyphCodes[counter++] = getGlyphCode(string.charAt(i));
		}
		return glyphCodes;
	}

	public GlyphJustificationInfo getGlyphJustificationInfo(int i)
	{
		return null;
	}

	public Shape getGlyphLogicalBounds(int i)
	{
		return null;
	}

	public GlyphMetrics getGlyphMetrics(int i)
	{
		return null;
	}

	public Shape getGlyphOutline(int i)
	{
		return null;
	}

	public Point2D getGlyphPosition(int i)
	{
		return null;
	}

	public float[] getGlyphPositions(int start, int count, float positions[])
	{
		return null;
	}

	public AffineTransform getGlyphTransform(int i)
	{
		return null;
	}

	public Shape getGlyphVisualBounds(int i)
	{
		return null;
	}

	/**
	 * The string length is the glyph count, one glyph per character.
	 */
	public int getNumGlyphs()
	{
		return string.length();
	}

	public Shape getOutline()
	{
		return null;
	}

	public Shape getOutline(float x, float y)
	{
		return null;
	}

	public Rectangle2D getVisualBounds()
	{
		return null;
	}

	public void performDefaultLayout()
	{
	}

	public void setGlyphPosition(int i, Point2D position)
	{
	}

	public void setGlyphTransform(int i, AffineTransform transform)
	{
	}
}
