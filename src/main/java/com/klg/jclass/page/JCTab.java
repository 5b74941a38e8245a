package com.klg.jclass.page;

/**
 * Defines a tab object. Defines all relevant information for a single tab
 * including tab fill, alignment, and position. A list of <CODE>JCTab</CODE>
 * objects define all tabs for a paragraph. 
 */
public class JCTab implements Cloneable {
	/**
	 * Stores the position of the tab.
	 */
	protected JCUnit.Measure position;

	/**
	 * Stores tab alignment.
	 */
	protected int tabAlignment;

	/**
	 * Stores tab fill.
	 */
	protected int tabFill;

	/**
	 * Aligns text to the left of the tab.
	 */
	public static final int TAB_ALIGNMENT_LEFT = 1;

	/**
	 * Aligns text to the right of the tab.
	 */
	public static final int TAB_ALIGNMENT_RIGHT = 2;

	/**
	 * Aligns text to the center of the tab.
	 */
	public static final int TAB_ALIGNMENT_CENTER = 3;

	/**
	 * Aligns text to the tab using a decimal point to align.
	 */
	public static final int TAB_ALIGNMENT_DECIMAL = 4;

	/**
	 * Fills the tab region with nothing.
	 */
	public static final int TAB_FILL_NONE = 1;

	/**
	 * Fills the tab region with underlines.
	 */
	public static final int TAB_FILL_UNDERLINE = 2;

	/**
	 * Fills the tab region with dots.
	 */
	public static final int TAB_FILL_DOTS = 3;

	/** 
	 * Creates a new default tab object.
	 */
	public JCTab() {
		this(new JCUnit.Measure());
	}

	/** 
	 * Creates a new tab object with the specified position.
	 *
	 * @param position The position of this tab
	 */
	public JCTab(JCUnit.Measure position) {
		this(position,TAB_ALIGNMENT_LEFT);
	}

	/** 
	 * Creates a new tab object with the specified position and alignment.
	 *
	 * @param position The position of this tab
	 * @param align Specifies tab alignment.
	 */
	public JCTab(JCUnit.Measure position, int align) {
		if(position.isNegative()) throw new IllegalArgumentException("Tab position must be >= 0");
		// The position is copied, so later changes to the caller's Measure do not move the tab.
		this.position = (JCUnit.Measure)position.clone();
		this.tabAlignment = align;
		this.tabFill = TAB_FILL_NONE;
	}    
	
	/** 
	 * Creates a clone of this JCTab.
	 *
	 * @return A Clone of this JCTab.
	 */
	public Object clone() {
		JCTab tab;

		try {
			// super.clone copies the int fields. The position is cloned separately so the copy and
			// the original do not share a Measure.
			tab = (JCTab)super.clone();
		} catch(CloneNotSupportedException e) { return(null); }

		tab.position = (JCUnit.Measure)this.position.clone();

		return tab;
	}

	/** 
	 * Compares the position of tab with the position of this tab. It is
	 * primarily used to sort tabs by position.
	 *
	 * @param tab The tab being compared against this tab.
	 * @return -1, 0, 1, depending on tab's position compared to this tab's
	 * position.
	 */
	public int comparePosition(JCTab tab) {
		// Comparing in internal units orders tabs by actual position even when they were given in
		// different units.
		double diff = this.position.internal()-tab.position.internal();
		
		// A series of if statements rather than a diff
		// because probably diff is not an integer
		if(diff<0) return(-1); else
		if(diff>0) return(1); else
				   return(0);
	}

	/** 
	 * Gets the position of this tab.
	 *
	 * @return The position of this tab.
	 */
	public JCUnit.Measure getPosition() {
		// Returns the stored Measure itself, so changing it moves this tab.
		return this.position;
	}

	/** 
	 * Gets this tab's alignment.
	 *
	 * @return This tab's alignment.
	 *
	 * @see #TAB_ALIGNMENT_LEFT
	 * @see #TAB_ALIGNMENT_RIGHT
	 * @see #TAB_ALIGNMENT_CENTER
	 * @see #TAB_ALIGNMENT_DECIMAL
	 */
	public int getTabAlignment() {
		return this.tabAlignment;
	}

	/**
	 * Gets this tab's fill type.
	 *
	 * @return This tab's fill type.
	 *
	 * @see #TAB_FILL_NONE
	 * @see #TAB_FILL_UNDERLINE
	 * @see #TAB_FILL_DOTS
	 */
	public int getTabFill() {
		return this.tabFill;
	}

	/**
	 * Sets the position of this tab.
	 *
	 * @param position New position of this tab.
	 */
	public void setPosition(JCUnit.Measure position) {
		if(position.isNegative()) throw new IllegalArgumentException("Tab position must be >= 0");
		// Unlike the constructor, this stores the given Measure without copying it, so the caller
		// shares it with this tab.
		this.position = position;
	}

	/**
	 * Sets the alignment of this tab.
	 *
	 * @param alignment New alignment for this tab.
	 *
	 * @see #TAB_ALIGNMENT_LEFT
	 * @see #TAB_ALIGNMENT_RIGHT
	 * @see #TAB_ALIGNMENT_CENTER
	 * @see #TAB_ALIGNMENT_DECIMAL
	 */
	public void setTabAlignment(int alignment) {
		// The range 1 to 4 holds because the alignment constants run consecutively from 1 to
		// TAB_ALIGNMENT_DECIMAL.
		if((alignment>0)&&(alignment<=TAB_ALIGNMENT_DECIMAL)) this.tabAlignment = alignment;
		else throw new IllegalArgumentException("Unknown tab alignment");
	}

	/**
	 * Sets the fill type of this tab.
	 *
	 * @param fill New fill type for this tab.
	 *
	 * @see #TAB_FILL_NONE
	 * @see #TAB_FILL_UNDERLINE
	 * @see #TAB_FILL_DOTS
	 */
	public void setTabFill(int fill) {
		// The range 1 to 3 holds because the fill constants run consecutively from 1 to
		// TAB_FILL_DOTS.
		if((fill>0) && (fill<=TAB_FILL_DOTS)) this.tabFill = fill;
		else throw new IllegalArgumentException("Unknown tab fill type");
	}
}
