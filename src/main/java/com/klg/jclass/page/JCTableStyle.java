/*
 * Defines named table appearance presets and keeps every style built through a public constructor
 * in a static, append-only, doubly linked list. A preset holds a JCDrawStyle for each outer edge
 * and for the header, row and column separators, plus a background colour, a text style, a nested
 * header style and an alternation mode. The public constructors all pass through the one-argument
 * constructor, which links the new style at the tail and raises the count. The protected
 * constructor sets the same fields without linking. Callers walk the list with first(), last(),
 * next(), prev() or elements(), and size() reports how many styles were linked.
 */
package com.klg.jclass.page;

import java.awt.Color;
import java.util.Enumeration;

/**
 * Implementing Cloneable is what lets super.clone() in clone() succeed instead of throwing
 * CloneNotSupportedException.
 */
public class JCTableStyle implements Cloneable {
	
	protected String name;
	/**
	 * Each border field may be null, as in the internal header presets; clone() keeps a null
	 * border null rather than copying it.
	 */
	protected JCDrawStyle bottomBorder;
	protected JCDrawStyle topBorder;
	protected JCDrawStyle leftBorder;
	protected JCDrawStyle rightBorder;
	protected JCDrawStyle headerBorder;
	protected JCDrawStyle columnBorder;
	protected JCDrawStyle rowBorder;
	protected Color background;
	protected boolean showFirstRowTopBorder;
	protected boolean firstColumnSpecial;
	protected JCTextStyle textStyle;
	protected JCAlternate alternate;
	/**
	 * Nested style for the header. It may start null, and getHeaderStyle() replaces null with the
	 * shared fallback preset.
	 */
	protected JCTableStyle headerStyle;
	/**
	 * List links, set only by the one-argument constructor. A style's next is filled in later,
	 * when a newer style is appended after it.
	 */
	private JCTableStyle prev, next;
	
	/**
	 * The number of styles in the list, returned by size().
	 */
	private static int styleCount = 0;
	/**
	 * The list anchors must stay declared above the preset constants. Static initializers run in
	 * textual order, so a "= null" or "= 0" placed after the presets would wipe the links and
	 * count they had already built. As written, the list ends up holding the 19 public STYLE_
	 * constants in declaration order, with STYLE_DEFAULT first.
	 */
	private static JCTableStyle first = null;
	private static JCTableStyle last = null;

	// Header styles below are built with the unregistered constructor, so they stay out of the style list
	private static final JCTableStyle INTERNAL_USE_HEADER1 = 
		new JCTableStyle("BlackHeader", null, null, null,
			null, null, null, null, true, false, null, 
			JCTextStyle.WHITE_BOLD, 
			Color.black, true);

	/**
	 * Built with the unlinked constructor, like the other header presets. It must be declared
	 * before STYLE_7 and the other presets that pass it, or they would receive null.
	 */
	private static final JCTableStyle INTERNAL_USE_HEADER2 = 
		new JCTableStyle("GrayHeader", null, null, null,
			null, null, null, null, true, false, null, 
			JCTextStyle.WHITE_BOLD, 
			Color.gray, true);

	/**
	 * Shared fallback that getHeaderStyle() stores into any style whose header style is null.
	 * Every such style then refers to this one instance.
	 */
	private static final JCTableStyle INTERNAL_USE_HEADER3 = 
		new JCTableStyle("Null Header", null, null, null,
			null, null, null, null, true, false, null, 
			JCTextStyle.DEFAULT_TEXT, 
			null, true);

	// Styles
	/**
	 *  The Default style (thin lines).
	 */
	public static final JCTableStyle STYLE_DEFAULT = 
		new JCTableStyle("default", JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE,
			JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE, true, false, null, JCTextStyle.DEFAULT_TEXT, null); 
	
