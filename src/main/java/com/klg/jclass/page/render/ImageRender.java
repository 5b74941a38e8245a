package com.klg.jclass.page.render;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;
import com.klg.jclass.util.ServerRenderable;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ImageRender knows how to render a Java image at a location on a
 * page.<p>
 */

public class ImageRender
    extends com.klg.jclass.page.render.Render
    implements Floatable, Embedable,
               ImageObserver, Cloneable
{
    /**
     * The manner that the image is aligned horizontally should the
     * image be wider than the containing flow.
     */
    protected int horizontalAlignment;

    /**
     * The manner that the image is aligned vertically should the
     * image be shorter than the containing flow.
     */
    protected int verticalAlignment;

    // The Java image to render
    protected Object image;

    // Should the image be rendered over a background?
    protected boolean fillBackground;

    // Should the image be scalled to fit it's bounding box?
    protected boolean scaleImage;

    // ID used to track this image in the MediaTracker
    private int             imageID;

    // Keep track of all the image rendered
    private static ImComponent imageComponent = new ImComponent();
    /**
     * One MediaTracker, built on a placeholder component, is shared by every instance; each
     * instance tracks its images under its own imageID.
     */
    private static MediaTracker tracker = new MediaTracker(imageComponent);
    /**
     * Each constructor call takes the next value, so every instance gets its own tracker ID.
     */
    private static int nextImageID = 0;
    
    /**
     * Create an ImageRender object for this java image. The Image
     * can be rendered by this object until the object is reclaimed.<p>
     */
    
    public ImageRender() {
        // The default horizontal alignment 4 lies inside the 1..5 range that setAlignment accepts.
        this(null, null, JCTextStyle.ALIGNMENT_CENTER);
    }

    
    public ImageRender(Object image) {
        this(image, null, JCTextStyle.ALIGNMENT_CENTER);
    }

    public ImageRender(Object image, int type) {
        this (image, null, type);
    }

    public ImageRender(Object image, JCUnit.Dimension bounds) {
        this(image, bounds, JCTextStyle.ALIGNMENT_CENTER);
    }
    
    public ImageRender(Object image, JCUnit.Dimension bounds, int type) {
        this.image = image;
        // The bounds object made by the Render constructor is filled in place rather than
        // replaced.
        this.bounds.assign(bounds);
        this.horizontalAlignment = type;
        // The default vertical alignment 3 lies inside the 1..7 range that setVerticalAlignment
        // accepts.
        this.verticalAlignment = JCDrawStyle.CENTER_ON_BASELINE;
        this.scaleImage = false;
        imageID = nextImageID++;
    }

    /**
     * Clone the image render.
     */
    public Object clone() {
        // The copy shares the image object and the imageID; Render.clone gives it its own bounds
        // and origin.
        return super.clone();
    }

    /**
     * Draw this image using the specified Graphics context.
     *
     * @param gc the Graphics context that should be used to draw the
     * image.<p>
     */
    public void draw(Graphics2D gc) {
        // If drawing to a Markup, don't do anything
        if (gc instanceof Markup) return;
        
        Image          realImage;
        double         x_origin, y_origin, width, height;

        x_origin = JCUnit.getAsPoints(origin.units, origin.x);
        y_origin = JCUnit.getAsPoints(origin.units, origin.y);
        width = JCUnit.getAsPoints(bounds.units, bounds.width);
        height = JCUnit.getAsPoints(bounds.units, bounds.height);

        if (image instanceof EPSImage) {
            // EPS images are drawn directly, without waiting on the tracker.
            gc.drawImage((Image)image, (int)x_origin, (int)y_origin, 
                         (int)width, (int)height, this);
        } else if (image instanceof Image || image instanceof Icon) {
        
            if (image instanceof Image) {
                realImage = (Image)image;
            }
            else if (image instanceof ImageIcon) {
                realImage = ((ImageIcon)image).getImage();
            }
            else {
                // The outer test accepts any Icon, but only an ImageIcon can supply an Image here.
                throw new IllegalArgumentException("Unknown Icon type");
            }

            // AWT returns -1 while a size is still unknown; this object is the observer, so
            // imageUpdate later receives the real size.
            int pw = realImage.getWidth(this);
            int ph = realImage.getHeight(this);

            // Scale to the bounding box if requested
            if (scaleImage && (pw != (int)width || ph != (int)height)) {
                // The scaled instance is a new image that has not loaded yet, so it must go
                // through the tracker below.
                realImage = realImage.getScaledInstance((int)width, (int)height, Image.SCALE_DEFAULT);
            }
        
            // Block until the image has fully loaded, so drawImage draws all of it. If the wait is
            // interrupted, drawing goes ahead anyway and the thread stays interrupted.
            tracker.addImage(realImage, imageID);
    
            try {
                tracker.waitForID(imageID);
            } catch (InterruptedException e){
                Thread.currentThread().interrupt();
            }
            gc.drawImage(realImage,
                         (int)x_origin, (int)y_origin, 
                         (int)width, (int)height, 
                         this);
            // Remove the image after drawing so the shared tracker does not keep every image it
            // has drawn.
            tracker.removeImage(realImage);
        } 
        else if (image instanceof Component) {
            Component cimg = (Component)image;
            int w = cimg.getWidth();
            int h = cimg.getHeight();
            // A component never laid out is given the bounds' size, so it is drawn unscaled.
            if (w == 0 || h == 0) {
                cimg.setSize((int)width, (int)height);
                w = cimg.getWidth();
                h = cimg.getHeight();
            }
            // Translate, scale and clip are applied to a copy so the caller's context is left
            // unchanged; the copy is disposed at the end.
            Graphics2D gc2 = (Graphics2D)gc.create();
            
            gc2.translate(x_origin, y_origin);
            // Stretch the component to the bounds, e.g. a 100x50 component in 200x100 points
            // scales by 2 on each axis.
            if (width > 0 && height > 0 && (w != (int)width || h != (int)height)) {
                gc2.scale(width/w, height/h);
            }
            Rectangle clip = gc2.getClipBounds();
            // No clip set means the whole component may be drawn
            if (clip == null) {
                gc2.setClip(new Rectangle2D.Double(0.0, 0.0, w, h));
            } else {
                // The clip is in the translated, scaled space and never extends past the
                // component's own size.
                gc2.setClip(new Rectangle2D.Double(0.0, 0.0, Math.min(clip.width, w), Math.min(clip.height, h)));
            }
            gc2.setStroke(new BasicStroke());
            // A component that is not showing is drawn through serverPaint when it offers it;
            // otherwise paint is called.
            if (cimg.isShowing() || !(image instanceof ServerRenderable)) {
                 cimg.paint(gc2);
            } else {
                ((ServerRenderable) image).serverPaint(gc2);
            }
            gc2.dispose();
        } else {
            throw new IllegalArgumentException("Bad image type");
        }
    }

    /**
     * Return the image alignment.
     *
     * @return int specifing the alignment to be used.<p>
     */
    public int getAlignment() {
        return horizontalAlignment;
    }

    /**
     * Get the image that this ImageRender is to draw.
     */
    public Object getImage() {
        return image;
    }

    /*
     * Return the vertical image alignment
     *
     * @return int specifing the alignment to be used.<p>
     */
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * A callbackMethod used by the java class library.<p>
     */
    public boolean imageUpdate (Image img, int infoflags,
				int x, int y, int width, int height)
    {
        // Ask for more updates until both the width and the height are known.
        if ((infoflags & ImageObserver.WIDTH) == 0 ||
             (infoflags & ImageObserver.HEIGHT) == 0) {
            return true;
        }

        // initialise the width and height of the bounds
        if (bounds.getWidth().isZero()) {
            bounds.setWidth(new JCUnit.Measure(JCUnit.POINTS, width));
        }
        if (bounds.getHeight().isZero()) {
            bounds.setHeight(new JCUnit.Measure(JCUnit.POINTS, height));
        }
        // No further updates are needed once the image is complete
        if ((infoflags & ImageObserver.ALLBITS) != 0) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Return true if this image should be filled before it is drawn
     */
    public boolean isFilled() {
        return fillBackground;
    }

    /**
     * Return true if this image has been set to be scaled to
     * the size of it's bounding box.
     */
    public boolean isScaleImage() {
        return scaleImage;
    }

    /**
     * The image is not separable since it is just a java image. As
     * a consequence, it is not flowable.
     */
    public boolean isAtomic() {
        return true;
    }

    /**
     * Set the image alignment.
     *
     * @param type type of alignment.<p>
     */
    public void setAlignment(int type) {
        // Only values 1 to 5 are accepted; anything else leaves the alignment unchanged and
        // throws.
        if (type > 0 &&
            type <= JCTextStyle.ALIGNMENT_JUSTIFY) {
            horizontalAlignment = type;
        } else {
            throw new IllegalArgumentException("Unrecognised horizontal alignment");
        }
    }

    /**
     * Set if the image should be filled before it is drawn
     */
    public void setFilled(boolean b) {
        fillBackground = b;
    }

    /**
     * Set the image to be drawn to o image
     *
     */
    public void setImage(Object image) {
        this.image = image;
    }

    /**
     * set whether the image should be scaled to fit it's bounding box.
     */
    public void setScaleImage(boolean b) {
        scaleImage = b;
    }

    /**
     * Set the vertical image alignment.
     *
     * @param type type of alignment.<p>
     */
    public void setVerticalAlignment(int type) {
        // Only values 1 to 7 are accepted; anything else leaves the alignment unchanged and
        // throws.
        if (type > 0 &&
            type <= JCDrawStyle.ALIGN_TO_BOTTOM) {
            verticalAlignment = type;
        } else {
            throw new IllegalArgumentException("Unrecognised vertical alignment");
        }
    }

    /*
     * A component needed to construct the MediaTracker.
     */
    protected static class ImComponent extends Component {
    }
}
