package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.text.CharacterIterator;

/**
 * This class represents font-specific information.
 */
 
public class FontMetricsPS extends FontMetrics 
{

	/**
	 * AFM values are in thousandths of the font size.
	 */
	public static int AFM_DIVISOR = 1000;

	public FontMetricsPS(FontPS font) 
	{
		super(font);
		if(!(font instanceof FontPS))
		{
			throw new IllegalArgumentException("font must be instance of FontPS");
		}
	}

	/**
	 * For example, a width of 500 at size 12 gives 500 * 12 / 1000 = 6 points.
	 */
	public static double asPoints( double value,int size )
	{
		return ( value * (double)size / (double)AFM_DIVISOR );
	}

	/**
	 * 
	 * Returns the advance width of the specified character in this Font,
	 * rounded to the nearest integer.
	 * 
	 * @param		ch The character whose width is being measured.
	 * 
	 * @return		The advance width of the character.
	 * 
	 */
	public int charWidth(char ch)
	{
		// Adding 0.5 before truncating rounds non-negative widths to the nearest integer.
		return (int) (preciseCharWidth(ch) + 0.5);

	}

	/**
	 * 
	 * Returns the advance width of the specified character in the given units.
	 * 
	 * @param		units The units of the result.
	 * @param		fontSize The font size.
	 * @param		ch The character whose width is being measured.
	 * 
	 * @return		The advance width of the character, or 0 if the font
	 *              has no metric for it.
	 * 
	 */
	public double charWidth(JCUnit units, int fontSize, char ch)
	{
		CharMetricPS charMetric = ((FontPS)font).getCharMetric(ch);
		double d = 0;

		// Characters without a metric contribute zero width.
		if(charMetric!=null)
			d = asPoints(charMetric.getWx(), fontSize);

		return convertFromPoints(units, d);

	}

	/**
	 * 
	 * Returns the total advance width for the specified characters in this Font.
	 * 
	 * @param		ac The array of characters being measured.
	 * @param		off The start offset of the characters.
	 * @param		len The number of characters to measure.
	 * 
	 * @return		The sum of the advance widths of the characters,
	 *              rounded to the nearest integer.
	 * 
	 */
	public int charsWidth(char ac[], int off, int len)
	{
		double d = 0.0D;
		for (int k = off; k < off + len; k++)
			d += preciseCharWidth(ac[k]);

		return (int) (d + 0.5D);
	}

	protected static double convertFromPoints(JCUnit units, double value)
	{
		double v;

		if (units == JCUnit.POINTS)
		{
			v = value;
		}
		else if (units == JCUnit.INCHES)
		{
			v = JCUnit.getAsInches(JCUnit.POINTS, value);
		}
		else if (units == JCUnit.CM)
		{
			v = JCUnit.getAsCentimeters(JCUnit.POINTS, value);
		}
		else
		{
			// Only points, inches and centimeters are supported.
			throw new IllegalArgumentException("Unknown units " + units);
		}
		return v;
	}

	public double getAscender(JCUnit units, int fontSize)
	{
		return convertFromPoints(units, asPoints(((FontPS)font).getAscender(), fontSize));
	}

	/**
	 * 
	 * Determines the ascent of the font described by this font metric. The 
	 * ascent of a font is the distance from the font's baseline to the top 
	 * of most alphanumeric characters.
	 * 
	 * @return The ascent of the font
	 */
	public int getAscent()
	{
		return (int) getAscender(JCUnit.POINTS, font.getSize());
	}

	public double getDescender(JCUnit units, int fontSize)
	{
		return convertFromPoints(units, asPoints(((FontPS)font).getDescender(), fontSize));
	}

	/**
	 * Returns the descent of the font.
	 * 
	 * @return The descent of the font.
	 * @see #getLeading()
	 * @see #getMaxAdvance()
	 **/
	public int getDescent()
	{
		// AFM descenders are negative, so negating gives a positive descent.
		return (int) -getDescender(JCUnit.POINTS, font.getSize());
	}

	/**
	 * Returns the distance from the descender to the ascender of the font.
	 * 
	 * @return The height of a line of text in this font.
	 * @see #getDescent()
	 * @see #getAscent()
	 **/
	public double getHeight(JCUnit units, int fontSize)
	{
		// Descender is negative, so subtracting it adds its magnitude; for example 718 and -207
		// give 925 units.
		return convertFromPoints(units, asPoints(((FontPS)font).getAscender()-
				((FontPS)font).getDescender(), fontSize));
	}