	/**
	 *  The "Style 0" style.
	 */
	public static final JCTableStyle STYLE_0 = 
		new JCTableStyle("Style 0", JCDrawStyle.BLANK, JCDrawStyle.BLANK, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.BLANK, JCDrawStyle.BLANK, JCDrawStyle.BLANK, true, false, null, JCTextStyle.DEFAULT_TEXT, null);

	/**
	 *  The "Style 1" style.
	 */
	public static final JCTableStyle STYLE_1 = 
		new JCTableStyle("Style 1", JCDrawStyle.BLANK, JCDrawStyle.BLANK, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK, JCDrawStyle.BLANK, false, true, null, JCTextStyle.DEFAULT_TEXT, null);

	/**
	 *  The "Style 2" style.
	 */
	public static final JCTableStyle STYLE_2 = 
		new JCTableStyle("Style 2", JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.LINE, JCDrawStyle.BLANK, JCDrawStyle.BLANK, true, false, null, JCTextStyle.DEFAULT_TEXT, null);

	/**
	 *  The "Style 3" style.
	 */
	public static final JCTableStyle STYLE_3 = 
		new JCTableStyle("Style 3", JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.BLANK, true, false, null, JCTextStyle.DEFAULT_TEXT, null);

	/**
	 *  The "Style 4" style.
	 */
	public static final JCTableStyle STYLE_4 = 
		new JCTableStyle("Style 4", JCDrawStyle.BLANK, JCDrawStyle.BLANK, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK, JCDrawStyle.BLANK, false, false, INTERNAL_USE_HEADER1,JCTextStyle.WHITE_BOLD, null);

	/**
	 *  The "Style 5" style.
	 */
	public static final JCTableStyle STYLE_5 = 
		new JCTableStyle("Style 5", JCDrawStyle.BLANK, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT,
			JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK, JCDrawStyle.BLANK, false, false, INTERNAL_USE_HEADER1,
			JCTextStyle.WHITE_BOLD, null);

	/**
	 *  The "Style 6" style.
	 */
	public static final JCTableStyle STYLE_6 = 
		new JCTableStyle("Style 6", JCDrawStyle.BLANK, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT,
			JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.LINE, true, false, INTERNAL_USE_HEADER1, JCTextStyle.WHITE_BOLD, null);

	/**
	 *  The "Style 7" style.
	 */
	public static final JCTableStyle STYLE_7 = 
		new JCTableStyle("Style 7", JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT,
			JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK, JCDrawStyle.BLANK, false, false, INTERNAL_USE_HEADER2, JCTextStyle.WHITE_BOLD, null);

	/**
	 *  The "Style 8" style.
	 */
	public static final JCTableStyle STYLE_8 = 
		new JCTableStyle("Style 8", JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT,
			JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.LINE, true, false, INTERNAL_USE_HEADER2, JCTextStyle.WHITE_BOLD, null);

	/**
	 *  The "Style 9" style.
	 */
	public static final JCTableStyle STYLE_9 = 
		new JCTableStyle("Style 9", JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.LINE, JCDrawStyle.BLANK, JCDrawStyle.BLANK, true, false, INTERNAL_USE_HEADER2, JCTextStyle.WHITE_BOLD, null);

	/**
	 *  The "Style 10" style.
	 */
	public static final JCTableStyle STYLE_10 = 
		new JCTableStyle("Style 10", JCDrawStyle.LINE_DOUBLE, JCDrawStyle.LINE_DOUBLE, JCDrawStyle.LINE_DOUBLE,
			JCDrawStyle.LINE_DOUBLE, JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE, true, false, null, JCTextStyle.DEFAULT_TEXT, null);


	/**
	 *  The "Style 11" style.
	 */
	public static final JCTableStyle STYLE_11 = 
		new JCTableStyle("Style 11", JCDrawStyle.BLANK, JCDrawStyle.BLANK, JCDrawStyle.BLANK,
			JCDrawStyle.BLANK, JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE, true, false, null, JCTextStyle.DEFAULT_TEXT, null);


