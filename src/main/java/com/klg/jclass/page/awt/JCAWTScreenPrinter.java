package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Used to draw the page on the screen. This is used by the previewer.
 *
 */
public class JCAWTScreenPrinter extends JCPrinter
{
	/**
	 * The preview component is built around this printer and is the one getComponent returns.
	 */
	protected JComponent component = new JCPrintPage(this);

	/**
	 * The hidden frame that last held the component to give it graphics, if any.
	 */
	protected JFrame frame;
	
	public void beginPage(Rectangle2D bounds,int pageNum) {

        super.beginPage(bounds, pageNum);
    }

	public void closeDocument(Rectangle2D bounds) {
     super.closeDocument(bounds);
	}

	/**
	 * After this, getComponent returns null. The hidden frame, if any, is disposed.
	 */
	public void dispose() {
		component = null;
		if (frame != null) {
			frame.dispose();
		}
	}
 
    public void endPage(Rectangle2D bounds) {

        super.endPage(bounds);
    }
	
	public JComponent getComponent() {
		return component;
	}
	
    /**
     * A component that is not displayable has no graphics, so it is first added to a frame whose
     * peer is created by addNotify without being shown. The graphics are fetched once and reused
     * until setGraphics replaces them.
     */
    public Graphics getGraphics()
    {
        if (component.isDisplayable() == false)
        {
         frame = new JFrame();
         frame.addNotify();
         frame.getContentPane().add(component);
        }
    
		  if (graphics == null)
        {
			  graphics = (Graphics2D) component.getGraphics();
        }

        return graphics;
    }
	
	public void openDocument(Rectangle2D bounds) {
    super.openDocument(bounds);
	}					

	protected void setGraphics(Graphics2D g2d)
    {
       graphics = g2d;
    }

	public void setup() {}

    public boolean isImageScalable() {
        return false;
    }
}
