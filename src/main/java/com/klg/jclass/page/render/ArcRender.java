package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A class which represents and renders an arc. An arc is a curved section of
 * a circle. Both solid and outlined versions can be drawn.
 */

public class ArcRender extends Render
			       implements Cloneable
{
    protected JCUnit.Point		center;
    protected JCUnit.Measure	radius;
    protected double		theta1;
    protected double		theta2;
    protected JCDrawStyle		style;
    protected boolean		fill;

public
ArcRender()
{
    super();
    this.bounds = new JCUnit.Dimension(JCUnit.POINTS);
    this.origin = new JCUnit.Point(JCUnit.POINTS);
    this.radius = new JCUnit.Measure(JCUnit.POINTS);
    this.center = new JCUnit.Point(JCUnit.POINTS);
    this.theta1 = 0.0;
    this.theta2 = 360.0;
    this.style  = null;
}

/**
 * Constructs an arc, given its center, radius and angles.
 * @param	orgn The center of the arc.
 * @param	rad measure of arc radius
 * @param	theta1 Starting Angle of the arc in degrees.
 * @param	theta2 Ending Angle of the arc in degrees.
 * @param	s draw style parameters
 */
public
ArcRender(JCUnit.Point              orgn
,	      JCUnit.Measure			rad
,         double                    theta1
,         double                    theta2
,         JCDrawStyle               s
){
    super();
    this.center = (JCUnit.Point) orgn.clone();
    this.radius = (JCUnit.Measure) rad.clone();
    this.theta1 = theta1;
    this.theta2 = theta2;
    this.style  = s;

    // Set origin and bounds from centre and radius
    JCUnit.Measure pr = orgn.getX();
    pr.subtract(rad);
    JCUnit.Measure pt = orgn.getY();
    pt.subtract(rad);
    // Origin is the top-left of the bounding square: centre minus radius on both axes, e.g. centre
    // (100,50) and radius 20 give (80,30).
    this.origin = new JCUnit.Point(pr.units, pr.distance, pt.distance);
    pr.assign(rad);
    pr.multiply(2.0);
    // The bounding square is two radii wide and high, e.g. radius 20 gives 40 by 40, in the radius
    // units.
    this.bounds = new JCUnit.Dimension(pr.units, pr.distance, pr.distance);
}

/**
 * duplicate this object.
 */
public Object
clone()
{
    ArcRender obj = (ArcRender) super.clone();
    obj.radius = (JCUnit.Measure) this.radius.clone();
    obj.center = (JCUnit.Point) this.center.clone();
    // fill, angles, and style are shared with the copy
    return obj;
}

/**
 * Draw the arc represented by origin and size to the given Graphics object.
 */
public void
draw(Graphics2D g)
{ 
    Color color; 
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

    // With no usable colour nothing is drawn, and neither the stroke nor the graphics state is
    // changed.
    if ( color == null ) return;

    g.setColor(color);

    BasicStroke stroke;
    double basewidth = style.getLineWidth().getAs(JCUnit.POINTS);
    int ltype        = style.getLineType();

    if ( ltype == JCDrawStyle.LINE_TYPE_BROKEN )	// dashed
    { 
	float dash = (float) style.getDashLength().getAs(JCUnit.POINTS);
	float mdl  = 10.0f; // miter length limit
	float phs  = 0.0f;
	stroke = new BasicStroke((float) basewidth, BasicStroke.CAP_SQUARE, 
		    BasicStroke.JOIN_MITER,
		    mdl,
		    new float[] {dash, dash},
		    phs);
    }
    else 
    if ( ltype == JCDrawStyle.LINE_TYPE_DOUBLE )	// double
    { 
	double spacing = style.getLineSpacing().getAs(JCUnit.POINTS);
	// The double line is drawn as one wide stroke covering both lines and the gap, e.g. width 1
	// and spacing 2 give 4.
	double ewidth = 2*basewidth + spacing;
	stroke = new BasicStroke((float) ewidth, BasicStroke.CAP_SQUARE, 
		    BasicStroke.JOIN_MITER);
    }
    else 
    if (ltype == JCDrawStyle.LINE_TYPE_PLAIN)	// solid
    {
	// arc just means it could be a slice, so use default for solid
	if (theta2 >= 360.0)
	{
	    stroke = new BasicStroke((float) basewidth, BasicStroke.CAP_BUTT, 
		    BasicStroke.JOIN_MITER);
	}
	else		// truly an arc, so square the ends
	{
	    stroke = new BasicStroke((float) basewidth, BasicStroke.CAP_SQUARE, 
		    BasicStroke.JOIN_MITER);
	}
    }
    else 
    {
	    // Any line type other than 2, 3 or 4 draws nothing.
	    return;
    }

    g.setStroke(stroke);

    // Positions are cut to whole points here, so fractions of a point are dropped.
    int x = (int) JCUnit.getAsPoints(this.origin.units, this.origin.x);
    int y = (int) JCUnit.getAsPoints(this.origin.units, this.origin.y);
    int w = (int) JCUnit.getAsPoints(this.bounds.units, this.bounds.width);
    int h = (int) JCUnit.getAsPoints(this.bounds.units, this.bounds.height);

    if ( fill )
    {
	// theta2 is an absolute end angle, so the arc extent is theta2 - theta1.
	g.fillArc(x, y, w, h, (int) theta1, (int) (theta2 - theta1));
    }
    else
    {
	g.drawArc(x, y, w, h, (int) theta1, (int) (theta2 - theta1));
    }
    // the last two arguments are both degrees. 
}

/**
 * return center of arc
 */
public JCUnit.Point
getCenter()
{
    return this.center;
}

/**
 * Return the ending angle of the arc in degrees.
 */
public double
getEndAngle()
{
    return theta2;
}

/**
 * return radius of arc
 */
public JCUnit.Measure
getRadius()
{
    return this.radius;
}

/**
 * Return the starting angle of the arc in degrees.
 */
public double
getStartAngle()
{
    return theta1;
}

/**
 * return drawing style
 */
public JCDrawStyle
getStyle()
{
    return style;
}

/**
 * Is the arc atomic
 */
public boolean
isAtomic()
{
    return true;
}

/**
 * return whether the arc is filled or not
 */
public boolean
isFilled()
{
    return this.fill;
}

/**
 * set center of arc
 */
public void
setCenter(JCUnit.Point c)
{
    // The given point is kept by reference; bounds stay as they were, since only the centre moves.
    this.center = c;
    JCUnit.Measure pr = this.center.getX();
    pr.subtract(this.radius);
    JCUnit.Measure pt = this.center.getY();
    pt.subtract(this.radius);
    this.origin.setX(pr);
    this.origin.setY(pt);
}

/**
 * Set the ending angle of the arc in degrees.
 */
public void
setEndAngle(double theta2)
{
    this.theta2 = theta2;
}

/**
 * set whether the arc is filled
 */
public void
setFilled(boolean fill)
{
    this.fill = fill;
}

/**
 * set radius of arc
 */
public void
setRadius(JCUnit.Measure rad)
{
    // The radius is copied into the existing measure, so the caller's object is not kept.
    this.radius.assign(rad);
    JCUnit.Measure pr = this.center.getX();
    pr.subtract(rad);
    JCUnit.Measure pt = this.center.getY();
    pt.subtract(rad);
    this.origin.setX(pr);
    this.origin.setY(pt);
    pr.assign(rad);
    pr.multiply(2.0);
    this.bounds.setWidth(pr);
    this.bounds.setHeight(pr);
}

/**
 * Set the starting angle of the arc in degrees.
 */
public void
setStartAngle(double theta1)
{
    this.theta1 = theta1;
}

/**
 * set the drawing style of the arc.
 */
public void
setStyle(JCDrawStyle style)
{
    this.style = style;
}
} // class
