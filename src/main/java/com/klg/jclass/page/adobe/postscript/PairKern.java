/*
 * One kerning pair: the left and right glyph names and the x and y adjustment.
 */
package com.klg.jclass.page.adobe.postscript;

public class PairKern 
{
	public String name1;
	public String name2;
	public int xAmount;
	public int yAmount;
}
