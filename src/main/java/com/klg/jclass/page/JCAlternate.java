package com.klg.jclass.page;

import java.awt.Color;

/**
 * The <code>JCAlternate</code> class provides alternating shading
 * based on either the entry's row or column. 
 */
public class JCAlternate 
{

	/**
	 * ROW and COLUMN are shared instances with public, mutable fields. Changing c1, c2 or
	 * rowOriented on either affects every user of it.
	 */
	public static final JCAlternate ROW = new JCAlternate(Color.lightGray, Color.gray, true);
	public static final JCAlternate COLUMN = new JCAlternate(Color.lightGray, Color.gray, false);

	//
	// public data members (useful for quick access)
	//

	public Color c1,c2;		/* colors to use */
	/**
	 * True alternates by row, false alternates by column.
	 */
	public boolean rowOriented; 	/* row mapping instead of column mapping */

	/**
	 * Returns a <code>JCAlternate</code> based on the given parameters.
	 * <code>c1</code> and <code>c2</code> can both be <code>null</code>.
	 *
	 * @param c1		Color for the first row/column, or null
	 * @param c2		Color for the second row/column, or null
	 * @param rowOriented      Whether to use alternating rows or columns
	 */
	public JCAlternate(Color c1, Color c2, boolean rowOriented)
	{
		this.c1 = c1;
		this.c2 = c2;
		this.rowOriented = rowOriented;
	}

}

// End of JCAlternate.java