	/**
	 * Returns the amount of space that the first character
	 * of the given string extends to the left of its origin
	 * @return the leading space of the given string, or 0
	 * if the first character has no negative left bearing
	 */
	public double getLeadingSpace(JCUnit units, int fontSize, String str)
	{
		// Throws on an empty string.
		CharMetricPS charMetric = ((FontPS)font).getCharMetric(str.charAt(0));
		double d = 0;

		if(charMetric!=null && charMetric.getCharBBox().llx < 0)
			d = asPoints(-charMetric.getCharBBox().llx, fontSize);

		return convertFromPoints(units, d);
	}

	public LineMetrics getLineMetrics(String str, int begin, int limit, Graphics g)
	{
		return new LineMetricsPS(this, str.substring(begin,limit));
	}

	public LineMetrics getLineMetrics(String str, Graphics g)
	{
		return new LineMetricsPS(this, str);
	}

	public LineMetrics getLineMetrics(CharacterIterator ci, int begin, int limit, Graphics g)
	{
		StringBuffer sb = new StringBuffer();
		for(char c=ci.first();c!=CharacterIterator.DONE;c=ci.next())
			sb.append(c);
		String s = sb.toString().substring(begin,limit);
		return new LineMetricsPS(this, s);
	}

	public LineMetrics getLineMetrics(char[] data, int begin, int limit, Graphics g)
	{
		return new LineMetricsPS(this, new String(data,begin,limit-begin));
	}

	/**
	 * Gets the font ascent of the font.
	 * 
	 * @return the font ascent of the <code>Font</code> 
	 * that this <code>FontMetrics</code> represents.
	 */
	public int getMaxAscent()
	{
		return getAscent();
	}

	/**
	 * Returns the maximum descent for Font described by this FontMetric 
	 * object.
	 * 
	 * @return the maximum descent for any character in the Font that is
	 * described by this FontMetrics object.
	 */
	public int getMaxDescent()
	{
		return getDescent();
	}

	/**
	 * Returns the amount of space after the given 
	 * string
	 * @return the amount of space to add after the
	 * given string
	 */
	public double getTrailingSpace(JCUnit units, int fontSize, String str)
	{
		int s = str.length()-1;
		// The part of the last character that reaches past its advance width; throws on an empty
		// string.
		CharMetricPS charMetric = ((FontPS)font).getCharMetric(str.charAt(s));
		double d = 0;

		if(charMetric!=null && charMetric.getCharBBox().urx > charMetric.getWx())
			d = asPoints(charMetric.getCharBBox().urx - charMetric.getWx(), fontSize);

		return convertFromPoints(units, d);
	}

	public double getXHeight(JCUnit units, int fontSize)
	{
		return convertFromPoints(units, asPoints(((FontPS)font).getXHeight(), fontSize));
	}

	protected double preciseCharWidth(char ch)
	{
		CharMetricPS charMetric = ((FontPS)font).getCharMetric(ch);
		int wx = 0;

		if(charMetric!=null)
			wx = charMetric.getWx();

		// Uses the font's own size, unlike the methods that take fontSize.
		return asPoints( wx, font.getSize() );
	}

	/**
	 * 
	 * Returns the total advance width for the specified string in this Font.
	 * 
	 * @param		str The string whose width is being measured.
	 * 
	 * @return		The width of the string, as defined by the sum of 
	 *              the advance widths of each of the glyphs in the string
	 *              and the kerning between them.
	 * 
	 */
	public double stringWidth(JCUnit units, int fontSize, String str)
	{
		double d = 0;
		CharMetricPS lastCMetric = null;
		for(int i=0; i<str.length(); i++)
		{
			CharMetricPS cMetric = ((FontPS)font).getCharMetric(str.charAt(i));
			// Every character must have a metric here; a missing one raises a
			// NullPointerException, unlike charWidth which treats it as zero.
			d += cMetric.getWx();
			if(lastCMetric!=null)
			{
				// Kerning is looked up by the next character's name in the previous character's
				// pair table and added in AFM units before scaling.
				PairKern kern = lastCMetric.getKernByName(cMetric.getName());
				if(kern!=null)
					d += kern.xAmount;
			}
			lastCMetric = cMetric;
		}
		d = asPoints(d, fontSize);
		return convertFromPoints(units, d);
	}
}