	/**
	 *  The "Style 12" style.
	 */
	public static final JCTableStyle STYLE_12 = 
		new JCTableStyle("Style 12", JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT,JCDrawStyle.LINE_2POINT,
			JCDrawStyle.LINE_2POINT,JCDrawStyle.LINE_2POINT, JCDrawStyle.BLANK, JCDrawStyle.BLANK, false, false, INTERNAL_USE_HEADER2, JCTextStyle.WHITE_BOLD, Color.lightGray);



	/**
	 *  The "Style 13" style.
	 */
	public static final JCTableStyle STYLE_13 = 
		new JCTableStyle("Style 13", JCDrawStyle.BLANK, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE_2POINT,
			JCDrawStyle.LINE_2POINT,JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.BLANK, true, false, INTERNAL_USE_HEADER1, JCTextStyle.WHITE_BOLD, null);


	/**
	 *  The "Style 14" style.
	 */
	public static final JCTableStyle STYLE_14 =
		new JCTableStyle("Style 14", JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE,
				JCDrawStyle.LINE, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.BLANK, true,
				false,null, JCTextStyle.DEFAULT_TEXT, null);


	/**
	 *  The "Style 15" style.
	 */
	public static final JCTableStyle STYLE_15 =
		new JCTableStyle("Style 15", JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE,
				JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.BLANK, JCDrawStyle.LINE, true,
				false, null, JCTextStyle.DEFAULT_TEXT, null);

	/**
	 *  The "Style 16" style.
	 */
	public static final JCTableStyle STYLE_16 = 
		new JCTableStyle("Style 16", JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE,
			JCDrawStyle.LINE, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.BLANK, true, false, INTERNAL_USE_HEADER2,
			JCTextStyle.WHITE_BOLD, null, JCAlternate.ROW);
		
		
	/**
	 *  The "Style 17" style.
	 */
	public static final JCTableStyle STYLE_17 = 
		new JCTableStyle("Style 17", JCDrawStyle.LINE, JCDrawStyle.LINE, JCDrawStyle.LINE,
			JCDrawStyle.LINE, JCDrawStyle.LINE_2POINT, JCDrawStyle.LINE, JCDrawStyle.BLANK, true, false, null,
			JCTextStyle.DEFAULT_TEXT, null, JCAlternate.COLUMN);
		
	/**
	 * Appends this style at the tail of the static list. For example, on an empty list first and
	 * last both become this and the count becomes 1. A second style gets prev set to the first
	 * style, the first style's next set to it, last moved to it, and the count set to 2.
	 */
	public JCTableStyle(String name) {
		this.name = name;
		if (first == null)
			first = this;
		if (last != null) {
			this.prev = last;
			last.next = this;
		}
		last = this;
		styleCount++;
	}

	/**
	 * Links the style first through this(name), then copies the arguments. The parameter order is
	 * top, bottom, left, right, header, row, column, which differs from the field order. Each
	 * preset constant passes its borders positionally in this order.
	 */
	public JCTableStyle(String name,
		JCDrawStyle topBorder,
		JCDrawStyle bottomBorder,
		JCDrawStyle leftBorder,
		JCDrawStyle rightBorder,
		JCDrawStyle headerBorder,
		JCDrawStyle rowBorder,
		JCDrawStyle columnBorder,
		boolean showFirstRowTopBorder,
		boolean firstColumnSpecial,
		JCTableStyle headerStyle,
		JCTextStyle textStyle,
		Color background) {

		this(name);

		this.topBorder = topBorder;
		this.bottomBorder = bottomBorder;
		this.leftBorder = leftBorder;
		this.rightBorder = rightBorder;
		this.headerBorder = headerBorder;
		this.rowBorder = rowBorder;
		this.columnBorder = columnBorder;
		this.showFirstRowTopBorder = showFirstRowTopBorder;
		this.firstColumnSpecial = firstColumnSpecial;
		this.background = background;
		this.textStyle = textStyle;
		this.headerStyle = headerStyle;
	}

