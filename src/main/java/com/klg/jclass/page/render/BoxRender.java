/*
 * Holds an axis-aligned rectangle in page units and draws it to a Graphics2D as a plain, dashed or
 * double outline, or filled. The origin and bounds inherited from Render are kept alongside the
 * lowerLeft and upperRight corners. The constructors, setLocation and setSize all recompute
 * upperRight as origin plus size, so the four values agree. Drawing converts every value to points
 * before it strokes or fills.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A class to draw and fill rectangles.
 */

public class BoxRender extends Render
                       implements Cloneable
{
    protected JCUnit.Point      lowerLeft;
    protected JCUnit.Point      upperRight;
    protected JCDrawStyle       style;
    protected boolean           fill;

public
BoxRender()
{
    super();
    this.bounds = new JCUnit.Dimension(JCUnit.POINTS);
    this.origin = new JCUnit.Point(JCUnit.POINTS);
    // Both corners start as separate copies of the origin, so a default box has zero size. Its
    // style stays null, so setStyle must be called before draw.
    this.lowerLeft  = (JCUnit.Point) this.origin.clone();
    this.upperRight = (JCUnit.Point) this.origin.clone();
    this.style  = null;
}

/**
 * Constructs a rectangle, given its origin and its size.
 */
public
BoxRender(JCUnit.Point orgn, JCUnit.Dimension bnds, JCDrawStyle s)
{
    super();
    this.style  = s;
    this.origin = (JCUnit.Point) orgn.clone();
    this.bounds = (JCUnit.Dimension) bnds.clone();
    this.lowerLeft  = (JCUnit.Point) orgn.clone();
    // upperRight is origin plus size: origin (10,20) with size 30x40 gives upperRight (40,60).
    JCUnit.Measure pr = this.origin.getX();
    pr.add(this.bounds.getWidth());
    JCUnit.Measure pt = this.origin.getY();
    pt.add(this.bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units, pr.distance, pt.distance);
}
/**
 * Constructs a rectangle, given two diagonal corners.
 */
public
BoxRender(JCUnit.Point one, JCUnit.Point two, JCDrawStyle s)
{
    super();
    this.style  = s;
    // relabel the two corners for greater convenience
    double lx = one.xInt();
    double ly = one.yInt();
    double rx = two.xInt();
    double ry = two.yInt();

    // True when the corners are larger on one axis and smaller on the other. For example,
    // one=(10,50) and two=(40,20) gives rd=10, ru=40, ld=20, lu=50, so lowerLeft is (10,20),
    // upperRight is (40,50) and bounds are 30x30.
    if ((lx > rx || ly > ry) && (lx < rx || ly < ry) ) // relabel the corners
    {
        // Converts the caller's second point in place to the first point's units, so that the
        // mixed coordinates below share one unit.
        if ( one.units != two.units )
	{
            two.x = JCUnit.getAs(one.units, two.units, two.x);
            two.y = JCUnit.getAs(one.units, two.units, two.y);
	    two.units = one.units;
        }
        double ld;
        double lu;
        double rd;
        double ru;
        if ( lx > rx)
        {
            rd = two.x;
            ru = one.x;
        }
        else
        {
           rd = one.x;
            ru = two.x;
        }
        if ( ly > ry)
        {
            ld = two.y;
            lu = one.y;
        }
        else
        {
            ld = one.y;
            lu = two.y;
        }
        this.lowerLeft  = new JCUnit.Point(one.units, rd, ld);
        this.upperRight = new JCUnit.Point(one.units, ru, lu);
        this.origin     = new JCUnit.Point(one.units, rd, ld);
        this.bounds     = new JCUnit.Dimension(one.units, ru-rd, lu-ld);
    }
    else // no relabelling to do
    {
       // Here one corner is at least the other on both axes, so it becomes the origin unchanged.
       // Ties on one axis fall into whichever branch the other axis decides.
       if ( lx <= rx && ly <= ry )
	{
            this.origin     = (JCUnit.Point) one.clone();
            this.lowerLeft  = (JCUnit.Point) one.clone();
            this.upperRight = (JCUnit.Point) two.clone();
	}
       else
	{
            this.origin     = (JCUnit.Point) two.clone();
            this.lowerLeft  = (JCUnit.Point) two.clone();
            this.upperRight = (JCUnit.Point) one.clone();
	}
        // Size is upperRight minus origin, expressed in upperRight's units.
        JCUnit.Measure pr = this.upperRight.getX();
        pr.subtract(this.origin.getX());
        JCUnit.Measure pt = this.upperRight.getY();
        pt.subtract(this.origin.getY());
        this.bounds = new JCUnit.Dimension(this.upperRight.units, pr.distance, pt.distance);
    }
}

public Object
clone()
{
    BoxRender obj = (BoxRender) super.clone();
    obj.lowerLeft = (JCUnit.Point) this.lowerLeft.clone();
    obj.upperRight = (JCUnit.Point) this.upperRight.clone();
    // fill and style are shared with the copy
    return obj;
}

public void
draw(Graphics2D g)
{ 
    Color color; 
    // A filled box prefers the fill colour and falls back to the foreground colour. With no colour
    // at all, nothing is drawn.
    if ( fill ) 
    {
        color = style.getFillForegroundColor();
        if (color == null) 
        {
            color = style.getForegroundColor(); 
        }
    }
    else 
    {
        color = style.getForegroundColor(); 
    }

    if ( color == null ) return;

    g.setColor(color);

    double basewidth = style.getLineWidth().getAs(JCUnit.POINTS);
    double x = JCUnit.getAsPoints(this.origin.units, this.origin.x);
    double y = JCUnit.getAsPoints(this.origin.units, this.origin.y);
    double w = JCUnit.getAsPoints(this.bounds.units, this.bounds.width);
    double h = JCUnit.getAsPoints(this.bounds.units, this.bounds.height);
    
    int ltype = style.getLineType();
    BasicStroke stroke;
    if ( ltype == JCDrawStyle.LINE_TYPE_BROKEN )	// dashed
    { 
	// The dash array uses the same length for the on and off parts of the pattern.
	float dash = (float) style.getDashLength().getAs(JCUnit.POINTS);
	float mdl  = 10.0f; // miter length limit
	float phs  = 0.0f;
	stroke = new BasicStroke((float) basewidth, BasicStroke.CAP_SQUARE, 
		    BasicStroke.JOIN_MITER,
		    mdl,
		    new float[] {dash, dash},
		    phs);
        g.setStroke(stroke);
    }
    else
    if ( ltype == JCDrawStyle.LINE_TYPE_DOUBLE )	// double: inner rectangle here, outer one below
    { 
	double spacing = style.getLineSpacing().getAs(JCUnit.POINTS);
	stroke = new BasicStroke((float) basewidth, BasicStroke.CAP_SQUARE, 
		    BasicStroke.JOIN_MITER);
        g.setStroke(stroke);
     // The inner outline is inset by the spacing on every side: x=0, w=100 and spacing 4 give an
     // inner rectangle at 4 with width 92. If fill is set, the fill below covers it.
     g.draw(new java.awt.geom.Rectangle2D.Double(x + spacing, y + spacing, w - 2.0 * spacing, h - 2.0 * spacing));
    }
    else 
    if (ltype == JCDrawStyle.LINE_TYPE_PLAIN)	// solid
    {
	stroke = new BasicStroke((float) basewidth, BasicStroke.CAP_SQUARE, 
		    BasicStroke.JOIN_MITER);
        g.setStroke(stroke);
    }
    else return;

    java.awt.geom.Rectangle2D.Double rect = new java.awt.geom.Rectangle2D.Double(x, y, w, h);

    if ( fill )
    {
        g.fill(rect);
    }
    else
    {
        g.draw(rect);
    }
}

public JCUnit.Point
getLowerLeft()
{
    return this.lowerLeft;
}

public JCUnit.Point[]
getPoints()
{
    // The four copies are lowerLeft, lower-right, upperRight and upper-left, in that order.
    // Changing the returned points leaves the box itself unchanged.
    JCUnit.Point[]  points = new JCUnit.Point[4];
    points[0] = (JCUnit.Point) this.lowerLeft.clone();
    points[1] = (JCUnit.Point) this.lowerLeft.clone();
    points[1].setX(this.upperRight.getX());
    points[2] = (JCUnit.Point) this.upperRight.clone();
    points[3] = (JCUnit.Point) this.upperRight.clone();
    points[3].setX(this.lowerLeft.getX());

    return(points);
}

public JCDrawStyle
getStyle()
{
    return this.style;
}
/**
 * return upper right hand corner of the box
 */
public JCUnit.Point
getUpperRight()
{
    return this.upperRight;
}

public boolean
isAtomic()
{
    return true;
}

public boolean
isFilled()
{
    return this.fill;
}

public void
setFilled(boolean b)
{
    fill = b;
}

public void
setLocation(JCUnit.Point loc)
{
    // Moves the box and keeps its current size: origin, lowerLeft and upperRight are all rebuilt
    // from loc.
    this.origin = (JCUnit.Point) loc.clone();
    this.lowerLeft  = (JCUnit.Point) loc.clone();
    JCUnit.Measure pr = this.origin.getX();
    pr.add(bounds.getWidth());
    JCUnit.Measure pt = this.origin.getY();
    pt.add(bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units, pr.distance, pt.distance);
}
/**
 * set size of the box
 */
public void
setSize(JCUnit.Dimension dim)
{
    // Origin and lowerLeft stay where they are; only upperRight follows the new size.
    this.bounds = dim;
    JCUnit.Measure pr = this.origin.getX();
    pr.add(bounds.getWidth());
    JCUnit.Measure pt = this.origin.getY();
    pt.add(bounds.getHeight());
    this.upperRight = new JCUnit.Point(this.origin.units, pr.distance, pt.distance);
}

public void
setStyle(JCDrawStyle s)
{
    this.style  = s;
}
} // class
