package com.klg.jclass.page.render;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;
import com.klg.jclass.util.ServerRenderable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A lightweight marker class for drawing images within a Text flow.
 * <p>
 * The image is either embedded in a line of text, in which case its
 * vertical alignment is used, or acts as a paragraph marker, in which
 * case its horizontal alignment is used.
 */

public class ImageMarker extends Render
                       implements Cloneable, FlowMarker, ImageObserver
{
    protected ImageRender image;
    protected boolean embedded = false;

/**
 * Never assigned, so every marker uses id 0 in the shared tracker.
 */
private int imageID;
private static ImComponent imageComponent = new ImComponent();
/**
 * One tracker and component are shared by every marker, so waits cover all images added under the
 * same id.
 */
private static MediaTracker tracker = new MediaTracker(imageComponent);
private static int nextImageID = 0;

static protected class ImComponent extends Component{};

/**
 * Constructs and initializes an empty image marker which should be
 * populated using setImage().
 */
public
ImageMarker()
{
    super();
    this.image = null;
}

/**
 * Constructs an <code>ImageMarker</code> used to define an image
 * within a Text flow.
 * @param rnd The image rendering and position data used to 
 *            fill this render.
 */
public
ImageMarker(ImageRender rnd)
{
    super();
    this.image = rnd;
}

/**
 * Constructs an <code>ImageMarker</code> used to define an image
 * within a Text flow.
 * @param rnd The image rendering and position data used to 
 *            fill this render.
 * @param embed A flag set to <code>true</code> if this image is 
 *            to be embedded in a line of text.
 */
public
ImageMarker(ImageRender rnd, boolean embed)
{
    super();
    this.image = rnd;
	this.embedded = embed;
}
/**
 * Overrides Render.clone
 */
public Object
clone()
{
    return super.clone();
}

/**
 * draw this image to a graphic.
 */
public void
draw(Graphics2D g)
{ 
	Object source = image.getImage();
	Image img = null;

    // Only markup output can take an image; on any other graphics nothing is drawn.
    if( g instanceof Markup )
	{
        Markup m = (Markup) g;

        // CREATE IMAGE AND PASS TO MARKUP OBJECT
        JCUnit.Dimension dimension = image.getSize();
        int width = (int) JCUnit.getAsPoints(dimension.units, dimension.width);
        int height = (int) JCUnit.getAsPoints(dimension.units, dimension.height);

		if (source instanceof Component)
		{
			Component sourceComponent = (Component)source;

			// Get the size of the source component, falling back on its preferred size.
			int srcWidth = sourceComponent.getWidth();
			int srcHeight = sourceComponent.getHeight();
			// A component that was never laid out reports zero size, so its preferred size is used
			// instead.
			if ((srcWidth == 0) || (srcHeight == 0))
			{
				// A hidden server-renderable component is given the graphics first, so it can work
				// out its preferred size.
				if (!sourceComponent.isShowing())
					if (sourceComponent instanceof ServerRenderable)
						((ServerRenderable)sourceComponent).setGraphics(g);

				Dimension preferredSize = sourceComponent.getPreferredSize();
				if (srcWidth == 0) srcWidth = preferredSize.width;
				if (srcHeight == 0) srcHeight = preferredSize.height;
			}

			// Get the desired image size.  If no height or width was set,
			// use the image size, otherwise match the aspect ratio.
			if ((height == 0) && (width == 0))
			{
				height = srcHeight;
				width = srcWidth;
			}
			else if (height == 0)
				height = srcHeight * width / srcWidth;
			else if (width == 0)
				width = srcWidth * height / srcHeight;

			// Resize the source component if needed to match the desired
			// image size.
			if (!((height == srcHeight) && (width == srcWidth)))
				sourceComponent.setSize(width, height);
			img = sourceComponent.createImage(width, height);

			if (img == null)
				return;
				
			Graphics ig = img.getGraphics();
			ig.setClip(new Rectangle(0, 0, width, height));
			if (!sourceComponent.isShowing() && (sourceComponent instanceof ServerRenderable))
				((ServerRenderable)sourceComponent).serverPaint(ig);
			else
    	      sourceComponent.paint(ig);
			ig.dispose();
		}
		else if ((source instanceof Image) || (source instanceof Icon))
		{
			if (source instanceof Image)
				img = (Image)source;
			else if (source instanceof ImageIcon)
				img = ((ImageIcon)source).getImage();
            else
            {
                throw new IllegalArgumentException("Unknown Icon type");
            }

			int imgWidth = img.getWidth(this);
			int imgHeight = img.getHeight(this);
			
			// If no height or width was set, use the image size, otherwise match the aspect ratio.
			if ((height == 0) && (width == 0))
			{
				height = imgHeight;
				width = imgWidth;
			}
			else if (height == 0)
				height = imgHeight * width / imgWidth;
			else if (width == 0)
				width = imgWidth * height / imgHeight;

			// getWidth may give -1 while still loading, which also leads to scaling to the
			// requested size.
			if ((imgWidth != width) || (imgHeight != height))
				img = img.getScaledInstance(width, height, Image.SCALE_DEFAULT);

			tracker.addImage(img, imageID);
			try
			{
				// Waits until the image is loaded, so the markup gets complete pixels; an
				// interrupt ends the wait without a retry, and the thread stays interrupted.
				tracker.waitForID(imageID);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}

		}
		else if (!(source instanceof EPSImage))
			throw new IllegalArgumentException("Bad image type");
		
		String vAlign;
		String hAlign;
		// Embedded images take only vertical alignment, paragraph images only horizontal; the
		// other is null.
		if (embedded)
		{
			vAlign = getVAlign(image.getVerticalAlignment());
			hAlign = null;
		}
		else
		{
			vAlign = null;
			hAlign = getHAlign(image.getAlignment());
		}

		if (img != null)
		{
    	    m.outputImage(img, width, height, Color.white, this, hAlign, vAlign);
			if ( (source instanceof Image) || (source instanceof Icon) )
        		tracker.removeImage(img); // release the tracked image
		}
    }
}

private String getHAlign(int al)
{
	String halign;
	switch (al)
	{
		case JCTextStyle.ALIGNMENT_LEFT: halign = "left"; break;
		case JCTextStyle.ALIGNMENT_RIGHT: halign = "right"; break;
		default:
			halign = "center";
	}
	
	return halign;
}

/**
 * returns the stored ImageRender containing this image.
 */
public ImageRender
getImage()
{
    return this.image;
}

/**
 * Maps a vertical alignment to an HTML valign value.
 **/
private String getVAlign(int al)
{
	String valign;
	switch (al)
	{
		case JCDrawStyle.POSITION_ON_BASELINE:
		case JCDrawStyle.ALIGN_TO_BOTTOM:
			valign = "bottom";
			break;
		case JCDrawStyle.POSITION_BELOW_BASELINE:
		case JCDrawStyle.ALIGN_TO_TOP:
			valign = "top";
			break;
		default:
			valign = "middle";
	}
	
	return valign;
}

/**
 * Part of the ImageObserver interface implementation.  This is called by the
 * image loading/rendering engine as it builds/displays an image.
 * Returns false once the image is completely loaded.
 */
public boolean
imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
{
	// Until both width and height are known, true asks for further updates.
	if (((infoflags & ImageObserver.WIDTH) == 0) ||
					((infoflags & ImageObserver.HEIGHT) == 0))
			return true;

	// Set our size if it isn't already set.
	if (bounds.getWidth().isZero())
		bounds.setWidth(new JCUnit.Measure(JCUnit.POINTS, width));
	if (bounds.getHeight().isZero())
		bounds.setHeight(new JCUnit.Measure(JCUnit.POINTS, height));
	// True keeps updates coming until all bits arrive; false ends them.
	if ((infoflags & ImageObserver.ALLBITS) == 0)
		return true;
	else
		return false;
}

/**
 * Is the image atomic
 */
public boolean
isAtomic()
{
    return true;
}

/**
 * return whether image is embedded
 */
public boolean isEmbedded()
{
	return embedded;
}

/**
 * set an image into this element by reference, avoids having to copy the entire image
 */
public void
setImage(ImageRender r)
{
    this.image = r;
}
} // class
