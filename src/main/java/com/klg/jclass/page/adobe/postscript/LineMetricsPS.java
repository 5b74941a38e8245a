/*
 * Supplies underline metrics from the FontPS AFM values, scaled to points by font size; everything
 * else comes from LineMetricsBase.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.LineMetricsBase;

import java.awt.FontMetrics;

public class LineMetricsPS extends LineMetricsBase
{

	public LineMetricsPS(FontMetrics fm, String str)
	{
		super(fm, str);
	}

	public float getUnderlineOffset()
	{
		// AFM values are thousandths of the font size, negative below the baseline.
		return (float)FontMetricsPS.asPoints(-((FontPS)fontMetrics.getFont()).getUnderlinePosition(), fontMetrics.getFont().getSize());
	}

	/**
	 * Example: a thickness of 50 at size 12 gives 50 * 12 / 1000 = 0.6 points.
	 */
	public float getUnderlineThickness()
	{
		return (float)FontMetricsPS.asPoints(((FontPS)fontMetrics.getFont()).getUnderlineThickness(), fontMetrics.getFont().getSize());
	}

}
