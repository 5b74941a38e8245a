/*
 * Holds the AFM metrics of one glyph: code, name, widths, bounding box, ligatures and kern pairs.
 * AFMParser fills these through the getters and setters. The constructor creates an empty BoundBox
 * and empty tables.
 */
package com.klg.jclass.page.adobe.postscript;

import java.util.Hashtable;

/**
 * This class contains character metric information.
 */
 
public class CharMetricPS 
{

	protected BoundBox charBBox;
	protected int      code;
	/**
	 * Keyed by the second character's name, each entry holding a PairKern that parsePairKernData
	 * adds.
	 */
	protected Hashtable       kernPairs;
	/**
	 * Keyed by the name of the following character, holding the name of the ligature they form.
	 */
	protected Hashtable       ligatures;
	protected String   name;
	/**
	 * Measured in thousandths of the font size, as FontMetricsPS.asPoints expects.
	 */
	protected int      wx;
	protected int      wy;
   
	public CharMetricPS() 
	{
		super();
		charBBox = new BoundBox();
		kernPairs = new Hashtable();
		ligatures = new Hashtable();
	}

	public BoundBox getCharBBox() 
	{
		return charBBox;
	}
	
	public int getCode() 
	{
		return code;
	}

	public PairKern getKernByName( String name )
	{
		return (PairKern)kernPairs.get( name );
	}

	public Hashtable getKernPairs() 
	{
		return kernPairs;
	}

	public Hashtable getLigatures() 
	{
		return ligatures;
	}

	public String getName() 
	{
		return name;
	}

	public int getWx() 
	{
		return wx;
	}

	public int getWy() 
	{
		return wy;
	}

	public void setCode(int i) 
	{
		code = i;
	}

	public void setName(String string) 
	{
		name = string;
	}

	public void setWx(int i) 
	{
		wx = i;
	}

	public void setWy(int i) 
	{
		wy = i;
	}
}