	public JCTableStyle(String name,
			JCDrawStyle topBorder,
			JCDrawStyle bottomBorder,
			JCDrawStyle leftBorder,
			JCDrawStyle rightBorder,
			JCDrawStyle headerBorder,
			JCDrawStyle rowBorder,
			JCDrawStyle columnBorder,
			boolean showFirstRowTopBorder,
			boolean firstColumnSpecial,
			JCTableStyle headerStyle,
			JCTextStyle textStyle,
			Color background,
			JCAlternate alternate) {
		// Reuses the thirteen-argument constructor, so the style is linked exactly once, and then
		// adds only the alternation mode.
		this(name, topBorder, bottomBorder, leftBorder,
			rightBorder, headerBorder, rowBorder, columnBorder,
			showFirstRowTopBorder, firstColumnSpecial, headerStyle,
			textStyle,background
			);
		this.alternate = alternate;
	}

	/**
	 * Sets the same fields as the public constructor but never touches first, last, prev, next or
	 * the count. Styles built here are therefore invisible to elements() and size(). The trailing
	 * boolean only selects this overload and is not read.
	 */
	protected JCTableStyle(String name,
			JCDrawStyle topBorder,
			JCDrawStyle bottomBorder,
			JCDrawStyle leftBorder,
			JCDrawStyle rightBorder,
			JCDrawStyle headerBorder,
			JCDrawStyle rowBorder,
			JCDrawStyle columnBorder,
			boolean showFirstRowTopBorder,
			boolean firstColumnSpecial,
			JCTableStyle headerStyle,
            JCTextStyle textStyle,
			Color background,
			boolean internalUse) {

		this.name = name;
		this.topBorder = topBorder;
		this.bottomBorder = bottomBorder;
		this.leftBorder = leftBorder;
		this.rightBorder = rightBorder;
		this.headerBorder = headerBorder;
		this.rowBorder = rowBorder;
		this.columnBorder = columnBorder;
		this.showFirstRowTopBorder = showFirstRowTopBorder;
		this.firstColumnSpecial = firstColumnSpecial;
		this.background = background;
		this.textStyle = textStyle;
		this.headerStyle = headerStyle;
	}

	/**
	 * Produces a copy that is not linked into the list. super.clone() runs no constructor, so the
	 * count stays the same, although the copy's prev and next still hold the original's
	 * neighbours.
	 */
	public Object clone() {
		JCTableStyle table;
		try {
			table = (JCTableStyle)super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so Object.clone() does not throw for it and this
			// branch is not reached by this class.
			return null;
		}
	
		// Each border and the text style are cloned so the copy can be edited without changing the
		// original. The background colour and the alternation mode are not reassigned, so the copy
		// shares those references with the original.
		table.bottomBorder = (bottomBorder == null ? null : (JCDrawStyle)bottomBorder.clone());
		table.topBorder = (topBorder == null ? null : (JCDrawStyle)topBorder.clone());
		table.leftBorder = (leftBorder == null ? null : (JCDrawStyle)leftBorder.clone());
		table.rightBorder = (rightBorder == null ? null : (JCDrawStyle)rightBorder.clone());
		table.headerBorder = (headerBorder == null ? null : (JCDrawStyle)headerBorder.clone());
		table.columnBorder = (columnBorder == null ? null : (JCDrawStyle)columnBorder.clone());
		table.rowBorder = (rowBorder == null ? null : (JCDrawStyle)rowBorder.clone());
		table.textStyle = textStyle == null ? null : (JCTextStyle)textStyle.clone();
		// Cloning the header style recursively copies its borders and text style too. If
		// getHeaderStyle() has already run, this field may hold the shared fallback, and the copy
		// gets its own private clone of it.
		table.headerStyle = (headerStyle == null ? null : (JCTableStyle)headerStyle.clone());
		return table;
	}

