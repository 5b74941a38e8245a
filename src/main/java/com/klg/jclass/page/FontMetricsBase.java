package com.klg.jclass.page;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * Class <code>FontMetricsBase</code> is a wrapper class for Java 2D font metrics methods.
 *
 */
public class FontMetricsBase extends FontMetrics
{
	public FontMetricsBase(Font font)
	{
		super(font);
	}

	/**
	 * This is static so a string can be measured through any FontMetrics, not only through this
	 * subclass.
	 */
	public static  Rectangle2D getStringBounds(FontMetrics fm, String str, Graphics context)
	{
		return fm.getStringBounds(str,context);
	}

}
