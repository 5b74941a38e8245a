package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

/**
 * Used to define the methods that must exist 
 * for an object which will be floated in a 
 * Text flow to allow access to the properties
 * of the floated object.
 */

public interface Floatable 
{
/**
 * Return the horizontal alignment, determining which side
 * of the page this object will be floated against when it appears in
 * a Text flow.
 */
public int getAlignment();
/**
 * Return the JCUnit.Point of the floated object.
 */
public JCUnit.Point getLocation();
/**
 * Return the JCUnit.Dimension of the floated object.
 */
public JCUnit.Dimension getSize();
} // interface
