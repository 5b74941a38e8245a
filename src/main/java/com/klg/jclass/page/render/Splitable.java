package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

import java.awt.Graphics2D;

/**
 * Renders that implement this interface can be split into the
 * portion that fits within a specified region and the remainder
 * of the render that lies above that region.
 * <p>
 * Render splitting assumes that the render's origin is at the lower left
 * (origin.y + bounds.height is the top of the render).
 */
public interface Splitable {

  /**
   * Forces a split of this render at the specified y location.
   * The amount of the render below the split
   * will remain in this render. The amount of the render at and
   * above the split is returned as a new render object.
   * If y is less than or equal to 0 (degenerate case), then this
   * render does not change, and an empty render is returned.
   * If y is greater than (alignment.y + bounds.height) (degenerate case),
   * then this render does not change, and a complete render is returned.
   * @param destination Graphics destination, or null.
   * @param y Split location, measured from top of page with alignment.y
   * subtracted from it.
   * @return The part of this render above alignment.y, or null if no such
   * render is possible.
   */
  public Render forceSplit(Graphics2D destination, JCUnit.Measure y);

  /**
   * Finds a split location of this render within the rectangle
   * defined by (x, y) and (atLocation.x + bounds.width,
   * atLocation.y + bounds.height). If such a split is possible,
   * then the amount of the render above the split
   * remains in this render. The amount of the render below the split is
   * returned as a new render object.
   * @param destination Graphics destination, or null.
   * @param y Bottom of rectangle for looking for split, measured in
   * this render's coordinate system
   * (alignment.y + bounds.height is top of split rectangle).
   * @return The part of this render below y, or null if no such fit is
   * possible.
   */
  public Render splitAfter(Graphics2D destination, JCUnit.Measure y);

  /**
   * Finds part of this render that fits within the region defined by
   * (alignment.x, alignment.y) and (atLocation.x + bounds.width,
   * atLocation.y + bounds.height). If such a split is possible,
   * then the amount of the render below the split remains in this
   * render, and the amount of the render above the split is returned as a
   * new render object.
   * @param destination Graphics destination, or null.
   * @param y Top of rectangle for looking for split, measured in
   * this render's coordinate system
   * (alignment.y + bounds.height is top of split rectangle).
   * @return The part of this render above alignment.y, or null if no
   * such fit is possible.
   */
  public Render splitBefore(Graphics2D destination, JCUnit.Measure y);
}
