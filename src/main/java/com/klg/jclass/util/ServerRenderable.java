package com.klg.jclass.util;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Lets a component use its own methods for painting when it is rendered
 * outside of a normal display.
 */
public interface ServerRenderable {
    /**
     * This method shold produce a snapshot image of a component and return the
     * image.
     *
     * @return Image        Returns an Image of the component this interface
     *                      is implemented by.
     * <P/>
     * <HR WIDTH=100% SIZE=1>
     */
	public Image serverSnapshot() ;

    /**
     * Paints an image of itself inside a supplied <code>Graphics</code>
     * context.
     *
     * @param g             The graphics context to draw into.
     * <P/>
     * <HR WIDTH=100% SIZE=1>
     */
	public void serverPaint(Graphics g);

    /**
     * Returns the graphics context of the component.
     *
     * @return Graphics     Returns the Graphics object associated with the 
     *                          component.
     * <P/>
     * <HR WIDTH=100% SIZE=1>
     */
    public Graphics getGraphics();

    /**
     * Provides a method to set the graphics context of the component.
     * @param g             The graphics context to set.
     * <P/>
     * <HR WIDTH=100% SIZE=1>
     */
    public void setGraphics(Graphics g);

}
