/*
 * One PCC piece: a glyph name plus x and y displacement.
 */
package com.klg.jclass.page.adobe.postscript;

public class CompPiecePS 
{
	public String name;
	public int deltaX;
	public int deltaY;
}
