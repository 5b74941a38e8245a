package com.klg.jclass.page;

import com.klg.jclass.util.JCListenerList;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

/**
 * Base for printer outputs: keeps print settings and open state and forwards page and document
 * events to listeners.
 */
abstract public class JCPrinter  {

	protected Graphics2D graphics;

	/**
	 * Specifies if collation is turned on.
	 */
	protected boolean collate = true;

	/**
	 * Specifies if output will be in reverse order.
	 */
	protected boolean reverseOrder = false;

	/**
	 * Number of copies.
	 */
	protected int numCopies = 1;

	/**
	 * Stores the defined end page.
	 */
	protected int endPage = -1;

	/**
	 * Stores the defined start page.
	 */
	protected int startPage = 0;

	/**
	 * Stores the total page count.
	 */
	protected int pageCount = 0;

	/**
	 * Stores the printer listeners.
	 */
	protected JCListenerList printListeners = null;

	/**
	 * True if the document has been opened.
	 */
	protected boolean isDocOpen = false;

	/**
	 * Specifies the orientation (0 none, 2 landscape)
	 */
	protected int orientation = JCPage.ORIENTATION_AUTOMATIC;

	/**
	 * Stores the output stream
	 */
	protected OutputStream os;

	public void addPrintListener(JCPrintListener print_listener) {
		// printListeners starts as null; JCListenerList.add returns the list to keep, so the
		// result must be stored back.
		printListeners = JCListenerList.add(printListeners, print_listener);
	}

	abstract public boolean isImageScalable();

	public void beginPage(Rectangle2D bounds, int page_number) {
		JCPrintEvent event = new JCPrintEvent(this, JCPrintEvent.BEGIN_PAGE, page_number);
		Enumeration enumeration = JCListenerList.elements(printListeners);

		while (enumeration.hasMoreElements()) {
			((JCPrintListener) enumeration.nextElement()).beginPage(event);
		}
	}

	public void closeDocument(Rectangle2D bounds) {
		// The flag clears before listeners run, so they already see the document as closed.
		isDocOpen = false;

		JCPrintEvent event = new JCPrintEvent(this, JCPrintEvent.CLOSE_DOCUMENT);
		Enumeration enumeration = JCListenerList.elements(printListeners);

		while (enumeration.hasMoreElements()) {
			((JCPrintListener) enumeration.nextElement()).closeDocument(event);
		}
	}

	public void endPage(Rectangle2D bounds) {
		// END_PAGE carries no page number, so getPageNumber returns -1.
		JCPrintEvent event = new JCPrintEvent(this, JCPrintEvent.END_PAGE);
		Enumeration enumeration = JCListenerList.elements(printListeners);

		while (enumeration.hasMoreElements()) {
			((JCPrintListener) enumeration.nextElement()).endPage(event);
		}
	}

	public boolean getCollate() {
		return collate;
	}

	public List getFontFamilies() {
		return null;
	}

	/**
	 * Return the graphics context that applications can draw into
	 */
	public Graphics getGraphics() {  
		return graphics;
	}

	public int getNumCopies() {
		return numCopies;
	}

	protected int getOrientation() {
		return orientation;
	}

	public int getOutputPageEnd() {
		return endPage;
	}

	public int getOutputPageStart() {
		return startPage;
	}

	public OutputStream getOutputStream() {
		return os;
	}

	public boolean getReverseOrder() {
		return reverseOrder;
	}

	/**
	 * Returns the current indication of isDocOpen.
	 * A value of <True> indicates the document has been opened.
	 */
	public boolean isDocumentOpen() {
		return isDocOpen;
	}

	/**
	 * Without an explicit orientation, a page wider than tall is landscape.
	 */
	protected boolean isLandscape(double width, double height) {
		boolean result = false;

		if (orientation == JCPage.ORIENTATION_AUTOMATIC) {
			// Absolute values let negative sizes count too. Equal sides are portrait; 792 wide by
			// 612 high is landscape.
			result = (Math.abs(width) > Math.abs(height));
		} else {
			result = (orientation
					== JCPage.ORIENTATION_LANDSCAPE);
		}

		return result;
	}

	public void openDocument(Rectangle2D bounds) {
		// The flag is set before listeners run, so isDocumentOpen is already true inside
		// openDocument callbacks.
		isDocOpen = true;

		JCPrintEvent event = new JCPrintEvent(this, JCPrintEvent.OPEN_DOCUMENT);
		Enumeration enumeration = JCListenerList.elements(printListeners);

		while (enumeration.hasMoreElements()) {
			((JCPrintListener) enumeration.nextElement()).openDocument(event);
		}
	}

	/**
	 * Writes the text, one byte a character (ISO-8859-1), followed by a newline to the output stream.
	 */
	protected void output(String text) {
		try {
			// getBytes writes '?' for characters outside ISO-8859-1. Byte 10 is a line feed, so
			// each call ends with LF only.
			os.write(text.getBytes("ISO-8859-1"));
			os.write(10);
		} catch (IOException ioe) {
			// I/O failures become an unchecked PrintException carrying only the message text.
			throw new PrintException(ioe.toString());
		}
	}

	public void removePrintListener(JCPrintListener print_listener) {
		printListeners = JCListenerList.remove(printListeners, print_listener);
	}

	public void setCollate(boolean value) {
		this.collate = value;
	}

	public void setNumCopies(int num_copies) {
		// Zero or negative counts throw and leave numCopies unchanged.
		if (num_copies < 1) {
			throw new IllegalArgumentException("Number of Copies must be >= 1.");
		}

		numCopies = num_copies;
	}

	protected void setOrientation(int orient) {
		this.orientation = orient;
	}

	public void setOutputPageEnd(int end_page) {
		endPage = end_page;
	}

	public void setOutputPageStart(int start_page) {
		// 0 is allowed; only negative values throw.
		if (start_page < 0) {
			throw new IllegalArgumentException(
					"Start page must be > 0.");
		}

		startPage = start_page;
	}

	public void setOutputStream(OutputStream os) {
		if (os == null) {
			throw new IllegalArgumentException(
					"Output Stream cannot be <null>.");
		}

		this.os = os;
		((Graphics2DBase) getGraphics()).setOutputStream(os);
	}

	public void setReverseOrder(boolean value) {
		this.reverseOrder = value;
	}

	abstract public void setup();
}
