/*
 * Renders one page of a JCDocument into an offscreen image and paints that image at offset (10,
 * 10). setDocument and setPage mark the image stale. The next paintComponent then makes an image
 * the size of that page through the printer's component, fills it with the background color, and
 * points the screen printer's graphics at it while the document prints that page. Later paints
 * reuse the cached image until the page or document changes.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

/**
 * Component that renders one page of a JCDocument for on-screen preview.
 */
public class JCPrintPage extends JComponent {
   protected JCDocument document;
   /**
    * The value -1 means no page is chosen, and paintComponent draws nothing until setPage gives an
    * index.
    */
   protected int page = -1;
   protected Dimension preferredDimension;
   protected Color bgColor = Color.white;
   /**
    * Set by setDocument and setPage, and cleared after rendering. While it is false, a paint only
    * redraws the cached image.
    */
   protected boolean requiresRepaint = true;
   protected Image image;
   protected JCAWTScreenPrinter printer;

	public JCPrintPage(JCAWTScreenPrinter printer) {
      this.printer = printer;
      preferredDimension = new Dimension(612, 792);
	}

	public JCPrintPage(JCAWTScreenPrinter printer, Dimension preferredDimension) {
      this.printer = printer;
      this.preferredDimension = preferredDimension;
	}

	public void dispose() {
		document = null;
		if (image != null) {
			image.flush();
		}
		image = null;
	}

	public Dimension getPreferredSize() {
		return preferredDimension;
	}

	public void paintComponent(Graphics g)
   {
		if ((document != null) && (page != -1))
      {
			if (requiresRepaint)
         {
            // The image is sized to the page itself, not to this component. The index must be
            // valid for document.getPages().
            RectangularShape pageSize = ((JCPage) document.getPages().get(page)).getPageSize();
				int width = (int) pageSize.getWidth();
				int height = (int) pageSize.getHeight();
				if (image != null) {
					image.flush();
				}
				image = printer.getComponent().createImage(width, height);

				// Get the graphics context of our offline image object and
				// paint the background color to the entire image.
				Graphics gr = image.getGraphics();
				gr.setColor(bgColor);   // Use the color specified by the user
	
				// Fill the rectangle specified by the second argument with this color
				gr.fillRect(0, 0, width, height);
            // The screen printer draws into whatever graphics it holds, so it is pointed at the
            // image for this call. Resetting it to null afterwards makes its getGraphics fetch the
            // component's graphics again.
            printer.setGraphics((Graphics2D) gr);
				// Passes the same index as both the first and the last page.
				document.print(printer, page, page);
            printer.setGraphics(null);			
				gr.dispose();
				g.drawImage(image, 10, 10, printer.getComponent());
				requiresRepaint = false;
			} else {
				if (image != null) {
					g.drawImage(image, 10, 10, printer.getComponent());
				}
			}
		}
	}

   /**
    * Only stores the fill color for the offscreen image; it does not mark the image stale. A new
    * color therefore shows after the next setPage or setDocument.
    */
   public void setBackground(Color bgColor) {
	  this.bgColor = bgColor;
   }
   
	public void setDocument(JCDocument doc) {
		requiresRepaint = true;
		document = doc;
	}

	public void setPage(int page) {
		this.page = page;
		requiresRepaint = true;
      repaint();
	}

	/**
	 * Stores d for getPreferredSize without calling the superclass setter.
	 */
	public void setPreferredSize(Dimension d)
   {
		preferredDimension = d;
	}
}
