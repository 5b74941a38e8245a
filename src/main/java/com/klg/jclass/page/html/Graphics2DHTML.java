package com.klg.jclass.page.html;

import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.Markup;
import com.klg.jclass.page.PrintException;
import com.klg.jclass.page.awt.FontMetrics11;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Graphics that writes HTML. Text becomes HTML text, the Markup calls become their HTML tags, and
 * images are written as files into the image directory. Shapes and backgrounds draw nothing.
 * <p>
 * The text of one line is gathered in the output buffer and written when a new line starts, so
 * runs of one line join without added space. The open tags and the buffer are shared with the
 * graphics created from this one, so every frame continues the same HTML.
 */

public class Graphics2DHTML extends Graphics2DBase implements Markup {

	/**
	 * The directory images are written to; null writes no images.
	 */
	protected String directory;

	/**
	 * Names of the open tags, innermost last.
	 */
	protected Vector openTags = new Vector();

	/**
	 * Creates an HTML graphics on a stream.
	 * 
	 * @param os             the stream to write to
	 * @param imageDirectory the directory to write images to, or null
	 */
	public Graphics2DHTML(OutputStream os, String imageDirectory) {
		super(os);
		directory = imageDirectory;
		out.y = Float.NaN;
	}

	/**
	 * Sets the directory images are written to.
	 * 
	 * @param url the directory, or null to write no images
	 */
	public void setDirectory(String url) {
		directory = url;
	}

	/**
	 * Closes every open tag and writes out the pending text.
	 */
	public void closeOpenTags() {
		closeTo(null);
		flush();
	}

	/**
	 * Writes the buffered line, if any.
	 */
	protected void flush() {
		if (out.text.length() > 0)
			output(out.text.toString());
		initializeOutString(0, Float.NaN);
	}

	/**
	 * Appends an opening tag and records it as open.
	 */
	protected void openTag(String name, String attributes) {
		out.text.append("<" + name + attributes + ">");
		openTags.addElement(name);
	}

	/**
	 * Closes open tags, innermost first, up to and including the given one; null closes all of
	 * them.
	 */
	protected void closeTo(String name) {
		while (!openTags.isEmpty()) {
			String open = (String) openTags.lastElement();
			openTags.removeElementAt(openTags.size() - 1);
			out.text.append("</" + open + ">");
			if (open.equals(name))
				return;
		}
	}

	/**
	 * Closes the open style tags and the open paragraph, so block markup can follow.
	 */
	protected void closeText() {
		closeStyles();
		if (!openTags.isEmpty() && openTags.lastElement().equals("p"))
			closeTo("p");
	}

	/**
	 * Closes the innermost style tags (b, i, u).
	 */
	protected void closeStyles() {
		while (!openTags.isEmpty() && isStyle((String) openTags.lastElement()))
			closeTo((String) openTags.lastElement());
	}

	/**
	 * Returns the innermost style tags, in opening order.
	 */
	protected String openStyles() {
		String styles = "";
		for (int i = openTags.size() - 1; i >= 0 && isStyle((String) openTags.elementAt(i)); i--)
			styles = openTags.elementAt(i) + styles;
		return styles;
	}

	/**
	 * Returns true for the style tags b, i and u.
	 */
	protected static boolean isStyle(String name) {
		return name.equals("b") || name.equals("i") || name.equals("u");
	}

	/**
	 * Starts a paragraph unless text can go where the output stands.
	 */
	protected void startText() {
		String top = openTags.isEmpty() ? "" : (String) openTags.lastElement();
		if (!top.equals("p") && !top.equals("td") && !top.equals("th") && !isStyle(top))
			openTag("p", "");
	}

	/**
	 * Returns the text with the HTML special characters and those past ASCII as references.
	 */
	protected static String escape(String s) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&')
				buf.append("&amp;");
			else if (c == '<')
				buf.append("&lt;");
			else if (c == '>')
				buf.append("&gt;");
			else if (c == '"')
				buf.append("&quot;");
			else if (c > 127)
				buf.append("&#" + (int) c + ";");
			else
				buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * Writes the text with the current font's bold and italic and the underline as tags. Text
	 * at another y than the buffered text starts a new output line; tags written since the last
	 * line stay on the text's line.
	 */
	public void drawString(String s, float x, float y) {
		if (out.y != y) {
			if (!Double.isNaN(out.y))
				flush();
			out.y = y;
		}
		Font f = getFont();
		String styles = (f.isBold() ? "b" : "") + (f.isItalic() ? "i" : "") + (underline ? "u" : "");
		if (!styles.equals(openStyles())) {
			closeStyles();
			startText();
			for (int i = 0; i < styles.length(); i++)
				openTag(styles.substring(i, i + 1), "");
		}
		startText();
		out.text.append(escape(s));
	}

	/**
	 * Returns the metrics of the machine's font.
	 */
	public FontMetrics getFontMetrics(Font f) {
		return new FontMetrics11(f, Toolkit.getDefaultToolkit().getFontMetrics(f));
	}

	/**
	 * Sets the current font.
	 */
	public void setFont(Font f) {
		currentFont = f;
		fontChanged = true;
	}

	/**
	 * Writes a line break.
	 */
	public void newLine() {
		out.text.append("<br>");
		flush();
	}

	/**
	 * Ends the paragraph.
	 */
	public void newParagraph() {
		closeText();
		flush();
	}

	/**
	 * Ends the paragraph.
	 */
	public void newParagraph(String style) {
		newParagraph();
	}

	/**
	 * Ends the paragraph.
	 */
	public void newSection(String style) {
		newParagraph();
	}

