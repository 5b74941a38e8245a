package com.klg.jclass.page;

import com.klg.jclass.util.JCDebug;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * JCDrawStyle defines the characteristics of lines, and the interior of
 * solid objects.
 *
 * JCDrawStyle uses the following attributes to define the style:
 * a foreground color for the stroke, a foreground
 * color for filling, a fill rule,  a stroke width, a line type, a spacing, and
 * a dash length. <p> A fill rule is handled by a <code>Polygon</code>; the fill
 * rule is used to determine the interior of the polygon.
 * By default, the fill rule is set to even-odd (0) and
 * the line type is set to PLAIN (2). </p>
 *
 *
 * @see         Polygon
 * @see         JCLineItem
 *
 */
public class JCDrawStyle
         implements Cloneable {
  // instance variables
  //your basic name -- used for style sheet lookup
  protected String name;
  //foreground color is used for lines
  protected Color foreground;
  //foreground color is used for filling
  protected Color fillForeground;
  //fill rule to differentiate interior/exterior
  protected int fillRule;
  //line width of the stroke (based on the measure below)
  protected JCUnit.Measure lineWidth;
  //line type for dashed or multi lines
  protected int lineType;
  //line spacing for double type lines (based on the measure below)
  protected JCUnit.Measure lineSpacing;
  //the length of the dashed section (based on the measure below)
  protected JCUnit.Measure dashLength;

  protected boolean immutable;

  protected static int styleCount = 0;
  protected static TreeMap instanceCollection = null;
  static {
    instanceCollection = new TreeMap();
  }

  public final static int FILL_RULE_EVEN_ODD = 0; ///< Fill alternate areas
  public final static int FILL_RULE_NON_ZERO_WINDING = 1; ///< Fill the entire interior

  public final static int LINE_TYPE_NONE = 1; ///< no Line drawn
  public final static int LINE_TYPE_PLAIN = 2; ///< single line stroke
  public final static int LINE_TYPE_SINGLE = 2; ///< alias for plain
  public final static int LINE_TYPE_BROKEN = 3; ///< broken line stroke
  public final static int LINE_TYPE_DOUBLE = 4; ///< double line stroke

  public static final int POSITION_ON_BASELINE = 1;  //draw on baseline;
  public static final int POSITION_BELOW_BASELINE = 2;  //draw below baseline;
  public static final int CENTER_ON_BASELINE = 3;
  public static final int CENTER_ABOVE_BASELINE = 4;
  public static final int CENTER_IN_LINE = 5; //all items in line
  public static final int ALIGN_TO_TOP = 6;
  public static final int ALIGN_TO_BOTTOM = 7;

  //
  // Static Defined Styles
  //
  public static final String DEFAULT_LINE = "default line"; ///< Default line
  public static final String DEFAULT_1PT_LINE = "default 1pt line"; ///< Default 1 point plain line
  public static final String DEFAULT_2PT_LINE = "default 2pt line"; ///< Default 2 point plain line

  static protected final String UNAMED_STYLE_PREFIX = "jcpldrawstyle";
  protected Map immutableDrawStyles = new Hashtable();

  // default values for each element
  private static final JCUnit.Measure DEFAULT_WIDTH = null;
  private static final JCUnit.Measure DEFAULT_SPACING = null;
  private static final JCUnit.Measure DEFAULT_DASH = null;

  public static final JCDrawStyle BLANK = new JCDrawStyle("default blank",
      null, FILL_RULE_EVEN_ODD, LINE_TYPE_SINGLE, DEFAULT_WIDTH, DEFAULT_SPACING, DEFAULT_DASH, true);

  public static final JCDrawStyle LINE = new JCDrawStyle(DEFAULT_LINE,
      Color.black, FILL_RULE_EVEN_ODD, LINE_TYPE_SINGLE, DEFAULT_WIDTH, DEFAULT_SPACING, DEFAULT_DASH, true);

  public static final JCDrawStyle LINE_DOUBLE = new JCDrawStyle("default double line",
      Color.black, FILL_RULE_EVEN_ODD, LINE_TYPE_DOUBLE,
      DEFAULT_WIDTH, new JCUnit.Measure(JCUnit.POINTS, 1.0), DEFAULT_DASH, true);

  public static final JCDrawStyle LINE_1POINT = new JCDrawStyle(DEFAULT_1PT_LINE,
      Color.black, FILL_RULE_EVEN_ODD, LINE_TYPE_SINGLE,
      new JCUnit.Measure(JCUnit.POINTS, 1.0), DEFAULT_SPACING, DEFAULT_DASH, true);
  public static final JCDrawStyle LINE_2POINT = new JCDrawStyle(DEFAULT_2PT_LINE,
      Color.black, FILL_RULE_EVEN_ODD, LINE_TYPE_SINGLE,
      new JCUnit.Measure(JCUnit.POINTS, 2.0), DEFAULT_SPACING, DEFAULT_DASH, true);

  public static final JCDrawStyle LINE_DASHED = new JCDrawStyle("dashed line",
      Color.black, FILL_RULE_EVEN_ODD, LINE_TYPE_BROKEN, DEFAULT_WIDTH, DEFAULT_SPACING,
      new JCUnit.Measure(JCUnit.POINTS, 9.0), true);

  // constructors
  //Crates a blank unamed style
  public JCDrawStyle() {
    // The counter is only ever incremented, so each unnamed style gets a distinct generated name;
    // it is static and unsynchronized, so styles created on several threads at once can get the
    // same name.
    this(UNAMED_STYLE_PREFIX + (++styleCount),
        Color.black, FILL_RULE_EVEN_ODD, LINE_TYPE_SINGLE, new JCUnit.Measure(JCUnit.INTERNAL, 0.0),
        DEFAULT_SPACING, DEFAULT_DASH, false);
  }

  //Creates a named style
  public JCDrawStyle(String name) {
    // setName first removes the generated name from the collection, which it was never in, and
    // then registers the new name unless it also carries the unnamed prefix.
    this();
    setName(name);
  }

  /**
   * Creates a fully fledged style.
   * Both spacing and dash can be null, if they are not used
   * @param name              name
   * @param fg                foreground color
   * @param fRule             fill rule: FILL_RULE_EVEN_ODD or FILL_RULE_NON_ZERO_WINDING
   * @param line_type         LINE_TYPE_NONE, LINE_TYPE_PLAIN, LINE_TYPE_BROKEN, LINE_TYPE_DOUBLE,
   * @param lineWidth         initial line width
   * @param spacing           measure used for double line type
   * @param dash              measure used for dashed lines
   * @param isImmutable       whether the style is immutable
   */
  public JCDrawStyle(String name, Color fg,
                     int fRule, int line_type,
                     JCUnit.Measure lineWidth,
                     JCUnit.Measure spacing, JCUnit.Measure dash,
                     boolean isImmutable) {
    this.name = name;
    this.setForegroundColor(fg);
    this.setFillRule(fRule);
    this.setLineWidth(lineWidth);
    this.setLineSpacing(spacing);
    this.setDashLength(dash);
    // The line type is set after line width and dash length because setLineType reads both fields
    // to derive a default dash length for broken lines.
    this.setLineType(line_type);
    // Immutability is set last, since every setter called above throws once the flag is true.
    this.immutable = isImmutable;
    //add the style to the collection if it isn't an unamed blank style
    if (name.regionMatches(0, UNAMED_STYLE_PREFIX, 0, UNAMED_STYLE_PREFIX.length()) == false) {
      instanceCollection.put(name, this);
    }

  }

  // copy constructor
  public Object clone() {
    JCDrawStyle copy = null;
    try {
      copy = (JCDrawStyle) super.clone();
    }
    catch (CloneNotSupportedException e) {
      // this should never happen because this class
      //  implements the Cloneable interface
      return null;
    }
    // deep copy needed
    //clone mutable objects
    //immutable objects can be blindly copied making them equal to the source
    copy.name = new String(this.name);
    // The setters replace a null Measure with a default one, so these three fields are never null
    // and clone can copy them without null checks.
    copy.lineWidth = (JCUnit.Measure) lineWidth.clone();
    copy.lineSpacing = (JCUnit.Measure) lineSpacing.clone();
    copy.dashLength = (JCUnit.Measure) dashLength.clone();
    // A copy is always mutable, even when the source is immutable; getImmutable relies on this to
    // get an editable copy before locking it.
    copy.immutable = false;
    return copy;
  }

  /*
    Returns true if the object is the same class and contains the same values
    False otherwise
  */
  public boolean equals(final Object obj) {

    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    if (! (obj instanceof JCDrawStyle)) {
      return false;
    }
    JCDrawStyle that = (JCDrawStyle) obj;

    if ( ! ( (this.foreground == null && that.foreground == null)
            || (this.foreground != null && that.foreground != null
          && this.foreground.equals(that.foreground) ) )
        ) {
      return false;
    }

    if ( ! ( (this.fillForeground == null && that.fillForeground == null)
            || ( this.fillForeground != null && that.fillForeground != null
          && this.fillForeground.equals( that.fillForeground ) ) )
        ) {

      return false;
    }

    if (this.fillRule != that.fillRule) {
      return false;
    }

    if (this.lineWidth.equals(that.lineWidth) == false) {
      return false;
    }

    if (this.lineType != that.lineType) {
      return false;
    }

    if (this.lineSpacing.equals(that.lineSpacing) == false) {
      return false;
    }

    if (this.dashLength.equals(that.dashLength) == false) {
      return false;
    }
    return true; // passed all tests
  }

  // accessors
  public JCUnit.Measure getDashLength() {
    return this.dashLength;
  }

  /**
   * There are many ways to draw a line, so this
   * function is needed for things like fill rectangles
   * which want to fill a circle that is drawn of
   * width W and spacing S. But the diameter of the
   * circle is actually W + W + S.
   * So to correctly non overlap other line types,
   * this function is needed
   */
  public JCUnit.Measure getDrawnWidth() {
    JCUnit.Measure ret;

    switch (this.lineType) {
      case LINE_TYPE_DOUBLE:
        // A double line is two strokes plus the gap between them, for example a width of 1pt and a
        // spacing of 1pt give a drawn width of 3pt, in internal units.
        double offset = 2 * this.lineWidth.internal() + this.lineSpacing.internal();
        ret = new JCUnit.Measure(JCUnit.INTERNAL, offset);
        break;
      default:
        // A copy is returned so callers cannot change this style's line width through the result.
        ret = (JCUnit.Measure) this.lineWidth.clone();
        break;
    }

    return ret;
  }

  public Color getFillForegroundColor() {
    return this.fillForeground;
  }

  public int getFillRule() {
    return this.fillRule;
  }

  public Color getForegroundColor() {
    return this.foreground;
  }

  public JCDrawStyle getImmutable() {
    if (this.immutable == true) {
      JCDebug.print("drawstyle", "Style " + this.name + " is already Immutable\n");
      return this;
    }
    else {
      // The cache is keyed by value through equals and hashCode, so equal mutable styles share one
      // immutable copy; a later change to this style makes a new copy on the next call rather than
      // altering the cached one.
      JCDrawStyle ret = (JCDrawStyle) this.immutableDrawStyles.get(this);
      if (ret == null) {
        // The clone keeps this style's name, but only the setters and the constructor register
        // names, so the clone is not added to the global collection.
        ret = (JCDrawStyle) this.clone();
        JCDebug.print("drawstyle", "Cloning new style from " + this.name + "\n");
        ret.makeImmutable();
        this.immutableDrawStyles.put(ret, ret); //insert into associated style collection
        return ret;
      }
      else {
        JCDebug.print("drawstyle", "returning style " + this.name + " from cache");
        return ret;
      }
    }
  }

  public JCUnit.Measure getLineSpacing() {
    return this.lineSpacing;
  }

  public int getLineType() {
    return this.lineType;
  }

  public JCUnit.Measure getLineWidth() {
    return this.lineWidth;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Get a TreeMap of all the named styles.
   * The key is the style's name
   */
  public static Map getStyleList() {
    return JCDrawStyle.instanceCollection;
  }

  public static Iterator getStyles() {
    return JCDrawStyle.instanceCollection.entrySet().iterator();
  }

  /**
   * Returns a hashcode for this object.
   */
  public int hashCode() {
    int hashCode = 0;
    if ( this.foreground != null ) {
      // This sums the same fields that equals compares, so equal styles always get equal hash
      // codes, as the immutable style cache needs; the name is left out of both.
      hashCode = this.foreground.hashCode();
    }
    if ( this.fillForeground != null ) {
      hashCode += this.fillForeground.hashCode();
    }

    hashCode += this.fillRule;
    hashCode += this.lineWidth.hashCode();
    hashCode += this.lineType;
    hashCode += this.lineSpacing.hashCode();
    hashCode += this.dashLength.hashCode();

    return hashCode;
  }

  /**
   * Determines, given "style", whether the receiver would
   * draw a border in the same manner. So this will check:
   * <OL>
   * <LI>lineType
   * <LI>lineWidth
   * <LI>foreground color
   * </OL>
   * Also, for "lineType" settings of LINE_TYPE_DOUBLE, will
   * check "lineSpacing". If "lineType" is LINE_TYPE_BROKEN, will check
   * "dashLength".
   */
  public boolean isEqualBorder(JCDrawStyle style) {
    if (style == null) {
      return false;
    }
    if (this.lineType != style.getLineType()) {
      return false;
    }
    if (this.lineWidth.equals(style.getLineWidth()) == false) {
      return false;
    }
    Color fg = style.getForegroundColor();
    // This rejects the case where exactly one of the two foreground colors is null; the check
    // below then compares two non-null colors.
    if ( ! ( (this.foreground != null && fg != null) ||
        (this.foreground == fg))) {
      return false;
    }
    if ( (this.foreground != null && !this.foreground.equals(fg))) {
      return false;
    }
    // Spacing and dash length only count for the line types that draw them, so two plain borders
    // with different unused spacing still compare as equal.
    if (this.lineType == LINE_TYPE_DOUBLE) {
      if (this.lineSpacing.equals(style.getLineSpacing()) == false) {
        return false;
      }
    }
    if (this.lineType == LINE_TYPE_BROKEN) {
      if (this.dashLength.equals(style.getDashLength()) == false) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns 'true' if the object is mutable, false otherwise.
   * Immutable styles are made to improve memory by prevented
   * multiple copies of the same named style from being created.
   * @see makeImmutable()
   */
  public boolean isMutable() {
    return (this.immutable) ? false : true;
  }

  /**
   * Make this style immutable, so that it can be put into the page
   * without clones. But the user will still have a pointer to
   * the style, but will not be able to change it.
   * An immutable object can be used in the page structure, so that memory
   * and cpu cycles do not need to be wasted on creating copies
   * of known styles.
   * @see isMutable()
   */
  public void makeImmutable() {
    this.immutable = true;
  }

  /**
   * Makes the style immutable and adds it to the global style collection.
   * If the style exits it will be replaced.
   */
  public void makeImmutableAndOverride() {
    // The new style replaces any existing entry with the same name, so lookups by that name now
    // return this instance.
    if (JCDrawStyle.instanceCollection.containsKey(this.name)) {
      JCDrawStyle.instanceCollection.remove(this.name);
    }
    JCDrawStyle.instanceCollection.put(this.name, this);
    this.immutable = true;
  }

  /**
   * Makes the style immutable and adds it to the global style collection.
   * If another style exists with its name an exception will be thrown.
   */
  public void makeImmutableAndStore() {
    //see if another style already exists with this name; a named style registered itself
    if (JCDrawStyle.instanceCollection.containsKey(this.name)
        && JCDrawStyle.instanceCollection.get(this.name) != this) {
      // Nothing is stored or changed when the name already exists, so the style stays mutable
      // after the exception.
      throw new DuplicateNameException("Style name already exists: " + name);
    }
    JCDrawStyle.instanceCollection.put(this.name, this);
    this.immutable = true;
  }

  // mutators

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setDashLength(JCUnit.Measure dash) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    if (dash == null) {
      // A null dash is stored as zero points, which setLineType treats as "not set" and replaces
      // with a derived length; an explicit dash must be positive.
      this.dashLength = new JCUnit.Measure(JCUnit.POINTS, 0);
    }
    else {
      if (dash.distance <= 0.0) {
        throw new IllegalArgumentException("Dash length must be > 0");
      }
      this.dashLength = (JCUnit.Measure) dash.clone();
    }
  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setFillForegroundColor(Color fillColor) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    this.fillForeground = fillColor;
  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setFillRule(int fillRule) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    if ( (fillRule == FILL_RULE_NON_ZERO_WINDING) ||
        (fillRule == FILL_RULE_EVEN_ODD)) {
      this.fillRule = fillRule;
    }
    else {
      throw new IllegalArgumentException("Unrecognized fill rule: " + fillRule);
    }
  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setForegroundColor(Color fgcolor) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    this.foreground = fgcolor;
  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setLineSpacing(JCUnit.Measure spacing) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    if (spacing == null) {
      // A null spacing becomes a default Measure, so equals, hashCode and getDrawnWidth never have
      // to handle a null spacing.
      this.lineSpacing = new JCUnit.Measure();
    }
    else {
      if (spacing.distance <= 0.0) {
        throw new IllegalArgumentException("Line spacing must be > 0");
      }
      this.lineSpacing = (JCUnit.Measure) spacing.clone();
    }
  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   * or when an unrecognized line type is passed in
   @see         isMutable()
   */
  public void setLineType(int lineType) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    // This accepts any value from 1 to 4, which are the NONE, PLAIN/SINGLE, BROKEN and DOUBLE
    // constants.
    if (lineType <= 0 || lineType > LINE_TYPE_DOUBLE) {
      throw new IllegalArgumentException("Unrecognized line type");
    }

    this.lineType = lineType;

    if ( (this.lineType == LINE_TYPE_BROKEN) &&
        (this.dashLength.isZero())) {
      // A zero width falls back to a fixed 2pt dash; otherwise the dash is ten times the width,
      // for example a 0.5pt line gets a 5pt dash.
      if (this.lineWidth.isZero()) {
        this.dashLength = new JCUnit.Measure(JCUnit.POINTS, 2.0);
      }
      else { //dash is 10 times the line width
        // assign changes the Measure object in place; the setters stored a fresh Measure in
        // dashLength, so no caller's object is affected.
        this.dashLength.assign(this.lineWidth);
        this.dashLength.multiply(10.0);
      }
    }

  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setLineWidth(JCUnit.Measure width) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    if (width == null) {
      // A null width defaults to 0.1pt; an explicit width of zero is allowed, unlike dash length
      // and spacing, which must be greater than zero.
      this.lineWidth = new JCUnit.Measure(JCUnit.POINTS, 0.1);
    }
    else {
      if (width.distance < 0) {
        throw new IllegalArgumentException("Line width must be >= 0");
      }
      this.lineWidth = (JCUnit.Measure) width.clone();
    }
  }

  /**
   * Throws an 'IllegalArgumentException' if style is immutable.
   @see         isMutable()
   */
  public void setName(String name) {
    if (this.immutable) {
      throw new IllegalArgumentException("Set only on mutable objects");
    }
    // The old name is removed before the rename so the collection never keeps a stale key pointing
    // to this style; an entry for another style of that name, such as the one this was cloned
    // from, stays.
    if (JCDrawStyle.instanceCollection.get(this.name) == this) {
      JCDrawStyle.instanceCollection.remove(this.name);
    }
    this.name = name;
    //add the style to the collection if its not an autogenerated name
    if (name.regionMatches(0, UNAMED_STYLE_PREFIX, 0, UNAMED_STYLE_PREFIX.length()) == false) {
      JCDrawStyle.instanceCollection.put(name, this);
    }
  }

  /**
   * Returns an instance of a style that matches the string passed in,
   * or null if there is none.
   */
  public static JCDrawStyle stringToStyle(String style) {
    // Only named styles are registered, so a generated unnamed style can never be found here.
    if (JCDrawStyle.instanceCollection.containsKey(style)) {
      return (JCDrawStyle) JCDrawStyle.instanceCollection.get(style);
    }
    return null;
  }

} // Draw Style
