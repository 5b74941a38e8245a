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
		// Returns the raw AFM value, not scaled by font size.
		return ((FontPS)fontMetrics.getFont()).getUnderlinePosition();
	}

	public float getUnderlineThickness()
	{
		return ((FontPS)fontMetrics.getFont()).getUnderlineThickness();
	}

}
