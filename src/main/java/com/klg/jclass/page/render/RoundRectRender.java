package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A rounded rectangle render stored two ways: as origin plus bounds and as lowerLeft/upperRight
 * corners. Any change to one has to refresh the other.
 */
public class RoundRectRender extends Render implements Cloneable {

  /** Radius of curvature for the rectangle's corners. */
  protected JCUnit.Measure    radius;

  /** LowerLeft corner of rectangle. */
  protected JCUnit.Point      lowerLeft;

  /** UpperRight corner of rectangle. */
  protected JCUnit.Point      upperRight;

  /** Style for this rectangle. */
  protected JCDrawStyle       style;

  /** Indicates that this rectangle should be filled or not. */
  protected boolean           fill;

  /** Constructs this rectangle for rendering. */
  public RoundRectRender() {
    super();
    // Everything here is in points. lowerLeft and upperRight both start at the origin, as for an
    // empty rectangle, until setLocation is called.
    bounds = new JCUnit.Dimension(JCUnit.POINTS);
    origin = new JCUnit.Point(JCUnit.POINTS);
    lowerLeft = (JCUnit.Point)origin.clone();
    upperRight = (JCUnit.Point)origin.clone();
    radius = new JCUnit.Measure(JCUnit.POINTS);
    style = null;
  }

  /**
   * Constructs this rectangle with the specified origin and bounds, and the
   * specified style.
   * @param origin Lower left corner of the bounding rectangle for this
   *               rectangle.
   * @param bounds Rectangle dimensions, specified as (width, height).
   * @param style The style to use for rendering this rectangle.
   */
  public RoundRectRender(JCUnit.Point origin, JCUnit.Dimension bounds,
                         JCDrawStyle style) {
    super();

    this.style = style;
    // These are clones, so later changes to the caller's objects do not move or resize this
    // render.
    this.origin = (JCUnit.Point)origin.clone();
    this.bounds = (JCUnit.Dimension)bounds.clone();
    this.radius = new JCUnit.Measure();

    // upperRight is origin plus bounds, in origin's units. For example, origin (10,20) with bounds
    // (100,50) gives upperRight (110,70).
    this.lowerLeft = (JCUnit.Point)origin.clone();
    JCUnit.Measure x = this.origin.getX();
    x.add(this.bounds.getWidth());
    JCUnit.Measure y = this.origin.getY();
    y.add(this.bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units,x.distance,
                                       y.distance);

  }

  /**
   * Constructs this rectangle with the specified origin and bounds, and the
   * specified style.
   * @param origin Lower left corner of the bounding rectangle for this
   *               rectangle.
   * @param bounds Rectangle dimensions, specified as (width, height).
   * @param radius The radius of curvature for the corners.
   * @param style The style to use for rendering this rectangle.
   */
  public RoundRectRender(JCUnit.Point origin, JCUnit.Dimension bounds,
                           JCUnit.Measure radius, JCDrawStyle style) {
    super();

    this.style = style;
    this.origin = (JCUnit.Point)origin.clone();
    this.bounds = (JCUnit.Dimension)bounds.clone();
    this.radius = (JCUnit.Measure)radius.clone();

    this.lowerLeft = (JCUnit.Point)origin.clone();
    JCUnit.Measure x = this.origin.getX();
    x.add(this.bounds.getWidth());
    JCUnit.Measure y = this.origin.getY();
    y.add(this.bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units,x.distance,
                                       y.distance);

  }

  /**
   * Constructs this rectangle with the specified bounding coordinates and
   * the specified style. Coordinates are (xmin, ymin), (xmax, ymax).
   * @param min Minimum (x, y) for this rectangle.
   * @param max Maximum (x,y) for this rectangle.
   * @param style The style to use for rendering this rectangle.
   */
  public RoundRectRender(JCUnit.Point min, JCUnit.Point max,
                         JCDrawStyle style) {
    super();

    this.style = style;

    // max is converted into min's units before any comparison. This rewrites the caller's max
    // point in place.
    if (min.units != max.units) {
      max.x = JCUnit.getAs(min.units,max.units,max.x);
      max.y = JCUnit.getAs(min.units,max.units,max.y);
      max.units = min.units;
    }

    double minX, minY, maxX, maxY;

    // The corners may be given in either order. For example, (50,10) and (20,40) give lowerLeft
    // (20,10), upperRight (50,40) and bounds 30 x 30.
    if (min.x > max.x) {
      minX = max.x;
      maxX = min.x;
    } else {
      minX = min.x;
      maxX = max.x;
    }

    if (min.y > max.y) {
      minY = max.y;
      maxY = min.y;
    } else {
      minY = min.y;
      maxY = max.y;
    }

    this.lowerLeft = new JCUnit.Point(min.units,minX,minY);
    this.upperRight = new JCUnit.Point(min.units,maxX,maxY);
    this.origin = new JCUnit.Point(min.units,minX,minY);
    this.bounds = new JCUnit.Dimension(min.units,(maxX - minX),(maxY - minY));
    this.radius = new JCUnit.Measure();

  }

