/*
 * Adapts one cell of a JCPageTable to the JCCellInfo interface. Each getter looks up the cell
 * again by the stored row and column, so results follow the table's current state. Fonts, colours
 * and alignment come from the cell and its style. Borders, margins, selection and editing return
 * fixed values, and only the drawing area is held here.
 */
package com.klg.jclass.page;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

public class PageTableCellInfo implements JCCellInfo{
	protected JCPageTable table;
	protected int row;
	protected int column;
	protected Rectangle drawingArea = null;


	public PageTableCellInfo(JCPageTable table, int row, int column){
		this.table = table;
		this.row = row;
		this.column = column;
	}


	public Color getBackground(){
		return table.getCell(row, column).getBackgroundColor();
	}


	/**
	 * These insets are the same for every cell, whatever its style.
	 */
	public Insets getBorderInsets(){
		return new Insets(0, 0, 1000, 1000);
	}


	public int getBorderStyle(){
		return 0;
	}


	public int getClipHints(){
		return 0;
	}


	public Class getDataType(){
		return table.getTableData().getTableDataItem(row, column).getClass();
	}


	public Rectangle getDrawingArea(){
		// When no area is set, a new empty rectangle is returned each call, so callers never get
		// null. Once set, the stored object itself is returned.
		if(drawingArea == null){
			return new Rectangle();
		} else{
			return drawingArea;
		}
	}


	public Font getFont(){
		return table.getCell(row, column).getStyle().getFont();
	}


	public Color getForeground(){
		return table.getCell(row, column).getStyle().getColor();
	}


	public int getHorizontalAlignment(){
		int align = table.getCell(row, column).getStyle().getAlignment();

		// maps the style's text alignment to the cell's horizontal alignment
		switch(align){
			case JCTextStyle.ALIGNMENT_LEFT:
			case JCTextStyle.ALIGNMENT_NONE:
				return SwingConstants.LEFT;

			case JCTextStyle.ALIGNMENT_CENTER:
			case JCTextStyle.ALIGNMENT_JUSTIFY:
				return SwingConstants.CENTER;

			// Any other style alignment, such as right, falls through to RIGHT.
			default:
				return SwingConstants.RIGHT;
		}
	}


	public Insets getMarginInsets(){
		return new Insets(0, 0, 1000, 1000);
	}


	public boolean getSelectAll(){
		return false;
	}


	/**
	 * Selected cells use the normal colours, since getSelectAll is always false here.
	 */
	public Color getSelectedBackground(){
		return getBackground();
	}


	public Color getSelectedForeground(){
		return getForeground();
	}


	public int getVerticalAlignment(){
		int align = table.getCell(row, column).getCellAlignment();

		// maps the cell alignment to the cell's vertical alignment
		if(align == JCPageTable.CELL_ALIGNMENT_BOTTOM){
			return SwingConstants.BOTTOM;
		} else if(align == JCPageTable.CELL_ALIGNMENT_CENTER){
			return SwingConstants.CENTER;
		} else{
			// Top and any unrecognised cell alignment both map to TOP.
			return SwingConstants.TOP;
		}
	}


	public boolean isEditable(){
		return false;
	}


	public boolean isEnabled(){
		return false;
	}


	public void setDrawingArea(Rectangle r){
		drawingArea = r;
	}
}