	/**
	 * Writes a full-width rule.
	 */
	public void hRule() {
		hRule(1.0);
	}

	/**
	 * Writes a rule.
	 * 
	 * @param width the fraction (0.0 to 1.0) of the width the rule spans
	 */
	public void hRule(double width) {
		closeText();
		out.text.append("<hr width=\"" + Math.round(width * 100) + "%\">");
		flush();
	}

	/**
	 * Writes a rule.
	 * 
	 * @param length the rule's length in points
	 */
	public void hRule(int length) {
		closeText();
		out.text.append("<hr width=\"" + length + "\">");
		flush();
	}

	/**
	 * Writes a rule; only the width is used.
	 */
	public void hRule(double width, String align, int thick) {
		hRule(width);
	}

	/**
	 * Writes a rule; only the length is used.
	 */
	public void hRule(int width, String align, int thick) {
		hRule(width);
	}

	/**
	 * Begins a table.
	 * 
	 * @param columns the table's column count (HTML needs none)
	 */
	public void startTable(int columns) {
		closeText();
		openTag("table", " border=\"1\"");
		flush();
	}

	/**
	 * Ends the table.
	 */
	public void endTable() {
		closeTo("table");
		flush();
	}

	/**
	 * Begins a row.
	 */
	public void startRow() {
		openTag("tr", "");
	}

	/**
	 * Ends the row.
	 */
	public void endRow() {
		closeTo("tr");
		flush();
	}

	/**
	 * Begins a left-aligned data cell.
	 */
	public void startCell() {
		startCell("left", false);
	}

	/**
	 * Begins a left-aligned data cell.
	 */
	public void startCell(int row, int col) {
		startCell();
	}

	/**
	 * Begins a cell.
	 * 
	 * @param align  the cell's horizontal alignment
	 * @param header true for a header cell
	 */
	public void startCell(String align, boolean header) {
		startCell(align, header, 1, 1);
	}

	/**
	 * Begins a cell spanning rows and columns.
	 * 
	 * @param align       the cell's horizontal alignment
	 * @param header      true for a header cell
	 * @param spanRows    the number of rows the cell spans
	 * @param spanColumns the number of columns the cell spans
	 */
	public void startCell(String align, boolean header, int spanRows, int spanColumns) {
		flush();
		openTag(header ? "th" : "td", " align=\"" + align + "\""
				+ (spanRows > 1 ? " rowspan=\"" + spanRows + "\"" : "")
				+ (spanColumns > 1 ? " colspan=\"" + spanColumns + "\"" : ""));
	}

	/**
	 * Ends a data cell.
	 */
	public void endCell() {
		endCell(false);
	}

	/**
	 * Ends the cell and any tags opened in it.
	 */
	public void endCell(boolean header) {
		closeTo(header ? "th" : "td");
		flush();
	}

	/**
	 * Writes the image as a PNG file into the image directory and refers to it from an img tag.
	 * Without an image directory nothing is written.
	 * 
	 * @param img        the image
	 * @param width      its width in points
	 * @param height     its height in points
	 * @param background the color behind transparent pixels
	 * @param obs        the image's observer
	 * @param hAlign     left, right or center for an image standing as a paragraph, else null
	 * @param vAlign     top, middle or bottom for an image in a line, else null
	 * @return true if the image was written
	 */
	public boolean outputImage(Image img, int width, int height, Color background, ImageObserver obs,
			String hAlign, String vAlign) {
		if (directory == null)
			return false;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.drawImage(img, 0, 0, width, height, background, obs);
		g.dispose();
		String src;
		try {
			File dir = new File(directory);
			dir.mkdirs();
			File file = File.createTempFile("image", ".png", dir);
			ImageIO.write(image, "png", file);
			src = directory + "/" + file.getName();
		} catch (IOException ioe) {
			throw new PrintException(ioe.toString());
		}
		String tag = "<img src=\"" + escape(src) + "\" width=\"" + width + "\" height=\"" + height + "\"";
		if (vAlign != null) {
			startText();
			out.text.append(tag + " align=\"" + vAlign + "\">");
		} else {
			closeText();
			out.text.append("<p align=\"" + hAlign + "\">" + tag + "></p>");
			flush();
		}
		return true;
	}

	/**
	 * Draws nothing.
	 */
	public void drawArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
			int arcType) {
	}

	/**
	 * Draws nothing.
	 */
	public void fillArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
			int arcType) {
	}

	/**
	 * Draws nothing.
	 */
	public void drawLinePW(double x0, double y0, double x1, double y1) {
	}

	/**
	 * Draws nothing.
	 */
	public void drawRectPW(double x, double y, double width, double height) {
	}

	/**
	 * Draws nothing.
	 */
	public void fillRectPW(double x, double y, double width, double height) {
	}

	/**
	 * Draws nothing.
	 */
	public void drawRoundRectPW(double x, double y, double width, double height, double arcWidth,
			double arcHeight) {
	}

	/**
	 * Draws nothing.
	 */
	public void fillRoundRectPW(double x, double y, double width, double height, double arcWidth,
			double arcHeight) {
	}

	/**
	 * Clipping does not apply to HTML.
	 */
	public void setClipPW(double x, double y, double width, double height) {
	}

	/**
	 * HTML has no graphics context to start.
	 */
	public void startContext() {
	}

	/**
	 * HTML has no graphics context to end.
	 */
	public void endContext() {
	}

	/**
	 * Draws nothing; images reach HTML through outputImage.
	 */
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver obs) {
		return true;
	}

	/**
	 * Draws nothing.
	 */
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}

	/**
	 * Draws nothing.
	 */
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
	}

	/**
	 * Draws nothing.
	 */
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}
}