  /**
   * Constructs this rectangle with the specified bounding coordinates,
   * radius of curvature for the corners, and the
   * specified style. Coordinates are (xmin, ymin), (xmax, ymax).
   * @param min Minimum (x, y) for this rectangle.
   * @param max Maximum (x,y) for this rectangle.
   * @param radius The radius of curvature for the corners.
   * @param style The style to use for rendering this rectangle.
   */
  public RoundRectRender(JCUnit.Point min, JCUnit.Point max,
                           JCUnit.Measure radius, JCDrawStyle style) {
    super();

    this.style = style;

    if (min.units != max.units) {
      max.x = JCUnit.getAs(min.units,max.units,max.x);
      max.y = JCUnit.getAs(min.units,max.units,max.y);
      max.units = min.units;
    }

    double minX, minY, maxX, maxY;

    if (min.x > max.x) {
      minX = max.x;
      maxX = min.x;
    } else {
      minX = min.x;
      maxX = max.x;
    }

    if (min.y > max.y) {
      minY = max.y;
      maxY = min.y;
    } else {
      minY = min.y;
      maxY = max.y;
    }

    this.lowerLeft = new JCUnit.Point(min.units,minX,minY);
    this.upperRight = new JCUnit.Point(min.units,maxX,maxY);
    this.origin = new JCUnit.Point(min.units,minX,minY);
    this.bounds = new JCUnit.Dimension(min.units,(maxX - minX),(maxY - minY));
    this.radius = (JCUnit.Measure)radius.clone();

  }

  /**
   * Creates a copy of this rectangle.
   * @return An identical rectangle.
   */
  public Object clone() {
    // radius and both corners are cloned here so the copy's shape is independent of this one.
    // origin, bounds and style are left to super.clone.
    RoundRectRender e = (RoundRectRender)super.clone();
    e.radius = (JCUnit.Measure)radius.clone();
    e.lowerLeft = (JCUnit.Point)lowerLeft.clone();
    e.upperRight = (JCUnit.Point)upperRight.clone();
    return e;
  }

