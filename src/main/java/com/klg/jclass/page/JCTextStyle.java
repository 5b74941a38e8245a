package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/************************************************************************
 * A JCTextStyle encapsulates a set of character and paragraph display
 * attributes that can be applied to a block of
 * text or a paragraph of text as appropriate.
 *
 * JCTextStyles are used for composing JCPrintable objects, drawing
 * JCCanvas text objects etc.
 *
 * The default set of text styles found in JCTextStyle defines basic
 * Helvetica, Times and Courier paragraph styles (headers and body) that
 * implement a minimal structured hierarchy.
 *
 * Each JCTextStyle object encapsulates a side indentation and line
 * spacing, the first line indentation amount, text alignment, tab
 * positions and other text properties such as font,
 * underlining, baseline offset and subscript ratio.
 */

public class JCTextStyle
    implements Cloneable
{
    public static final int LINEMODE_NONE       = 1;
    public static final int LINEMODE_UNDERLINE  = 2;
 
    public static final int OFFSET_NONE = 1;
    public static final int OFFSET_SUBSCRIPT = 2;
    public static final int OFFSET_SUPERSCRIPT = 3;

    public static final int ALIGNMENT_NONE = 1;
    public static final int ALIGNMENT_LEFT = 2;
    public static final int ALIGNMENT_RIGHT = 3;
    public static final int ALIGNMENT_CENTER = 4;
    public static final int ALIGNMENT_JUSTIFY = 5;

    protected String    name;

    protected Color     color;
    protected int	underline;
    protected Font 	font;
    protected String 	fontFamily;
    protected int 	fontStyle;
    protected double 	pointSize;
    protected double 	subscriptRatio;
    protected int    	baselineOffset;
    protected int    	alignment;
    protected JCUnit.Measure	indentLeft;
    protected JCUnit.Measure	indentRight;
    protected JCUnit.Measure	indentParagraph;
    protected double	lineSpacing;
    protected double	paragraphSpacing;
    protected List		tabList;

    protected boolean	immutable		= false;

    /**
     * Counts only the styles built through the no-argument constructor. Each one gets the next
     * number as its generated name, for example "jcplstyle1", then "jcplstyle2".
     */
    protected static int	styleCount = 0;
    /**
     * This map must stay declared above the style constants below. Static fields initialise in
     * textual order, and each constant's constructor puts itself into this map, so moving it lower
     * would leave it null during construction.
     */
    protected static TreeMap instanceCollection = new TreeMap();

    protected Map immutableTextStyles = new Hashtable();

    protected static final String UNAMED_STYLE_PREFIX = "jcplstyle";

    public static final JCTextStyle NORMAL = new JCTextStyle ("Normal",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	Font.PLAIN, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle PLAIN = new JCTextStyle ("Plain",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	Font.PLAIN, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle BOLD = new JCTextStyle ("Bold",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	Font.BOLD, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle BOLD_ITALIC = new JCTextStyle ("Bold Italic",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	Font.BOLD|Font.ITALIC, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle ITALIC = new JCTextStyle ("Italic",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	Font.ITALIC, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle INDENTED = new JCTextStyle ("Indented",
	new JCUnit.Measure (JCUnit.INCHES, 0.25), new JCUnit.Measure(JCUnit.INCHES, 0.25), 
	new JCUnit.Measure(JCUnit.INCHES, 0.25), Color.black, null, "TimesRoman", 
	Font.PLAIN, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle CODE = new JCTextStyle ("Code",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Courier", 
	Font.PLAIN, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle CODE_INDENTED = new JCTextStyle ("CodeIndented",
	new JCUnit.Measure (JCUnit.INCHES, 0.25), new JCUnit.Measure(JCUnit.INCHES, 0.25), 
	new JCUnit.Measure(JCUnit.INCHES, 0.25), Color.black, null, "Courier", 
	Font.PLAIN, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING = new JCTextStyle ("Heading",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.PLAIN, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING_BOLD = new JCTextStyle ("HeadingBold",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.BOLD, 10.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING1 = new JCTextStyle ("H1",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.BOLD, 18.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING2 = new JCTextStyle ("H2",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.PLAIN, 18.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING3 = new JCTextStyle ("H3",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.BOLD, 16.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING4 = new JCTextStyle ("H4",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.PLAIN, 16.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING5 = new JCTextStyle ("H5",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.BOLD, 14.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING6 = new JCTextStyle ("H6",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.PLAIN, 14.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle HEADING7 = new JCTextStyle ("H7",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "Helvetica", 
	Font.BOLD, 12.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    public static final JCTextStyle WHITE_BOLD = new JCTextStyle ("WhiteBold",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.white, null, "TimesRoman", 
	Font.BOLD, 12.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    /**
     * This style is built through the one-argument constructor, so it stays mutable, unlike the
     * constants above it that pass true.
     */
    public static final JCTextStyle DEFAULT_TEXT = new JCTextStyle ("default text");

    /**
     * An initialized default header.
     */
    public static final JCTextStyle DEFAULT_HEADER = new JCTextStyle ("default header",
	new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	Font.BOLD, 14.0, LINEMODE_NONE, ALIGNMENT_CENTER, 0.75, OFFSET_NONE, 1.0, 
	1.0,true);

    /************************************************************************
     * Construct a new mutable JCTextStyle with default attributes
     */

    public JCTextStyle()
    {
	// The pre-increment gives the first unnamed style the suffix 1. The generated name starts with
	// UNAMED_STYLE_PREFIX, so the delegated constructor does not register it in
	// instanceCollection.
	this (UNAMED_STYLE_PREFIX + (++styleCount),
	    new JCUnit.Measure (JCUnit.INTERNAL), new JCUnit.Measure(JCUnit.INTERNAL), 
	    new JCUnit.Measure(JCUnit.INTERNAL), Color.black, null, "TimesRoman", 
	    Font.PLAIN, 12.0, LINEMODE_NONE, ALIGNMENT_LEFT, 0.75, OFFSET_NONE, 1.0, 
	    1.0,false);
    }

    /************************************************************************
     * Construct a new mutable JCTextStyle with default attributes
     * of name provided.
     */

    public JCTextStyle(String aName)
    {
	// The generated name is never registered, so the removal in setName finds nothing. The style
	// is then registered only under aName.
	this();
	// If aName is null, the regionMatches call in setName throws a NullPointerException.
	this.setName (aName); // add to collection
    }


    /************************************************************************
     * Construct a new text style with the given property values.
     */

    public JCTextStyle (String nameP, JCUnit.Measure indentLeftP, 
			    JCUnit.Measure indentRightP,
			    JCUnit.Measure indentParagraphP,
			    Color colorP, List tabListP, String fontFamilyP, 
			    int fontStyleP, double pointSizeP, int underlineP,
			    int alignmentP, double subscriptRatioP, 
			    int baselineOffsetP, double lineSpacingP,
			    double paragraphSpacingP, boolean immutableP)
    {

	name = nameP;

	indentLeft = indentLeftP;
	indentRight = indentRightP;
	indentParagraph = indentParagraphP;

	color = colorP;

	// A null tab list becomes an empty Vector, so the tab methods and equals never see a null
	// list.
	tabList = tabListP;
	if (tabList == null)
	    tabList = new Vector();

	fontFamily = fontFamilyP;
	fontStyle = fontStyleP;
	pointSize = pointSizeP;
	// The font is rebuilt from the family name, the style bits and the point size. This keeps font
	// consistent with those three fields from the start.
	font = FontBase.deriveFont (Font.decode (fontFamily), fontStyle, (float)pointSize);
	underline = underlineP;
	alignment = alignmentP;
	subscriptRatio = subscriptRatioP;
	baselineOffset = baselineOffsetP;

	lineSpacing = lineSpacingP;
	paragraphSpacing = paragraphSpacingP;

	immutable = immutableP;


	// Only styles whose name does not start with the unnamed prefix are registered. A later style
	// with the same name replaces the earlier entry, because the TreeMap keeps one value per key.
	// A null name throws a NullPointerException here.
	if (!name.regionMatches (0, UNAMED_STYLE_PREFIX, 0, UNAMED_STYLE_PREFIX.length()))
	    instanceCollection.put (name, this);
    }

    /************************************************************************
     * Adds a tab to the list managed by the style.  Tabs are maintained
     * in order from least to greatest position on the paragraph.
     * <p>
     * @param type - the alignment type of the tab
     * @param distance - the distance from the start
     */

    public void addTab (int type, JCUnit.Measure distance)
    {
	boolean 	added = false;
	int		i;

	JCTab tab = new JCTab (distance, type);

	// The new tab goes before the first tab whose position is strictly greater. A tab at an equal
	// position therefore lands after the existing ones. For example, adding 2 to positions 1, 2, 3
	// gives 1, 2, 2(new), 3.
	for (i = 0; i < tabList.size() && !added; i++)
	{
	    if (distance.lessThan (((JCTab)tabList.get (i)).getPosition()))
	    {
		tabList.add (i, tab);
		added = true;
	    }
	}

	// The list was empty, or no tab lies beyond this distance, so the new tab goes at the end.
	if (!added)
	    tabList.add (tab);
    }

    /************************************************************************
     * Adds an existing tab to the list of tabs managed by the style.
     * Tabs are maintained in order from least to greatest position
     * on the paragraph.
     *<p>
     * 
     *
     * @param inTab - tab to add
     */

    public void addTab (JCTab inTab)
    {
	boolean 	added = false;
	int		i;

	JCUnit.Measure distance = inTab.getPosition();

	// This uses the same ordering rule as the other addTab. The inserted tab is the caller's
	// object itself, not a copy.
	for (i = 0; i < tabList.size() && added == false; i++)
	{
	    if (distance.lessThan (((JCTab)tabList.get (i)).getPosition()))
	    {
		tabList.add (i, inTab);
		added = true;
	    }
	}

	if (added == false)
	    tabList.add (inTab);
    }

    public Object clone()
    {
	JCTextStyle    copy;

	try
	{
	    copy = (JCTextStyle)super.clone();
	}
	catch (CloneNotSupportedException e)
	{
	    return null; 	// should never happen
	}

	// The indent measures are cloned so that changes through the copy's measures do not reach this
	// style.
	copy.indentLeft = (JCUnit.Measure)indentLeft.clone();
	copy.indentRight = (JCUnit.Measure)indentRight.clone();
	copy.indentParagraph = (JCUnit.Measure)indentParagraph.clone();

	JCTab	tab;
	Iterator iter = tabList.iterator();
	// Each tab is cloned into a new Vector, so adding or removing tabs on the copy leaves this
	// style's list as it was.
	copy.tabList = new Vector ();

        while (iter.hasNext())
        {
            tab = (JCTab)((JCTab) iter.next()).clone();
            copy.tabList.add (tab);
        }

	// The copy's name is assigned directly instead of through setName. As a result the copy is not
	// entered into instanceCollection.
	copy.name = new String ("Copy of " + name);
	// A clone is always mutable, even when cloned from one of the immutable constants.
	copy.immutable = false;

        return copy;
    }

    /************************************************************************
     * Deletes a tab in the paragraph style.
     * <p>
     * @param distance - the distance from the start of the paragraph
     */

    public void deleteTab (JCUnit.Measure distance)
    {
	boolean 	deleted = false;
	int		i;

	// Only the first tab whose position equals distance is removed. Further tabs at the same
	// position remain, and nothing happens if none match.
	for (i = 0; i < tabList.size() && deleted == false; i++)
	{
	    if (distance.equals (((JCTab)tabList.get (i)).getPosition()))
	    {
		tabList.remove (i);
		deleted = true;
	    }
	}
    }

    /************************************************************************
     * Deletes all tabs in the paragraph style.
     */

    public void deleteTabs ()
    {
	tabList.clear();
    }

    public boolean equals (Object obj)
    {
	if (obj == null)
	    return false;

	if (obj == this)
	    return true;

	if (!(obj instanceof JCTextStyle))
	    return false;

	JCTextStyle	style = (JCTextStyle)obj;

	// Equality ignores the name, the paragraph indent, the Font object and the immutable flag. Two
	// styles with different names can therefore be equal, and getImmutable relies on this.
	if (color.equals (style.color) && underline == style.underline &&
	    fontFamily.equals (style.fontFamily)
		&& fontStyle == style.fontStyle && pointSize == style.pointSize
		&& subscriptRatio == style.subscriptRatio && 
		    baselineOffset == style.baselineOffset &&
		alignment == style.alignment && indentLeft.equals (style.indentLeft) && 
		    indentRight.equals (style.indentRight) && 
		    lineSpacing == style.lineSpacing && 
		    paragraphSpacing == style.paragraphSpacing)
	{

	    // Tabs are compared position by position, so the same tabs in a different order would not
	    // be equal. addTab keeps the order sorted to avoid that.
	    if (tabList.size() != style.tabList.size())
		return false;

	    for (int i = 0; i < tabList.size(); i++)
	    {
		if (!((JCTab)tabList.get (i)).equals 
			((JCTab)style.tabList.get (i)))
		    return false;
	    }

	    return true;
	}

	return false;
    }

    /**
     * Returns the alignment style for the text style.
     */

    public int getAlignment()
    {
        return alignment;
    }

    /**
     * Returns the baseline offset style for the text style.
     */

    public int getBaselineOffset()
    {
	return baselineOffset;
    }

    /************************************************************************
     * Returns the color
     */

    public Color getColor()
    {
        return color;
    }

    /************************************************************************
     * Returns the font object for this style
     */
 
    public Font getFont()
    {
        return font;
    }

    /************************************************************************
     * Returns the font family for this style
     */
 
    public String getFontFamily()
    {
        return fontFamily;
    }

    /************************************************************************
     * Returns the font style for this style
     */
 
    public int getFontStyle()
    {
        return fontStyle;
    }

    /************************************************************************
     * Returns an immutable copy of this JCTextStyle object
     */

    public JCTextStyle getImmutable()
    {
	// An immutable style is its own immutable form, so no copy is made.
	if (immutable)
	    return this;
	else
	{
	    // Lookup uses equals and hashCode, which compare attributes rather than identity or name.
	    // A clone made earlier still matches this style while its attributes are unchanged. After
	    // a change, the lookup misses and a fresh immutable clone is cached alongside the old one.
	    JCTextStyle retValue = (JCTextStyle)immutableTextStyles.get (this);

	    if (retValue == null)
	    {
		// The clone copies the measures and tabs, so later changes to this style do not alter the
		// cached immutable copy. The copy is named "Copy of " plus this style's name.
		retValue = (JCTextStyle)clone();
		retValue.makeImmutable();

		immutableTextStyles.put (retValue, retValue);
	    }

	    return retValue;
	}
    }
    
    /**
     * Returns the indent size from the left.
     */

    public JCUnit.Measure getLeftIndent()
    {
	return indentLeft;
    }

    /****************************************************************
     * Returns the line spacing
     */

    public double getLineSpacing()
    {
	return lineSpacing;
    }

    /************************************************************************
     * Returns the name of the JCTextStyle object
     */
 
    public String getName()
    {
        return name;
    }

    /**
     * Returns the indent size on the left of the first line.
     */

    public JCUnit.Measure getParagraphIndent()
    {
	return indentParagraph;
    }

    /************************************************************************
     * Returns the paragraph spacing
     */

    public double getParagraphSpacing()
    {
	return paragraphSpacing;
    }

    /************************************************************************
     * Returns the font point size for this style
     */
 
    public double getPointSize()
    {
        return pointSize;
    }

    /**
     * Returns the indent size from the right.
     */

    public JCUnit.Measure getRightIndent()
    {
	return indentRight;
    }

    /**
     * Returns the map of all named styles, keyed by style name.
     */

    public static Map getStyleList()
    {
	// Returns the live registry map, so changes made through it affect stringToStyle and
	// getStyles.
	return instanceCollection;
    }


    public static Iterator getStyles()
    {
	return instanceCollection.entrySet().iterator();
    }

    /************************************************************************
     * Returns the subscript ratio. This value is used to downsize
     * the font size of subscript and superscript. Generally, the value
     * should be less than 1.
     */

    public double getSubscriptRatio()
    {
        return subscriptRatio;
    }

    /**
     * Returns the list of <tt>JCTab</tt>s managed by the style in order
     * from least distance to greatest distance.
     */

    public List getTabs()
    {
	return tabList;
    }

    /************************************************************************
     * Returns the underline mode
     */

    public int getUnderlining()
    {
        return underline;
    }

    /**
     * This covers the same fields as equals, so equal styles get equal hash codes.
     */
    public int hashCode()
    {
        // the sum is truncated to int after each floating-point term
        int ret = (int)((int)((int)((int)(color.hashCode() + underline + fontFamily.hashCode() +
                fontStyle + pointSize) + subscriptRatio) + baselineOffset +
		alignment + indentLeft.hashCode() + indentRight.hashCode() +
                lineSpacing) + paragraphSpacing) + tabList.size();

        for (int i = 0; i < tabList.size(); i++)
            ret += tabList.get (i).hashCode();

	return ret;
    }

    /**
     * Returns whether or not the style is mutable.
     */

    public boolean isMutable()
    {
	return !immutable;
    }

    /**
     * Makes the style immutable.
     */

    public void makeImmutable()
    {
	immutable = true;
    }

    /************************************************************************
     * Sets the alignment style for the text style. This must be one
     * of:
     * <UL>
     * <LI>ALIGNMENT_NONE</LI>
     * <LI>ALIGNMENT_LEFT</LI>
     * <LI>ALIGNMENT_RIGHT</LI>
     * <LI>ALIGNMENT_CENTER</LI>
     * <LI>ALIGNMENT_JUSTIFY</LI>
     * </UL>
     */

    public void setAlignment (int alignmentP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	// Accepts only the range ALIGNMENT_NONE to ALIGNMENT_JUSTIFY, which is 1 to 5.
	if (alignmentP >= ALIGNMENT_NONE && alignmentP <=ALIGNMENT_JUSTIFY)
            alignment = alignmentP;
        else
	    throw new IllegalArgumentException ("Unrecognised paragraph alignment");
    }

    /************************************************************************
     * Sets the baseline offset style for the text style. This must be one
     * of:
     * <UL>
     * <LI>OFFSET_NONE</LI>
     * <LI>OFFSET_SUBSCRIPT</LI>
     * <LI>OFFSET_SUPERSCRIPT</LI>
     * </UL>
     */

    public void setBaselineOffset (int baselineOffsetP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	// Accepts only OFFSET_NONE to OFFSET_SUPERSCRIPT, which is 1 to 3.
	if (baselineOffsetP >= OFFSET_NONE && baselineOffsetP <= OFFSET_SUPERSCRIPT)
            baselineOffset = baselineOffsetP;
        else
	    throw new IllegalArgumentException ("Unrecognised baseline offset");
    }

    /*************************************************************************
     * Sets the color
     */

    public void setColor (Color colorP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

        color = colorP;
    }
 
    /************************************************************************
     * Sets the font for the style
     */
 
    public void setFont (Font fontP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

        // A null font throws a NullPointerException on the next line. The assignment is made
        // first, so the style then holds a null font.
        font = fontP;
	// The family, style and size are copied from the font so that later calls to setFontFamily,
	// setFontStyle and setPointSize start from this font.
	fontFamily = font.getFamily();
	fontStyle = font.getStyle();
	pointSize = FontBase.getSize2D(font);
    }

    /************************************************************************
     * Sets the font family for this style.
     */
 
    public void setFontFamily (String fontFamilyP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

        fontFamily = fontFamilyP;
	// The font is rebuilt from the name, keeping the current style bits and point size.
	font = FontBase.deriveFont (Font.decode (fontFamily), fontStyle, (float)pointSize);
    }

    /************************************************************************
     * Sets the font style. This should be any combination of
     * <UL>
     * <LI>Font.BOLD</LI>
     * <LI>Font.ITALIC</LI>
     * </UL>
     */
 
    public void setFontStyle (int fontStyleP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

        fontStyle = fontStyleP;
	// The font is derived from the current font, so the family and point size are kept.
	font = FontBase.deriveFont (font, fontStyle);
    }

    /**
     * Sets the indent size from the left.
     */

    public void setLeftIndent (JCUnit.Measure sizeP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	// Zero is allowed and negative distances are rejected. A null measure throws a
	// NullPointerException.
	if (sizeP.distance < 0)
	    throw new IllegalArgumentException ("Indentation must be >= 0");
			    
        indentLeft = sizeP;
    }

    /****************************************************************
     * Sets the line spacing
     */

    public void setLineSpacing (double lineSpacingP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	// Zero and negative values are rejected, and only strictly positive spacing is accepted.
	if (lineSpacingP <= 0.0)
	    throw new IllegalArgumentException ("Line spacing must be > 0");
			    

        lineSpacing = lineSpacingP;
    }

    /************************************************************************
     * Sets the name of the JCTextStyle object
     */
 
    public void setName (String nameP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	// The registry entry under the old name is removed before renaming. This stops the style from
	// being reachable under both names.
	if (instanceCollection.containsKey (name))
	    instanceCollection.remove (name);

        name = nameP;

	// As in the constructor, a name with the unnamed prefix leaves the style out of the registry.
	if (!name.regionMatches (0, UNAMED_STYLE_PREFIX, 0, UNAMED_STYLE_PREFIX.length()))
	    instanceCollection.put (name, this);
    }

    /**
     * Sets the indent size on the left of the first line.
     */

    public void setParagraphIndent (JCUnit.Measure sizeP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	if (sizeP.distance < 0)
	    throw new IllegalArgumentException ("Indentation must be >= 0");
			    
        indentParagraph = sizeP;
    }

    /************************************************************************
     * Sets the paragraph spacing
     */

    public void setParagraphSpacing (double paragraphSpacingP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	if (paragraphSpacingP <= 0.0)
	    throw new IllegalArgumentException ("Paragraph spacing must be > 0");
			    

        paragraphSpacing = paragraphSpacingP;
    }

    /**********************************************************************
     * Sets the font point size for this style
     */
 
    public void setPointSize (double pointSizeP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	// Sizes below 1 point are rejected. The font is then re-derived so it matches the new size.
	if (pointSizeP < 1.0)
	    throw new IllegalArgumentException ("Point size must be >= 1");
			    
        pointSize = pointSizeP;
	font = FontBase.deriveFont (font, fontStyle, (float)pointSize);
    }

    /**
     * Sets the indent size from the right.
     */

    public void setRightIndent (JCUnit.Measure sizeP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

	if (sizeP.distance < 0)
	    throw new IllegalArgumentException ("Indentation must be >= 0");
			    
        indentRight = sizeP;
    }

    /************************************************************************
     * Sets the subscript ratio. This value is used to downsize 
     * the font size of subscript and superscript. Generally, the value
     * should be less than 1.
     */

    public void setSubscriptRatio (double ratioP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

        // Accepts values from 0.01 to 10 inclusive.
        if (ratioP < 0.01 || ratioP > 10.0)
	    throw new IllegalArgumentException ("Subscript ratio must be between 0.01 and 10");

	subscriptRatio = ratioP;
    }


    /************************************************************************
     * Sets evenly spaced tabs in the paragraph style.
     */

    public void setTabs (int type, JCUnit.Measure spaceBetween, int numTabs)
    {
	// The tabs start one spacing in from the start, not at zero. For example, a spacing of 0.5
	// inch with 3 tabs gives tabs at 0.5, 1.0 and 1.5 inches.
	tabList.clear();

	setTabs (type, spaceBetween, spaceBetween, numTabs);
    }


    /************************************************************************
     * Sets the tabs on this style.
     * <p>
     * @param type - the alignment type applied to all tabs
     * @param startPosition - the starting position
     * @param spaceBetween - the space between the tabs
     * @param numTabs - the number of tabs
     */

    public void setTabs (int type, JCUnit.Measure startPosition, JCUnit.Measure spaceBetween, int numTabs)
    {
	tabList.clear();

	// The start position is cloned because distance.add changes the measure in place. Without the
	// clone, the loop would advance the caller's startPosition.
	JCUnit.Measure	distance = (JCUnit.Measure)startPosition.clone();

	// A numTabs of zero or less leaves the tab list empty.
	for (int i = 0; i < numTabs; i++)
	{
	    addTab (type, distance);
	    // This runs after addTab, so the first tab sits exactly at startPosition and each later
	    // tab is one spacing further along.
	    distance.add (spaceBetween);
	}
    }

    /**
     * Sets the list of tabs managed by the style. Any existing tabs
     * existing in the style will be removed first.
     * <p>
     * @param type - the alignment type applied to all tabs
     * @param list - a list of JCUnit.Measure objects describing the
     *	tab position
     */

    public void setTabs (int type, List list)
    {
	int	i;

	tabList.clear();

	// Each entry must be a JCUnit.Measure, or the cast throws. Tabs are sorted as they are added,
	// so the list passed in may be in any order.
	for (i = 0; i < list.size(); i++)
	    addTab (type, (JCUnit.Measure)list.get (i));
    }

    /************************************************************************
     * Sets the underline mode. This should be one of
     * <UL>
     * <LI>LINEMODE_NONE</LI>
     * <LI>LINEMODE_UNDERLINE</LI>
     * </UL>
     */
 
    public void setUnderlining (int underlineP)
    {
	if (immutable)
	    throw new IllegalArgumentException ("Set only on mutable styles");

        // Accepts only LINEMODE_NONE or LINEMODE_UNDERLINE, which are 1 and 2.
        if (underlineP >= LINEMODE_NONE && underlineP <= LINEMODE_UNDERLINE)
            underline = underlineP;
        else
	    throw new IllegalArgumentException ("Unrecognised Line type");
    }

    
    public static JCTextStyle stringToStyle(String aStyleName)
    {
    	// Returns null for unknown names and for unnamed styles, since those are never registered.
    	if( !instanceCollection.containsKey(aStyleName) )
    		return null;
    	return (JCTextStyle)instanceCollection.get(aStyleName);
    	
    }
}