	/**
	 * The enumeration takes its starting point from first when elements() is called. It then
	 * follows next() links, so styles appended during the walk are reached if the walk has not yet
	 * ended.
	 */
	public static Enumeration elements() {
		return new Enumeration() {
			private JCTableStyle curr = first;
			public boolean hasMoreElements() {
				return curr != null;
			}
			public Object nextElement() {
				JCTableStyle ret = curr;
				// Callers must check hasMoreElements() first. Once curr is null, curr.next()
				// throws NullPointerException.
				curr = curr.next();
				return ret;
			}
		};
	}

	public static JCTableStyle first() {
		return first;
	}

	public JCAlternate getAlternate() {
		return alternate;
	}

	public Color getBackground() {
		return background;
	}

	public JCDrawStyle getBottomBorder() {
		return bottomBorder;
	}
	
	public JCDrawStyle getColumnBorder() {
		return columnBorder;
	}

	public JCDrawStyle getHeaderBorder() {
		return headerBorder;
	}

	/**
	 * Lazily fills a null header style with the shared fallback and keeps it. After one call the
	 * field is never null unless setHeaderStyle(null) clears it again. Setters called on the
	 * returned fallback affect every style that received it.
	 */
	public JCTableStyle getHeaderStyle() {
		if (headerStyle == null)
			headerStyle = INTERNAL_USE_HEADER3;
		return headerStyle;
	}

	public JCDrawStyle getLeftBorder() {
		return leftBorder;
	}

	public String getName() {
		return name;
	}

	public JCDrawStyle getRightBorder() {
		return rightBorder;
	}

	public JCDrawStyle getRowBorder() {
		return rowBorder;
	}

	public boolean getShowFirstRowTopBorder() {
		return showFirstRowTopBorder;
	}

	public JCTextStyle getTextStyle() {
		return textStyle;
	}
	
	public JCDrawStyle getTopBorder() {
		return topBorder;
	}

	public static JCTableStyle last() {
		return last;
	}

	/**
	 * Returns null for the tail style and for styles built by the internal-use constructor.
	 */
	public JCTableStyle next() {
		return next;
	}

	public JCTableStyle prev() {
		return prev;
	}

	public void setAlternate(JCAlternate alternate) {
		this.alternate = alternate;
	}

	public void setBackground(Color newC) {
		background = newC;
	}

	public void setBottomBorder(JCDrawStyle bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public void setColumnBorder(JCDrawStyle columnBorder) {
		this.columnBorder = columnBorder;
	}

	public void setHeaderBorder(JCDrawStyle headerBorder) {
		this.headerBorder = headerBorder;
	}

	/**
	 * Passing null makes the next getHeaderStyle() call substitute the shared fallback again.
	 */
	public void setHeaderStyle(JCTableStyle headerStyle) {
		this.headerStyle = headerStyle;
	}

	public void setLeftBorder(JCDrawStyle leftBorder) {
		this.leftBorder = leftBorder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRightBorder(JCDrawStyle rightBorder) {
		this.rightBorder = rightBorder;
	}

	public void setRowBorder(JCDrawStyle rowBorder) {
		this.rowBorder = rowBorder;
	}

	public void setShowFirstRowTopBorder(boolean showFirstRowTopBorder) {
		this.showFirstRowTopBorder = showFirstRowTopBorder;
	}

	public void setTextStyle(JCTextStyle textStyle) {
		this.textStyle = textStyle;
	}

	public void setTopBorder(JCDrawStyle topBorder) {
		this.topBorder = topBorder;
	}

	/**
	 * Returns the number of styles in the list.
	 */
	public static int size() {
		// Counts every linkage made by the one-argument constructor. Nothing in this class unlinks
		// a style, so the value only grows.
		return styleCount;
	}

	public String toString() {
		// Returns the bare name, so lists and combo boxes of styles display it. It is null if the
		// style was given a null name.
		return name;
	}

}
