package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 *  The basic interface for outputting marked up semantic data.
 */

public interface Markup {
	/**
	 * Ends a cell.
	 */
	public abstract void endCell();

	/**
	 * Ends a cell.
	 */
	public abstract void endCell(boolean header);

	/**
	 * Ends a row.
	 */
	public abstract void endRow();

	/**
	 * Ends a table.
	 */
	public abstract void endTable();

	/**
	 * Draws a line.
	 */
	public abstract void hRule();

	/**
	 * Draws a line.
	 */
	public abstract void hRule(double width);

	/**
	 * Draws a line with given params.
	 */
	public abstract void hRule(double width, String align, int thick);

	/**
	 * Draws a line.
	 */
	public abstract void hRule(int thickness);

	/**
	 * Draws a line with given params.
	 */
	public abstract void hRule(int width, String align, int thick);

	/**
	 * Begins a new line.
	 */
	public abstract void newLine();

	/**
	 * Begins a new paragraph.
	 */
	public abstract void newParagraph();

	/**
	 * Begins a new paragraph.
	 */
	public abstract void newParagraph(String style);

	/**
	 * Begins a new section (i.e. <H1>...</H1>.
	 */
	public abstract void newSection(String style);

	/**
	 * Places an image; should return true if an image is actually placed.
	 */
	public abstract boolean outputImage(
		Image img,
		int x,
		int y,
		Color background,
		ImageObserver obs,
		String alt,
		String fallbackImageUrl);

	/**
	 * Begins a cell.
	 */
	public abstract void startCell();

	/**
	 * Begins a cell.
	 */
	public abstract void startCell(int row, int col);

	/**
	 * Begins a cell with the given style.
	 */
	public abstract void startCell(
		String style,
		boolean startRow);

	/**
	 * Begins a cell with the given style.
	 */
	public abstract void startCell(
		String style,
		boolean startRow,
		int spanX,
		int spanY);

	/**
	 * Begins a row.
	 */
	public abstract void startRow();

	/**
	 * Begins a table.
	 */
	public abstract void startTable(int border);
}
