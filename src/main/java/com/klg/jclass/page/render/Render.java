package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * This is a wrapper around all of the render objects.  The
 * base render object knows how to render itself when the Graphics
 * context is provided by the caller.
 */

public abstract class Render implements Cloneable
{
    protected JCUnit.Dimension bounds;
    protected JCUnit.Point origin;
    protected int layoutStatus;
    
    /**
     * The layout passes are ordered 1 to 4, and the range checks below depend on that.
     */
    public final static int LAYOUT_PASS_0 = 1;
    public final static int LAYOUT_PASS_1 = LAYOUT_PASS_0 + 1;
    public final static int LAYOUT_PASS_2 = LAYOUT_PASS_1 + 1;
    public final static int LAYOUT_COMPLETE   = LAYOUT_PASS_2 + 1;
    
    /**
     * Create a render object with a default origin and size.<p>
     */

    public Render() {
        origin = new JCUnit.Point();
        bounds = new JCUnit.Dimension();
	// Every render object starts layout at the first pass.
	layoutStatus = LAYOUT_PASS_0;
    }

    /**
     * Clones this object, including its bounds and origin.
     */
    public Object clone() {
        Render n;
        try {
            n = (Render)super.clone();
        } catch (CloneNotSupportedException e) {
            // Render implements Cloneable, so subclasses do not reach this branch.
            return null;
        }
	// The clone gets its own bounds and origin objects, so resizing or moving it does not affect
	// the original.
	n.bounds = (JCUnit.Dimension)bounds.clone();
	n.origin = (JCUnit.Point)origin.clone();
	return n;
    }
    
    /**
     * This is responsible for drawing the image defined
     * by this render object. <p>
     *
     * @param g the graphics context that this image should be
     * drawn into.<p>
     */ 
    public void draw(Graphics2D g) {
	double                  left, bottom, width, height;
	
	left = JCUnit.getAsPoints(origin.units, origin.x);
	bottom = JCUnit.getAsPoints(origin.units, origin.y);
	width = JCUnit.getAsPoints(bounds.units, bounds.width);
	height = JCUnit.getAsPoints(bounds.units, bounds.height);
        
        Rectangle2D.Double r = new Rectangle2D.Double(left, bottom, width, height);

        // The default drawing is a gray rectangle covering the bounds.
        g.setColor(Color.gray);
        g.fill(r);
    }

    /**
     * Get the layout status of this component.  See
     * the setLayoutStatus constants for descriptions
     * of the lauyt status.<p>
     *
     * Every component is introduced to the layout system
     * with a layout status of LAYOUT_PASS_0.
     */
    public int getLayoutStatus() {
	return layoutStatus;
    }

    /**
     * Return the location of the Render Object.
     */
    public JCUnit.Point getLocation() {
	// The stored object itself is returned, so changing it moves this render object.
	return this.origin;
    }
    /**
     * Return the size of the Render Object.
     */
    public JCUnit.Dimension getSize() {
	return this.bounds;
    }

    /**
     * Render objects always indicate whether they are components 
     * that can not be reshaped (true) or if they are components that
     * can be reshaped (false).<p>
     */
    public abstract boolean isAtomic();

    /**
     * Utility procedure to compare two layout status values.<p>
     *    This function assumes that the layout status has
     * one of the defined layout ranges from
     * LAYOUT_PASS_0 to LAYOUT_COMPLETE.  Examples are:
     *
     *   LAYOUT_PASS_0 is lower than LAYOUT_PASS_1 and
     *          FALSE would be returned.
     *   LAYOUT_PASS_2 is higher than LAYOUT_PASS_1 and
     *          TRUE would be returned.
     *
     * @param value the layout value to test.
     * @param layout the expected layout value.
     */
    public static boolean isLayoutLower(int value, int layout) {
	// Both arguments must lie between LAYOUT_PASS_0 and LAYOUT_COMPLETE.
	if (value <= 0 || value > LAYOUT_COMPLETE ||
	    layout <= 0 || layout > LAYOUT_COMPLETE) {
	    throw new IllegalArgumentException("Layout status not valid");
        }

	// True only when value is strictly later than layout, e.g. (3, 2) is true and (2, 2) is false.
	return (value > layout);
    }
    
    /**
     * Set the layout status of the component.  The processing
     * of a JCLayout can be neatly split into a number of
     * state values.  The render components track this information
     * through these state value values.<p>
     *
     * @param value    the new layout value to set.<p>
     */
    public void setLayoutStatus(int value) {
	if (value <= 0 || value > LAYOUT_COMPLETE) {
	    throw new IllegalArgumentException("Layout status not valid");
        }
        this.layoutStatus = value;
    }

    /**
     * Set the location of this Render Object.<p>
     *
     * @param loc the new location.<p>
     */
    public void setLocation(JCUnit.Point loc) {
	// A copy is stored, so later changes to loc do not move this object.
	this.origin = (JCUnit.Point)loc.clone();
    }

    /**
     * Set the size of this Render Object.<p>
     *
     * @param d the new available size.<p>
     */
    public void setSize(JCUnit.Dimension d) {
	this.bounds = (JCUnit.Dimension)d.clone();
    }
}
