/*
 * Composite glyph from a CC record: name, piece count and pieces.
 */
package com.klg.jclass.page.adobe.postscript;

public class CompCharPS 
{
	public String name;
	public int numPieces;
	public CompPiecePS[] pieces;
}