  /**
   * Draws this rectangle into a graphics context.
   * @param g A graphics context to receive this rectangle.
   */
  public void draw(Graphics2D g) {
    Color color;
    // A filled shape uses the fill foreground colour and falls back to the foreground colour. An
    // outline always uses the foreground colour.
    if (fill) {
      color = style.getFillForegroundColor();
      if (color == null)
        color = style.getForegroundColor();
    } else {
      color = style.getForegroundColor();
    }
    // With no colour, nothing is drawn, filled or not.
    if (color == null)
      return; // can't draw without colour

    g.setColor(color);

    // apply line style
    double ptsW = style.getLineWidth().getAs(JCUnit.POINTS);
    // Type 3 gives dashes with equal dash and gap lengths. Type 4 widens the stroke to two line
    // widths plus the spacing: width 1 and spacing 2 give a 4-point stroke.
    int type = style.getLineType();
    BasicStroke bs = null;
    if (type == JCDrawStyle.LINE_TYPE_BROKEN) {
      float[] da = new float[2];
      double len = style.getDashLength().getAs(JCUnit.POINTS);
      da[0] = (float) len;
      da[1] = (float) len;
      bs = new BasicStroke((float)ptsW,BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,10.0f,da,0.0f);
    } else if (type == JCDrawStyle.LINE_TYPE_DOUBLE) {
      ptsW = ptsW * 2 + style.getLineSpacing().getAs(JCUnit.POINTS);
      bs = new BasicStroke((float)ptsW,BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    } else if (type == JCDrawStyle.LINE_TYPE_PLAIN || type == JCDrawStyle.LINE_TYPE_SINGLE) {
      bs = new BasicStroke((float)ptsW,BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    } else {
      // Any other line type draws nothing, including the fill.
      return;
    }

    g.setStroke(bs);

    // Java2D reads the last two arguments as arc width and height. So a value c gives corners that
    // curve with radius c/2.
    final double c = radius.getAs(JCUnit.POINTS);

    // Every value is converted to points, so the graphics context is expected to work in points.
    RoundRectangle2D.Double e = new RoundRectangle2D.Double(
                          JCUnit.getAsPoints(origin.units,origin.x),
                          JCUnit.getAsPoints(origin.units,origin.y),
                          JCUnit.getAsPoints(bounds.units,bounds.width),
                          JCUnit.getAsPoints(bounds.units,bounds.height),
                          c,c);
    if (fill)
      g.fill(e);
    else
      g.draw(e);
  }

  /**
   * Gets the radius of curvature for the corners of this rectangle.
   * @return The radius of curvature for the corners.
   * The returned object is a reference to the actual data stored
   * within this rectangle.
   */
  public JCUnit.Measure getCornerRadius() {
    return radius;
  }

  /**
   * Gets the minimum (x, y) for this rectangle. The units for the returned
   * point are the same as those for the cell.
   * @return The minimum (x, y) for this rectangle.
   * The returned object is a reference to the actual data stored within this
   * rectangle.
   */
  public JCUnit.Point getLowerLeft() {
    return lowerLeft;
  }

  /** This render is not splitable. */
  public boolean isAtomic() {
    return true;
  }

  /**
   * Returns the array of points in the rectangle. Units are the same as
   * those for this Rectangle.
   * @return The array of points.
   * The returned objects are protective copies of the actual data stored
   * within this rectangle.
   * In addition, the points are returned in counter-clockwise order.
   */
  public JCUnit.Point[] getPoints() {
    // The points run counter-clockwise from lower left: lower left, lower right, upper right,
    // upper left.
    JCUnit.Point[] pts = new JCUnit.Point[4];
    pts[0] = (JCUnit.Point)lowerLeft.clone();
    pts[1] = (JCUnit.Point)lowerLeft.clone();
    pts[1].setX(upperRight.getX());
    pts[2] = (JCUnit.Point)upperRight.clone();
    pts[3] = (JCUnit.Point)upperRight.clone();
    pts[3].setX(lowerLeft.getX());
    return pts;
  }

  /**
   * Gets the drawing style for this rectangle.
   * @return The drawing style.
   * The returned object is a reference to the actual data stored within this
   * rectangle.
   */
  public JCDrawStyle getStyle() {
    return style;
  }

  /**
   * Gets the maximum (x, y) for this rectangle. The units for the returned
   * point are the same as those for the cell.
   * @return The maximum (x, y) for this rectangle.
   * The returned object is a reference to the actual data stored within this
   * rectangle.
   */
  public JCUnit.Point getUpperRight() {
    return upperRight;
  }

  /**
   * Returns true only when this rectangle is filled.
   * @return true if this rectangle is filled.
   */
  public boolean isFilled() {
    return fill;
  }

  /**
   * Sets the radius of curvature for the corners of this rectangle.
   * @param radius The new radius of curvature.
   * The specified object is stored by reference in this rectangle.
   */
  public void setCornerRadius(JCUnit.Measure radius) {
    // Zero is allowed and negative values are rejected. The object is kept by reference, so later
    // changes by the caller affect drawing.
    if (radius.distance < 0)
      throw new IllegalArgumentException("Corner radius must be non-negative");
    this.radius = radius;
  }

  /**
   * Specifies whether this rectangle is filled or not.
   * @param fill true if this rectangle is to be filled.
   */
  public void setFilled(boolean fill) {
    this.fill = fill;
  }

  /**
   * Changes the position of the render. Units must be identical to that
   * used by the bounding rectangle.
   * @param pt New render location.
   * The specified object is stored by reference in this rectangle.
   */
  public void setLocation(JCUnit.Point pt) {
    // The corners are rebuilt from the stored bounds, so pt must use the same units as bounds.
    origin = pt;
    // update bounding points
    this.lowerLeft = (JCUnit.Point)origin.clone();
    JCUnit.Measure x = this.origin.getX();
    x.add(this.bounds.getWidth());
    JCUnit.Measure y = this.origin.getY();
    y.add(this.bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units,x.distance,
                                       y.distance);

  }

  /**
   * Sets the dimensions of the unclipped rectangle bounding the render.
   * @param bounds Rectangle size, specified as (width, height).
   * Units must match those used for this render origin.
   * The specified object is stored by reference in this rectangle.
   */
  public void setSize(JCUnit.Dimension bounds) {
    // Only upperRight is recomputed, because lowerLeft still equals origin.
    this.bounds = bounds;
    // update bounding points
    JCUnit.Measure x = this.origin.getX();
    x.add(this.bounds.getWidth());
    JCUnit.Measure y = this.origin.getY();
    y.add(this.bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units,x.distance,
                                       y.distance);

  }

  /**
   * Sets the drawing style for this rectangle.
   * @param style This rectangle's new drawing style.
   * The specified object is stored by reference in this rectangle.
   */
  public void setStyle(JCDrawStyle style) {
    this.style = style;
  }
}
