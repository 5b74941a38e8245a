package com.klg.jclass.page.html;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Date;

/**
 * Driver class to generate HTML from a PageLayout document. Drawing is done through a Graphics2DHTML object, which
 * writes images into an optional image directory.
 */

public class JCHTMLPrinter extends JCPrinter {

	protected String directoryName = null;

	/**
	 * Standard HTML document headers.
	 */
	static String std_HTML_headers = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n" + "<html>\n"
			+ "<head>\n" + "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n"
			+ "\t<meta name=\"GENERATOR\" content=\"Sitraka Software JClass PageLayout 5.0.0\">";

	/**
	 * construct HTML printer on a given output stream.
	 * 
	 * @param stream the stream to output to.
	 */
	public JCHTMLPrinter(OutputStream stream) {
		super();
		this.setOutputStream(stream);
	}

	/**
	 * construct HTML printer on a given output stream. Only the stream is used.
	 * 
	 * @param os          the stream to output to.
	 * @param parser      font parser
	 * @param maxpages    maximum number of pages
	 * @param anchorTitle text of the title anchor
	 * @param anchorBody  text of the body anchor
	 */
	public JCHTMLPrinter(OutputStream os, FontParser parser, String maxpages, String anchorTitle, String anchorBody) {
		// This form skips the stream setter and keeps no parser, page limit or anchor text; only
		// the raw stream field is set.
		this.os = os;
	}

	/**
	 * construct HTML printer on a given output stream.
	 * 
	 * @param stream        the stream to output to.
	 * @param directoryName the directory to write images to.
	 */
	public JCHTMLPrinter(OutputStream stream, String directoryName) {
		super();
		// A null directory is kept as null so the graphics get no image directory.
		if (directoryName != null)
			this.directoryName = new String(directoryName);
		this.setOutputStream(stream);

	}

	/**
	 * Begins a page.
	 * 
	 * @param	bounds dimensions of this page;
	 */
	public void beginPage(Rectangle2D bounds, int page) {
		super.beginPage(bounds, page);
	}

	/**
	 * Closes open tags and writes the end of the HTML document.
	 * 
	 * @param	bounds note that the bounds is not in use.
	 */
	public void closeDocument(Rectangle2D bounds) {
		((Graphics2DHTML) graphics).closeOpenTags();
		// The tags open in the graphics are closed first so the closing body and html tags come
		// after all page content.
		output("</body>\n" + "</html>");
		super.closeDocument(bounds);
	}

	/**
	 * Ends a page.
	 */
	public void endPage(Rectangle2D bounds) {
		super.endPage(bounds);
	}

	/**
	 * get the graphics handle for drawing. Instantiate that handle if not yet done.
	 * 
	 * @return the Graphics handle for drawing.
	 */
	public Graphics getGraphics() {
		// Created lazily from whatever stream and directory are set at first call; later changes
		// to the directory reach it only through setImageDirectory.
		if (graphics == null)
			graphics = new Graphics2DHTML(os, directoryName);
		return graphics;
	}

	/**
	 * @return the directory images are written to.
	 */
	public String getImageDirectory() {
		return directoryName;
	}

	/**
	 * Images are not scaled in generated HTML.
	 */
	public boolean isImageScalable() {
		return false;
	}

	/**
	 * Writes the HTML headers, the title and the opening body tag.
	 */
	public void openDocument(Rectangle2D bounds) {
		super.openDocument(bounds);
		output(std_HTML_headers);
		// The title carries the time the document was opened, so two runs never produce identical
		// output.
		output("\t<title>PageLayout 5.0.0 document dated " + new Date().toString() + "</title>");
		output("</head>");
		output("<body>");
	}

	/**
	 * Sets the directory images are written to, and passes it on to the graphics
	 * handle if one exists.
	 * 
	 * @param url the directory
	 */
	public void setImageDirectory(String url) {
		if (url != null)
			directoryName = new String(url);
		else
			directoryName = null;
		// Without this, a graphics handle made earlier would keep writing images to the old
		// directory.
		if (graphics != null)
			((Graphics2DHTML) graphics).setDirectory(url);
	}

	public void setup() {
	}

}
