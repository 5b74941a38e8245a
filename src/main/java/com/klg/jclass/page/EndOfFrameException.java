package com.klg.jclass.page;

import java.util.List;

/**
  * Indicates the current frame is full and the object is not fully prepared yet.
  *
  */
public class EndOfFrameException extends Exception {
	protected List	currentLine;
	protected List		floatList;
	protected JCTextStyle	currentTextStyle;
	protected boolean  firstLine;
	protected JCPageTable table;
	protected int next_table_row;
	protected int next_table_column;
	protected int last_table_column;

	public EndOfFrameException() {
		super();
		this.currentLine = null;
		this.floatList = null;
		this.currentTextStyle = null;
		this.firstLine = false;
		this.table = null;
		// A row and column of -1 mean no table continuation is recorded. No constructor sets
		// last_table_column, so it stays 0 until setTableFlow is called.
		this.next_table_row = -1;
		this.next_table_column = -1;
	}

	public EndOfFrameException(JCFlowInfo flowInfo, String s) {
		super(s);
		// The line and float lists are cloned so later changes to flowInfo's lists do not alter
		// this snapshot taken at the frame break.
		this.currentLine = (List) flowInfo.currentLine.clone();
		this.floatList = (List) flowInfo.floatList.clone();
		this.currentTextStyle = flowInfo.currentTextStyle;
		this.firstLine = flowInfo.firstLine;
		this.table = null;
		this.next_table_row = -1;
		this.next_table_column = -1;
	}

	public EndOfFrameException(String s) {
		super(s);
		this.currentLine = null;
		this.floatList = null;
		this.currentTextStyle = null;
		this.firstLine = false;
		this.table = null;
		this.next_table_row = -1;
		this.next_table_column = -1;
	}

	/**
	* @return the line that was in progress when this exception was thrown.
	 * Return <code>null</code> if this exception did not occur as a result of 
	 * laying out lines of text. 
	  */
	 public List getCurrentLine() {
		return  this.currentLine;
	}

	  /**
	 * @return the text style that was in progress when this exception was thrown.
	  * Return <code>null</code> if this exception did not occur as a result of 
	  * laying out lines of text. 
	  */
	 public JCTextStyle getCurrentStyle() {
		return  this.currentTextStyle;
	}

	 /**
	  * @return the float list that was in progress when this exception was thrown.
	 * Return <code>null</code> if this exception did not occur as a result of 
	 * laying out lines of text. 
	  */
	 public List getFloatList() {
		return  this.floatList;
	}

	public JCPageTable getTable() {
		return this.table;
	}

	public int getTableEndColumn() {
		return this.last_table_column;
	}

	public int getTableStartColumn() {
		return this.next_table_column;
	}

	public int getTableStartRow() {
		return this.next_table_row;
	}

	public boolean isFirstLine() {
		return this.firstLine;
	}

	public void setTableFlow(JCPageTable table, int next_table_row, int next_table_column) {
		this.table = table;
		this.next_table_row = next_table_row;
		this.next_table_column = next_table_column;
		// This form records -1 as the end column. The four-argument form takes the end column
		// explicitly.
		this.last_table_column = -1;
	}

	public void setTableFlow(JCPageTable table, int next_table_row, int next_table_column, int last_table_column) {
		this.table = table;
		this.next_table_row = next_table_row;
		this.next_table_column = next_table_column;
		this.last_table_column = last_table_column;
	}
}
