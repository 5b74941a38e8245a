package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.GlyphVectorBase;
import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * This class represents a vector of glyphs.
 */

public class GlyphVectorPS extends GlyphVectorBase
{
	public GlyphVectorPS(FontMetrics fontMetrics, FontRenderContext frc, String str )
	{
		super(fontMetrics, frc, str);
	}

	public int getGlyphCode(int glyphIndex)
	{
		CharMetricPS cMetric = ((FontPS)metrics.getFont()).getCharMetric(string.charAt(glyphIndex));
		// -1 marks a character the font has no metric for.
		return cMetric==null?-1:cMetric.getCode();
	}

	/**
	 * Returns the total advance of the layout, returned as a {@link Rectangle2D
	 * Rectangle2D}.
	 * 
	 * @return a two-dimensional rectangle that represents the advances of this
	 *         <code>GlyphVector</code>.
	 */
	public Rectangle2D getLogicalBounds()
	{
		Rectangle2D boundRect = new Rectangle2D.Double();
		if ( string != null && string.length() > 0 )
		{
			FontPS font = (FontPS)metrics.getFont();
			FontMetricsPS fmp = (FontMetricsPS)metrics;
			int fontSize = fmp.getFont().getSize();

			double sw = fmp.stringWidth(JCUnit.POINTS, fontSize, string);
			double high = 0.0D, low = 0.0D;
			// Tracks the highest top and lowest bottom over all glyphs; starting both at zero
			// keeps the baseline inside the box.
			for ( int ii = 0; ii < string.length(); ii ++ )
			{
				CharMetricPS cMetric = font.getCharMetric(string.charAt(ii));
				// set tentative values
				double top = (double)cMetric.getCharBBox().ury;
				double bottom = (double)cMetric.getCharBBox().lly;
				// reset values if appropriate
				high = ( top > high ) ? top : high;
				low = ( bottom < low ) ? bottom : low;
			}

			high = FontMetricsPS.asPoints(high, fontSize);
			low = FontMetricsPS.asPoints(low, fontSize);
			// The advance starts at the origin. The y origin is -high because y grows downward;
			// the height spans from the highest top to the lowest bottom.
			boundRect.setRect( 0, -high, sw, Math.abs(high) + Math.abs( low ) );
		}
		return boundRect;

	}

			

}
