package com.klg.jclass.page;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This interface should be implemented by pluggable font parsers that need
 * to parse an <code>InputStream</code> to obtain a <code>Font</code>.
 */
public interface FontParser
{
	/**
	 * Returns the fonts read from the stream. loadFonts casts every element to Font.
	 */
	public Vector parse(InputStream is) throws IOException;
}
