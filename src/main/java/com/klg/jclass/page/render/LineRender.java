package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Draw line at the location specified.  This object is not
 * allowed to be a floatable.  It does not have font
 * characteristics.<p>
 */

public class LineRender
    extends Render
    implements Cloneable
{
    /**
     * draw reads the style without a null check, so it must be set before drawing.
     */
    protected JCDrawStyle style;

    /* Array of Points used to draw the line.
     */
    protected JCUnit.Point[] points;

    /**
     * When true, the points are filled as a shape using the style's fill rule instead of being
     * stroked.
     */
    protected boolean fill;

    /**
     * Create a line render object.
     */
    public LineRender() {
	this.bounds = new JCUnit.Dimension(JCUnit.POINTS);
	this.origin = new JCUnit.Point(JCUnit.POINTS);
	// The points stay null until setPoints is called.
	this.points = null;
	this.style = null;
    }

    /**
     * Create a line render object given a line style and the
     * two end points of the line to draw.<p>
     *
     * @param beginp the start of the line.<p>
     * 
     * @param endp the end of the line.<p>
     * 
     * @param style the line style to use to render the line.<p>
     */
    public LineRender(JCUnit.Point beginp, JCUnit.Point endp, 
		      JCDrawStyle style) 
    {
	JCUnit.Point pt[] = new JCUnit.Point[2];
	this.style = style;
	pt[0] = beginp;
	pt[1] = endp;
	setPoints(pt);
    }

    /**
     * Create a line render object given a line style and an array
     * of points that describe the line to draw.<p>
     *
     * @param points an array of points describing the line.<p>
     * 
     * @param style the line style to use to render the line.<p>
     */
    public LineRender(JCUnit.Point[] points, JCDrawStyle style) 
    {
	this.style = style;
	setPoints(points);
    }

    /**
     * Clones the render object at the current state of the render
     * object.<p>
     */
    public Object clone() {
	LineRender nr =  (LineRender) super.clone();
	// A new array is made so the clone can be given different points, but the Point objects
	// themselves are shared with the original. With no points set the clone has none either.
	if (this.points != null) {
	    nr.points = new JCUnit.Point[this.points.length];
	    System.arraycopy(points, 0, nr.points, 0, points.length);
	}
	return nr;
    }

    /**
     * This is responsible for drawing the image defined
     * by this render object. <p>
     *
     * @param g the graphics context that this image should be
     * drawn into.<p>
     */
    public void draw(Graphics2D g) {
        Color		        fg;
	BasicStroke                  st;

	// A missing fill colour falls back to the foreground colour; if neither is set, nothing is
	// drawn.
	if (fill) {
	    fg = style.getFillForegroundColor();
	    if (fg == null) {
		fg = style.getForegroundColor();
            }
	} else {
	    fg = style.getForegroundColor();
        }
	if (fg == null) {
	    return;
        }

        g.setColor(fg);
        
        double linew = style.getLineWidth().getAs(JCUnit.POINTS);
	int linet = style.getLineType();
	// For type 3, dashes and gaps are both the dash length, e.g. a 4pt dash gives 4pt on, 4pt off.
	if (linet == JCDrawStyle.LINE_TYPE_BROKEN) {
            double dash_length = style.getDashLength().getAs(JCUnit.POINTS);
            float  pat[] = new float[2];
            pat[0] = (float)dash_length;
            pat[1] = (float)dash_length;
	    st = new BasicStroke((float)linew, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, pat, 0f);
	} else if (linet == JCDrawStyle.LINE_TYPE_DOUBLE) {
	    double linesp = style.getLineSpacing().getAs(JCUnit.POINTS);
            
	    // if it's a straight line only, draw two lines
            if (points.length == 2 && 
                ((points[0].getX().equals(points[1].getX())) ||
		 (points[0].getY().equals(points[1].getY()))))
            {
                double x1,x2;
                double y1,y2;
                x1 = JCUnit.getAsPoints(points[0].units, points[0].x);
                y1 = JCUnit.getAsPoints(points[0].units, points[0].y);
                x2 = JCUnit.getAsPoints(points[1].units, points[1].x);
                y2 = JCUnit.getAsPoints(points[1].units, points[1].y);

                double xoff, yoff;
                xoff = 0;
                yoff = 0;
                // Equal Y values mean the line is horizontal, so the two strokes are offset
                // vertically.
                if (points[0].getY().equals(points[1].getY())) {
                    // Each stroke's centre is moved by half of spacing plus width, e.g. width 1
                    // and spacing 2 give offsets of ±1.5, which leaves a 2pt gap between the
                    // strokes' edges.
                    yoff = (linesp+linew)/2.0;
                } else {
                    xoff = (linesp+linew)/2.0;
                }
                g.setStroke(new BasicStroke((float)linew, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

                GeneralPath line = new GeneralPath(style.getFillRule(),
                                   2);
                line.moveTo((float)(x1+xoff), (float)(y1+yoff));
                line.lineTo((float)(x2+xoff), (float)(y2+yoff));
		g.draw(line);
                line.reset();
                line.moveTo((float)(x1-xoff), (float)(y1-yoff));
                line.lineTo((float)(x2-xoff), (float)(y2-yoff));
		g.draw(line);
                return;
            }
	    // Any other path of type 4 gets a single stroke as wide as both lines plus the gap, e.g.
	    // width 1 and spacing 2 give a 4pt stroke.
	    st = new BasicStroke((float)(2*linew + linesp), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
                
	} else if (linet == JCDrawStyle.LINE_TYPE_PLAIN)
        {
	    st = new BasicStroke((float)linew, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        } else {
            // Line types other than 2, 3 and 4 draw nothing.
            return;
        }
	GeneralPath line = new GeneralPath(style.getFillRule(),
					   points.length);
	// The path starts at points[0], so at least one point is required.
	line.moveTo((float)JCUnit.getAsPoints(points[0].units,
				       points[0].x),
		    (float)JCUnit.getAsPoints(points[0].units,
				       points[0].y));
	
	for (int i = 1; i < points.length; i++) {
	    line.lineTo((float)JCUnit.getAsPoints(points[i].units,
					   points[i].x),
			(float)JCUnit.getAsPoints(points[i].units,
					   points[i].y));
	}

        if (fill) {
	    // A filled path ignores the stroke built above.
	    g.fill(line);
        } else {
	    g.setStroke(st);
	    g.draw(line);
        }
    }

    /**
     * Get the points that describe the drawing of the line.<p>
     */
    public JCUnit.Point[] getPoints() {
	return this.points;
    }

    /**
     * Return the Style that this object uses to render it's
     * data.<p>
     */
    public JCDrawStyle getStyle() {
	return this.style;
    }

    /**
     * Lines are always atomic components, so this function always
     * returns TRUE.<p>
     */
    public boolean isAtomic() {
	return true;
    }

    /**
     * Return true if this image should be drawn as a filled polgon
     */
    public boolean isFilled() {
	return fill;
    }
    
    /**
     * Set if the line should be drawn as a filled polygon
     *
     * @param b boolean.
     */
    public void setFilled(boolean b) {
	fill = b;
    }
    
    /**
     * Set the array of points that descibe this line.  This
     * will also re-evaluate the size of the containing rectangle
     * for the line.<p>
     *
     * @param p the points of the line.<p>
     */
    public void setPoints(JCUnit.Point[] p) {
	double x, y;
	double xbr, ybr;
	double xul, yul;

	// The extents are taken from xInt/yInt. The minimum starts at the largest double and the
	// maximum at the smallest, so the first point sets both.
	xul = yul = Double.MAX_VALUE;
	xbr = ybr = -Double.MAX_VALUE;
	this.points = new JCUnit.Point[p.length];
	for (int i = 0; i < p.length; i++) {
	    JCUnit.Point curp = p[i];
	    x = curp.xInt();
	    y = curp.yInt();
	    if (x < xul) {
		xul = x;
            }
	    if (y < yul) {
		yul = y;
            }
	    if (x > xbr) {
		xbr = x;
            }
	    if (y > ybr) {
		ybr = y;
            }
	    // Each point is copied, so later changes to the caller's points do not move the line.
	    this.points[i] = (JCUnit.Point)curp.clone();
	}
	// The bounding box of the points
	this.origin = new JCUnit.Point(JCUnit.INTERNAL,
                                            xul, yul);
	this.bounds = new JCUnit.Dimension(JCUnit.INTERNAL, 
						 xbr-xul, ybr-yul);

    }

    /**
     * Set the style that this object uses to render.<p>
     */
    public void setStyle(JCDrawStyle s) {
	this.style = s;
    }
}
