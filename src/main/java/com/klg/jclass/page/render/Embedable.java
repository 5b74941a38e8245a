package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

/**
 * Used to define the methods that must exist 
 * for an object which will be embedded in a 
 * Text flow to allow access to the properties
 * of the embedded object.
 */

public interface Embedable 
{
/**
 * Return the JCUnit.Point of the embedded object.
 */
public JCUnit.Point getLocation();
/**
 * Return the JCUnit.Dimension of the embedded object.
 */
public JCUnit.Dimension getSize();
/**
 * Set the vertical alignment of this embedded object.
 */
public void setVerticalAlignment (int alignment);
/**
 * Return the vertical alignment of this embedded object.
 */
public int getVerticalAlignment();
} // interface
