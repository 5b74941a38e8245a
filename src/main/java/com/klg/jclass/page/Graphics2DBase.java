package com.klg.jclass.page;

import com.klg.jclass.util.JCDebug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.IOException;
import java.io.OutputStream;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class Graphics2DBase
        extends Graphics2D
        implements Cloneable {

    protected OutputStream os;
    protected boolean finished = false;
    protected Rectangle2D clip = new Rectangle2D.Double();
    protected boolean clipSet = false;
    protected AffineTransform transform = new AffineTransform();
    protected Point translation = new Point(0, 0);
    protected boolean underline = false;
    protected boolean subscript = false;
    protected Font currentFont;
    protected Color currentColor;
    protected Stroke currentStroke = new BasicStroke();
    protected boolean dashMode = false;
    protected int windingRule = GeneralPath.WIND_NON_ZERO;

    /**
     * Internal flags set by public set*() routines. If true,
     * then the appropriate output is generated before
     * issuing any output method (i.e., output() is called).
     */
    protected boolean fontChanged = true;
    protected boolean colorChanged = true;
    protected boolean strokeChanged = true;

    protected Hashtable loadedFonts = new Hashtable();

    protected Buffer out = new Buffer();
    public class Buffer {
	protected Buffer() { }
	
	public StringBuffer text = new StringBuffer();
	public int size;
	public double width;
	public double x;
	public double y;
    }

    /**
     * Maximum number of fractional digits applied to PDF double output.
     * @see #truncateDecimalDigits(float)
     */
    protected int maxDecimalDigits = 4;
    protected DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * Flag indicating if this Graphics was returned from Frame.getGraphics()
     * @see Frame#getGraphics()
     */
    protected boolean isFrameGraphics = false;

    /**
     * Reference to the parent Graphics instance, if this instance was created
     * by Graphics.create(). The value is null if this is not a clone instance.
     * @see java.awt.Graphics#create()
     */
    protected Graphics parent = null;

    /**
     * Map of <code>Graphics</code> objects to <code>Graphics</code> objects
     * that is used to determine when to start new contexts.  Keyed by either
     * <code>Frame</code> objects or normal <code>Graphics</code> objects.
     * Values are <code>Graphics</code> objects appropriate to render the key.
     */
    protected static Map contextMap = new HashMap();

    protected boolean isLive = true;

    public Graphics2DBase (OutputStream s) {
	os = s;
	// Starts black and marks the color as changed, so the first output writes it.
	setColor(new Color(0, 0, 0));  // set the default color to black

	// DecimalFormat instance created with the platform's default locale,
	// but use "." as the decimal separator (not ","), locales using a ","
	// will produce invalid PDF numbers.
	DecimalFormatSymbols symbols =
	    decimalFormat.getDecimalFormatSymbols();
	// The symbols are a copy, so the separator takes effect only after setDecimalFormatSymbols
	// below.
	symbols.setDecimalSeparator('.');
	decimalFormat.setDecimalFormatSymbols(symbols);

	// Ensure a decimal point is in the output.
	decimalFormat.setDecimalSeparatorAlwaysShown(true);

	// No groups of digits separated by a grouping character.
	decimalFormat.setGroupingUsed(false);
    }

    public void addRenderingHints (Map hints) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented addRenderingHints(Map)\n");
    }

    /**
     * Returns an ordered array of Graphics objects from the root parent to
     * this Graphics in the transitive closure.  The type of the Graphics
     * objects in the array are all Graphics2DBase instances.
     */
    protected Graphics[] buildParentArray() {
	return buildParentArray(1);
    }

    /**
     * Returns an ordered array of Graphics objects from the root parent to
     * this Graphics in the transitive closure.  The type of the Graphics
     * objects in the array are all Graphics2DBase instances.
     */
    protected Graphics[] buildParentArray(int level) {
	// The chain is walked up to the root first. Each call passes level + 1, so the root learns the
	// chain length and sizes the array. On the way back each instance stores itself at length -
	// level. Example: root R, child A, grandchild B. B asks with 1, A with 2, R with 3. R makes a
	// 3-slot array and takes slot 0, A takes slot 3-2=1, and B takes slot 3-1=2.
	Graphics[] parents;
	if (parent != null) {
	    parents = ((Graphics2DBase)parent).buildParentArray(level + 1);
	    parents[parents.length - level] = this;
	} else {
	    parents = new Graphics[level];
	    parents[0] = this;
	}
	return parents;
    }

    public void clearRect (int x, int y, int width, int height) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented clearRect(int, int, int, int)\n");
    }

    public void clip (Shape clip) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented clip(Shape)\n");
    }

    public void clipRect (int x, int y, int width, int height) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented clipRect(int, int, int, int)\n");
    }

    public void copyArea (int x, int y, int width, int height, int dx, int dy) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented copyArea(int, int, int, int, int, int)\n");
    }

    /**
     * Clones the Graphics object to facilitate context management.
     */
    public Graphics create() {
	// The field copy is shallow. The transform and clip are replaced below so the clone and this
	// instance do not share mutable objects.
	Graphics2DBase g = null;
	try {
	    g = (Graphics2DBase)clone();
	} catch (CloneNotSupportedException e) {
	    return null;  // shouldn't happen
	}

	// Frame Graphics objects have the identity transform, so clone
	// instances should have the identity transform, too.
	if (isFrameGraphics) {
	    // Clones of frame Graphics start at the identity transform, matching the frame itself.
	    g.transform = new AffineTransform();
	} else {
	    // dup the clone's instance of the AffineTransform
	    g.transform = new AffineTransform(transform);
	}

	// dup the clone's instance of the Rectangle2D
	g.clip = (Rectangle2D)clip.clone();

	// Ensure new context attributes are set first time out.
	g.fontChanged = true;
	g.colorChanged = true;
	g.strokeChanged = true;

	// Set the clone's parent to the master.
	g.parent = this;

	// Destroying clones should have no effect on Frame Graphics.
	g.isFrameGraphics = false;

	return g;		
    }

    public Graphics create(int x, int y, int width, int height) {
	Graphics g = create();
	g.translate(x, y);
	// Here translate and clipRect only print a debug message, so the returned Graphics has neither
	// the offset nor the clip.
	g.clipRect(0, 0, width, height);
	return g;
    }

    public void dispose() {
	Graphics pgraphics = null;
	Graphics fgraphics = null;
	// isLive makes disposal run once per instance. finalize calls dispose again, and that second
	// call does nothing.
	if (!isLive) return;

	// Get the page and frame roots
	Graphics proot = getPageRoot();
	Graphics froot = getFrameRoot();

	// Get the Graphics in use for this page
	if (contextMap.containsKey(proot)) {
	    pgraphics =
		(Graphics)contextMap.get(proot);
	}

	// If we need to change contexts
	if (pgraphics == froot) {

	    // Get the frame Graphics in use for this page
	    if (proot != pgraphics &&
		contextMap.containsKey(pgraphics)) {

		fgraphics =
		    (Graphics)contextMap.get(pgraphics);
	    }

	    // If this is the one
	    if (this == pgraphics) {

		// If the frame graphics is not the same as the
		// frame root, shut it off
		if (fgraphics != null && fgraphics != froot) {
		    ((Graphics2DBase)fgraphics).endContext();
		}

		// End this context
		endContext();

		// Remove associated frame and page graphics
		removeContext(pgraphics);

		// If we are not the main graphics
		if (this != proot) {
		    // The page hands its current entry back to the parent, so the parent becomes the
		    // active context again.
		    contextMap.put(proot, parent);
		}
	    } else if (fgraphics == this) {

		// End this context
		endContext();
			
		// Make sure the frame graphics is set
		contextMap.put(froot, froot);
	    }
	}
	isLive = false;
    }

    protected void doAttributes(AttributedCharacterIterator i) {
	// Every run starts from no underline and no subscript, so these flags never carry over from
	// the previous run.
	underline = false;
	subscript = false;

	Iterator k = i.getAttributes().keySet().iterator();
	while (k.hasNext()) {
	    // Keys that are not TextAttribute fail this cast. A TextAttribute other than the four
	    // handled below ends the loop with a RuntimeException.
	    AttributedCharacterIterator.Attribute key
		= (TextAttribute)k.next();

	    if (key.equals(TextAttribute.FONT)) {
		this.setFont(
		    (Font)i.getAttributes().get(key));
		continue;
	    }

	    if (key.equals(TextAttribute.UNDERLINE)) {
		if (i.getAttributes().get(key)
		    == TextAttribute.UNDERLINE_ON)
		{
		    underline = true;
		}
		continue;
	    }

	    if (key.equals(TextAttribute.SUPERSCRIPT)) {
		// Any superscript setting is rendered as subscript
		subscript = true;
		continue;
	    }

	    if (key.equals(TextAttribute.SIZE)) {
		Font f = null;
		Object value =
		    i.getAttributes().get(key);
		if (value instanceof Integer) {
		    int size = ((Integer)value).intValue();
		    f = FontBase
			.deriveFont(getFont(),
				    getFont().getStyle(),
				    size);
		} else if (value instanceof Float) {
		    float size = ((Float)value).floatValue();
		    f = FontBase
			.deriveFont(getFont(),
				    getFont().getStyle(),
				    size);
		} else {
		    System.out.println(
			"Unknown type for attribute SIZE");
		    // A SIZE value that is neither Integer nor Float returns here, so any attributes after
		    // it in the set are not applied.
		    return;
		}
		this.setFont(f);
		continue;
	    }

	    throw new RuntimeException(
		"only FONT/SIZE/UNDERLINE/SUPERSCRIPT supported");
	}
    }

    protected void doString(
	AttributedCharacterIterator i, float originalX, float y)
    {
	float x = originalX;
	StringBuffer buff = new StringBuffer(i.getEndIndex());
	for (char c = i.first();
	     c != CharacterIterator.DONE;
	     c = i.next())
	{
	    // At each run boundary, the text collected so far is drawn with the previous run's
	    // attributes. x then moves on by that text's measured width before the next run's
	    // attributes are applied. This order matters: measuring after doAttributes would use the
	    // wrong font.
	    if (i.getIndex() == i.getRunStart()) {
		if (buff.length() > 0) {
		    this.drawString(buff.toString(), x, y);
		    FontMetrics metrics = getFontMetrics();
		    Rectangle2D bounds =
			FontMetricsBase
			.getStringBounds(metrics, buff.toString(), this);
		    x += bounds.getWidth();
		    buff.delete(0, buff.length());
		}
		doAttributes(i);
	    }
	    buff.append(c);
	}
	
	// Draws the final run, which always stays buffered. An empty iterator draws an empty string.
	// The flags are then cleared so later plain drawString calls are not underlined or shifted.
	this.drawString(buff.toString(), x, y);
	underline = false;
	subscript = false;
    }

    public void draw (Shape shape) {
        // Only the listed shape types are drawn. Any other Shape is ignored without output.
        if (shape instanceof GeneralPath
            || shape instanceof Line2D) {
        	this.drawLine(shape.getPathIterator(new AffineTransform()));
        }
        else if (shape instanceof Rectangle2D) {
            drawRect((Rectangle2D)shape);
        }
        else if (shape instanceof RoundRectangle2D) {
            drawRoundRect((RoundRectangle2D)shape);
        }
        else if (shape instanceof Polygon) {
            drawPolygon((Polygon)shape);
        }
        else if (shape instanceof Arc2D) {
            drawArc((Arc2D)shape);
        }
    }

    public void draw3DRect (int x, int y, int width, int height, boolean raised) {
	Paint paint = getPaint();
	Color color = getColor();
	Color bright = color.brighter();
	Color dark = color.darker();

	setColor(raised ? bright : dark);
	// Bright or dark edges are drawn as 1-unit-wide filled strips, so the 3D rectangle spans
	// width+1 by height+1 like drawRect.
	fillRect(x, y, 1, height + 1);
	fillRect(x + 1, y, width - 1, 1);

	setColor(raised ? dark : bright);
	fillRect(x + 1, y + height, width, 1);
	fillRect(x + width, y, 1, height);

	// The entry paint is restored. getPaint returns the color, so this puts back the original
	// color.
	setPaint(paint);
    }

    public void drawArc (int x, int y, int width, int height, int startAngle, int arcAngle) {
	this.draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    protected void drawArc (Arc2D arc) {
	drawArcPW(arc.getX(),
		  arc.getY(),
		  arc.getWidth(),
		  arc.getHeight(),
		  arc.getAngleStart(),
		  arc.getAngleExtent(),
		  arc.getArcType());
    }
    
    public abstract void drawArcPW (double x, double y, double width, double height, double startAngle, double arcAngle, int arcType);

    /**
     * Draws the bytes as a string.
     */
    public void drawBytes (byte[] data, int offset, int length, int x, int y) {
	String s = new String(data, offset, length);
	this.drawString(s, x, y);
    }

    /**
     * Draws the chars as a string.
     */
    public void drawChars (char[] data, int offset, int length, int x, int y) {
	String s = new String(data, offset, length);
	this.drawString(s, x, y);
    }

    public void drawGlyphVector (GlyphVector v, float x, float y) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented drawGlyphVector(GlyphVector, float, float)\n");
    }

    public boolean drawImage (Image image, int x, int y, int width, int height, int sx, int sy, int sw, int sh, Color bgcolor, ImageObserver obs) {
	return true;
    }

    public boolean drawImage (Image image, int x, int y, int width, int height, int sx, int sy, int sw, int sh, ImageObserver obs) {
	return true;
    }

    public boolean drawImage (Image image, int x, int y, int width, int height, ImageObserver obs) {
	return drawImage(image, x, y, width, height, null, obs);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver obs) {
	return drawImage(img, x, y, img.getWidth(obs), img.getHeight(obs), bgcolor, obs);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver obs) {
	return drawImage(img, x, y, img.getWidth(obs), img.getHeight(obs), null, obs);
    }

    public boolean drawImage (Image image, AffineTransform xform, ImageObserver obs) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented drawImage(Image, AffineTransform, ImageObserver)\n");
	return true;
    }

    public void drawImage (BufferedImage image, BufferedImageOp op, int x, int y) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented drawImage(BuffferedImage, BufferedImageOp, int, int)\n");
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
	this.draw(new Line2D.Double(x1,y1,x2,y2));
    }
    
    /**
     * Draws the line.
     */
    protected void drawLine (PathIterator p) {
        Point2D.Double mark = new Point2D.Double();
    	
        while (!p.isDone()) {
		float[] buff = new float[6];
		int t = p.currentSegment(buff);
			
		switch (t) {
		case PathIterator.SEG_MOVETO:
		    mark.setLocation(buff[0], buff[1]);
		    break;

		case PathIterator.SEG_LINETO:
		    // Each line-to is drawn from the last point and then becomes the new start. Close
		    // segments do not return to the subpath start.
		    drawLinePW(mark.getX(), mark.getY(), buff[0], buff[1]);
		    mark.setLocation(buff[0], buff[1]);
		    break;
		// Curves and close segments are not drawn.
		default:
		    break;
		}
	    
		p.next();
        }
    }
    
    /**
     * Draws the line, no PathIterator.
     */
    public abstract void drawLinePW(double x0, double y0, double x1, double y1);

    public void drawOval (int x, int y, int width, int height) {
	// Ovals go through draw, which routes Arc2D to drawArc with a full 360-degree extent.
	this.draw(new Arc2D.Double(x, y, width, height, 0, 360, Arc2D.CHORD));
    }

    public void drawPolygon (Polygon p) {
	drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void drawRect (int x, int y, int width, int height) {
	this.draw(new Rectangle2D.Double(x, y, width, height));
    }

    /**
     * Draws the rectangle.
     */
    protected void drawRect (Rectangle2D r) {
	drawRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
    
    /**
     * Draws the rectangle.  No <code>Rectangle2D</code>.
     */

    public abstract void drawRectPW(double x, double y, double width, double height);

    public void drawRenderableImage(RenderableImage image, AffineTransform xform) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented drawRenderableImage(RenderableImage, AffineTransform)\n");
    }

    public void drawRenderedImage(RenderedImage image, AffineTransform xform) {
	JCDebug.print("JCGraphics",
		"Call to unimplemented drawRenderedImage(RenderedImage, AffineTransform)\n");
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	this.draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    protected void drawRoundRect (RoundRectangle2D rr) {
        drawRoundRectPW(rr.getX(),
	        	    rr.getY(),
	        	    rr.getWidth(),
	        	    rr.getHeight(),
	        	    rr.getArcWidth(),
	        	    rr.getArcHeight());
    }

    public abstract void drawRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight);

    /**
     * Draws the text given by the String, <code>x</code>, and <code>y</code> to the underlying output stream.
     */
    public void drawString (String s, int x, int y) {
	drawString(s, (float)x, (float)y);
    }

    /**
     * Assumes <code>drawString()</code> is implemented.
     * @see #drawString(String, float, float)
     */
    public void drawString (AttributedCharacterIterator aci, float x, float y) {
        doString(aci, x, y);
    }

    /**
     * Assumes <code>drawString()</code> is implemented.
     * @see #drawString(AttributedCharacterIterator, float, float)
     */
    public void drawString (AttributedCharacterIterator aci, int x, int y) {
        drawString(aci, (float)x, (float)y);
    }

    public abstract void endContext();

    public void fill(Shape shape) {
        if (shape instanceof GeneralPath
            || shape instanceof Line2D) {
            PathIterator p = shape.getPathIterator(new AffineTransform());
            Polygon poly = new Polygon();

            while (!p.isDone()) {
                float[] buff = new float[6];
                int t = p.currentSegment(buff);
                switch (t) {
                    case PathIterator.SEG_MOVETO:
                    case PathIterator.SEG_LINETO:
                        // Only move-to and line-to points are kept and cut to int, so curves are
                        // flattened to their end points and fractions are lost. Several subpaths
                        // become one polygon.
                        poly.addPoint((int) buff[0], (int) buff[1]);
                        break;
                }
                p.next();
            }

            // The path's winding rule is kept for fillPolygon. It stays set for later fills until
            // changed.
            if (shape instanceof GeneralPath) {
                windingRule = ((GeneralPath) shape).getWindingRule();
            }
            this.fillPolygon(poly);
        }
        else if (shape instanceof Rectangle2D) {
            fillRect((Rectangle2D)shape);
        }
        else if (shape instanceof RoundRectangle2D) {
            fillRoundRect((RoundRectangle2D)shape);
        }
        else if (shape instanceof Polygon) {
            fillPolygon((Polygon)shape);
        }
        else if (shape instanceof Arc2D) {
            fillArc((Arc2D)shape);
        }
    }

    public void fill3DRect (int x, int y, int width, int height, boolean raised) {
	Paint paint = getPaint();
	Color color = getColor();
	Color bright = color.brighter();
	Color dark = color.darker();

	// fill background
	if (!raised) {
	    setColor(dark);
	} else if (paint != color) {
	    setColor(color);
	}

	// Interior is inset by 1 on each side, leaving room for the 1-unit edges drawn next.
	fillRect(x + 1, y + 1, width - 2, height - 2);

	// fill edges
	setColor(raised ? bright : dark);
	fillRect(x, y, 1, height);
	fillRect(x + 1, y, width - 2, 1);

	setColor(raised ? dark : bright);
	fillRect(x + 1, y + height - 1, width - 1, 1);
	fillRect(x + width - 1, y, 1, height - 1);

	setPaint(paint);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    	fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));    	
    }
    
    /**
     * Fills the <code>Arc</code> dimension.
     */
    protected void fillArc (Arc2D arc) {
    	fillArcPW(arc.getX(),
	    		arc.getY(),
	    		arc.getWidth(),
	    		arc.getHeight(),
	            arc.getAngleStart(),
	            arc.getAngleExtent(),
	        	arc.getArcType());
    }

    /**
     * Fills the <code>Arc</code> dimension.  Not an <code>Arc2D</code>.
     */
    public abstract void fillArcPW(double x, double y, double width, double height, double startAngle, double arcAngle, int arcType);

    public void fillOval(int x, int y, int width, int height) {
    	fill(new Arc2D.Double(x, y, width, height, 0.0, 360.0, Arc2D.CHORD));
    }

    public void fillPolygon(Polygon p) {
        fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void fillRect (int x, int y, int width, int height) {
    	fill(new Rectangle2D.Double(x, y, width, height));
    }

    protected void fillRect (Rectangle2D r) {
    	fillRectPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public abstract void fillRectPW(double x, double y, double width, double height);

    public void fillRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight) {
    	fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    protected void fillRoundRect (RoundRectangle2D rr) {
        fillRoundRectPW(rr.getX(),
        		rr.getY(),
        		rr.getWidth(),
        		rr.getHeight(),
        		rr.getArcWidth(),
        		rr.getArcHeight());
    }

    public abstract void fillRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight);

    public void finalize () {
        dispose();
    }

    public Color getBackground() {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented getBackground()\n");
        return null;
    }

    public Shape getClip() {
	return clip;
    }

    public Rectangle getClipBounds() {
	return clip.getBounds();
    }

    public Rectangle getClipBounds(Rectangle r) {
	// Values are truncated toward zero, not rounded outward as getBounds does.
	r.x = (int)clip.getX();
	r.y = (int)clip.getY();
	r.width = (int)clip.getWidth();
	r.height = (int)clip.getHeight();
	return r;
    }

    public Color getColor() {
        return this.currentColor;
    }

    public Composite getComposite() {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented getComposite()\n");
        return null;
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented getDeviceConfiguration()\n");
        return null;
    }

    /**
     * Sets current font to default (TimesRoman)
     * if not already set.
     */
    public Font getFont() {
	    if (currentFont == null) {
	        // Lazily picks a default so getFontMetrics and toString never see a null font. Calling
	        // setFont also marks it for output.
	        currentFont = Font.decode("TimesRoman-12");
	        this.setFont(currentFont);
	    }
	    return currentFont;
    }

    public FontMetrics getFontMetrics() {
        return this.getFontMetrics(this.getFont());
    }

    public FontRenderContext getFontRenderContext() {
	return new FontRenderContext(new AffineTransform(), false, false);
    }

    /**
     * Finds the AWT Graphics in the heirarchy that is the root of the frame.
     * By definition, it is the Graphics object such that its {@link #isFrameGraphics} value
     * is <code>true</code>.  There should only be one such object.
     * @see #isFrameGraphics
     */
    protected Graphics getFrameRoot () {
	if (isFrameGraphics) return this;

	if (parent == null) {
	    throw new IllegalArgumentException(
		"no frame root for graphics");
	}

	return ((Graphics2DBase)parent).getFrameRoot();
    }

    /**
     * Returns the maximum number of fractional digits in decimal
     * numbers in the output.
     * @see #setMaxDecimalDigits(int)
     */
    public int getMaxDecimalDigits () {
	return maxDecimalDigits;
    }

    public OutputStream getOutputStream () {
        return os;
    }

    /**
     * Finds the AWT Graphics in the heirarchy that is the page root.
     * By definition, it is the Graphics object such that its {@link #parent}
     * value is <code>null</code>.
     * @see #parent
     */
    protected Graphics getPageRoot () {
	if (parent == null) { return this; }

	return ((Graphics2DBase)parent).getPageRoot();
    }

    public Paint getPaint() {
	return getColor();
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented getRenderingHint(Key)\n");
        return null;
    }

    public RenderingHints getRenderingHints() {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented getRenderingHints()\n");
        return null;
    }

    public Stroke getStroke() {
        return currentStroke;
	}

    public AffineTransform getTransform () {
	return transform;
    }

    protected int getWindingRule () {
	return this.windingRule;
    }

    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented hit(Rectangle, Shape, boolean)\n");
        return true;
    }

    /**
     * This method was overridden to always return
     * <code>true</code>.
     */
    public boolean hitClip(int x, int y, int width, int height) {
        // The clip is never consulted, so callers always draw.
        return true;
    }

    protected void initializeOutString (float x, float y) {
        out.x = x;
        out.y = y;
        // Clears the reusable buffer text but leaves size and width as they were.
        out.text.delete(0, out.text.length());
    }

    protected boolean isContextCurrent () {
	Graphics pgraphics;
	Graphics fgraphics;

	pgraphics = getPageRoot();
	fgraphics = getFrameRoot();
	
	if (!contextMap.containsKey(pgraphics)) {
	    return false;
	}

	if (!contextMap.containsKey(fgraphics)) {
	    return false;
	}

	fgraphics = (Graphics)contextMap.get(fgraphics);
	pgraphics = (Graphics)contextMap.get(pgraphics);

	// The context is current only if this instance is the frame's active Graphics and the page's
	// active entry is this frame.
	if (fgraphics != this) {
	    return false;
	} else if (pgraphics != getFrameRoot()) {
	    return false;
	}

	return true;
    }

    /**
     * Returns the <code>finished</code> state of the underlying output.
     */
    public boolean isFinishedOutput () {
        return finished;
    }

    /**
     * Echoes an output String followed by newline to the underlying OutputStream if not
     * <code>finish()</code>'ed.
     * @see #finished
     */
    protected void output (String data) {
	// Once finished, output is dropped without error. Each write ends with a newline and writes
	// one byte a character (ISO-8859-1).
	if (finished)
	    return;
	try {
	    os.write(data.getBytes("ISO-8859-1"));
	    os.write('\n');
	} catch (IOException ioe) {
	    throw new PrintException(ioe.toString());
	}
    }

    private void removeContext (Graphics frame) {
	Graphics mapped;

	// Follows the chain of mappings from this key and removes the deeper entries first. The walk
	// stops when an entry is null or maps to itself.
	if (contextMap.containsKey(frame)) {
	    mapped = (Graphics)contextMap.get(frame);

	    if (mapped != null && mapped != frame) {
		removeContext(mapped);
	    }
	}

	// Both the entry and its key are cleared.
	contextMap.put(frame, null);
	contextMap.remove(frame);
    }

    public void rotate (double theta) {
	JCDebug.print("JCGraphics",
			"Call to unimplemented rotate(double)\n");
    }

    public void rotate (double theta, double x, double y) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented rotate(double, double, double)\n");
    }

    public void scale (double sx, double sy) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented scale(double, double)\n");
    }

    /**
     * Background color is not supported.
     */
    public void setBackground(Color c) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented setBackgroundColor(Color)\n");
    }

    public void setClip(int x, int y, int width, int height) {
	setClip(new Rectangle2D.Double(x, y, width, height));
    }

    public void setClip (Shape clip) {
	if (clip instanceof Rectangle2D) {
	    Rectangle2D r = (Rectangle2D)clip;
	    // Only rectangular clips reach the subclass. Any other shape throws.
	    setClipPW(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	} else {
	    throw new IllegalArgumentException("setClip:  only Rectangles are supported");
	}
    }

    public abstract void setClipPW(double x, double y, double width, double height);

    /**
     * Sets the current color.  May be <code>null</code>.
     */
    public void setColor(Color c) {
        // A null color is always accepted and marked changed. An equal non-null color does not
        // mark it changed, so no output is repeated.
        if (c == null || !c.equals(this.currentColor)) {
            this.currentColor = c;
            this.colorChanged = true;
        }
    }

    public void setComposite (Composite comp) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented setComposite(Composite)\n");
    }

    /**
     * Forces no output to the underlying output stream.
     */
    public void setFinishedOutput (boolean b) {
        finished = b;
    }

    /**
     * This method is used internally to mark a particular
     * Graphics instance to be the one the application uses to
     * write to the "physical graphics"
     *
     * @see #getFrameRoot()
     */
    public void setFrameRoot () {
	isFrameGraphics = true;
    }

    /**
     * Sets the maximum number of fractional digits in decimal
     * numbers in the output.  For example, if <code>maxDecimalDigits</code>
     * is three, then the number Pi is outputed as "3.142".
     * Default is four (4).
     * @see #getMaxDecimalDigits()
     */
    public void setMaxDecimalDigits (int n) {
	maxDecimalDigits = n;
    }
	
    /**
     * Sets output stream.
     */
    public void setOutputStream (OutputStream os) {
        this.os = os;
    }

    public void setPaint(Paint p) {
	// Non-Color paints are ignored.
	if ( p instanceof Color )
	    setColor((Color)p);
    }

    public void setPaintMode() {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented setPaintMode()\n");
    }

    /**
     * Unimplemented, unsupported.
     */
    public void setRenderingHint(RenderingHints.Key hKey, Object hValue) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented setRenderingHint(Key, Object)\n");
    }

    public void setRenderingHints (Map hints) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented setRenderingHints(Map)\n");
    }

    public void setStroke(Stroke s) {
        // Calls equals on the current stroke, so a null argument is compared rather than
        // dereferenced. After it is stored, though, the next call dereferences null.
        if (!currentStroke.equals(s)) {
            currentStroke = s;
            strokeChanged = true;
        }
    }

    public void setTransform(AffineTransform t) {
        // Stored without copying, so later changes to t by the caller change this context's
        // transform.
        transform = t;
     }

    protected void setWindingRule (int windingRule) {
	this.windingRule = windingRule;
    }

    public void setXORMode(Color c) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented setXORMode(Color)\n");
    }

    public void shear(double shx, double shy) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented shear(double, double)\n");
    }

    public abstract void startContext();

    public String toString () {
	return
		getClass().getName()
		+ "["
		+ "font=" + getFont()
		+ ",color=" + getColor()
		+ "]";
    }

    /**
     * Unimplemented, unsupported.
     */
    public void transform (AffineTransform tx) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented transform(AffineTransform)\n");
    }

    public void translate (double x, double y) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented translate(double, double)\n");
    }

    public void translate (int x, int y) {
        JCDebug.print("JCGraphics",
        		"Call to unimplemented translate(int, int)\n");
    }

    /**
     * Truncates the passed double to a maximum of
     * {@link #maxDecimalDigits}.  It will lose some precision in the
     * floating point representation.
     * @see #maxDecimalDigits
     */
    protected double truncateDecimalDigits (double d) {
	decimalFormat.setMaximumFractionDigits(
	    maxDecimalDigits);
	// Rounds through the text form, so the result is what the output will print. With
	// maxDecimalDigits 4, 3.14159265 formats as "3.1416" and parses back to 3.1416. A whole number
	// formats as "2." because the separator is always shown, and Double.valueOf still reads it as
	// 2.0. The precision is set again on every call, so changes made through setMaxDecimalDigits
	// apply at once.
	return Double.valueOf(decimalFormat.format(d)).doubleValue();
    }

    protected double truncateDecimalDigits (float f) {
	decimalFormat.setMaximumFractionDigits(
	    maxDecimalDigits);
	// Same rounding as the double version. The float is widened first, so its binary error can
	// show in the last kept digit.
	return Double.valueOf(decimalFormat.format(f)).doubleValue();
    }

    /**
     * Updates the parent-child relationship and context of clone graphics.
     */
    protected void updateContext () {
	Graphics pgraphics = null;
	Graphics fgraphics = null;
	Graphics previous = null;

	// Get the page and frame roots
	pgraphics = getPageRoot();
	fgraphics = getFrameRoot();

	if (contextMap.containsKey(pgraphics)) {

	    pgraphics = (Graphics)contextMap.get(pgraphics);

	    if (pgraphics != getPageRoot()
		&& contextMap.containsKey(pgraphics))
	    {
		previous = (Graphics)contextMap.get(pgraphics);
	    } else {
		previous = null;
	    }
	} else {
	    pgraphics = null;
	}

	// If no context change is needed
	if (this == previous && fgraphics == pgraphics) {
	    return;
	}

	// If this page requires a new context
	if (pgraphics == null) {
	    // First drawing on this page: the page root is recorded against the frame root, and the
	    // frame's context is opened unless this instance is the frame root.
	    contextMap.put(getPageRoot(), fgraphics);

	    if (this != fgraphics) {

		// Prepare the context for the new operator(s) using
		// the so-far undefined frames graphic
		((Graphics2DBase)fgraphics).startContext();
	    }
	}

	// If the frame graphic is the same as the previous one
	else if (fgraphics == pgraphics) {

	    // Output terminating operator(s) for the previous
	    // graphics
	    if (previous != pgraphics && previous != null) {
		((Graphics2DBase)previous).endContext();
	    }
	}

	// Graphics objects of graphics instance are not equal
	else 
	{

	    //
	    // Update parent graphic contexts
	    //
	    if (pgraphics != getPageRoot()) {

		Graphics[] fparents = ((Graphics2DBase)fgraphics).buildParentArray();
		Graphics[] pparents = ((Graphics2DBase)pgraphics).buildParentArray();
		int i;

		// Determine where the graphics parents differ
		for (i = 0; i < fparents.length && i < pparents.length; i++) {
		    if (fparents[i] != pparents[i]) break;
		}

		//
		// i = place in stack where stacks differ.  This
		// means the index of i is the start of the
		// offending graphics.  Therefore, i - 1 is the
		// terminating element but is the last common
		// element.  It is also the depth of the last
		// common element starting from depth 0.
		//

		i -= 1; // NOTE:  Change in i
		    
		// If previous and current frame are different
		if (previous != pgraphics && previous != null) {
		    ((Graphics2DBase)previous).endContext();
		}

		// Turn off contexts of parents
		for (int j = pparents.length - 1; j > i; j--) {
		    ((Graphics2DBase)pparents[j]).endContext();
		}

		// Enable contexts of children starting just past the
		// earliest common element, up to the frame root; this
		// instance's own context is started below
		for (int j = i + 1; j < fparents.length; j++) {
		    if (fparents[j] != this)
			((Graphics2DBase)fparents[j]).startContext();
		}
	    } else if (this != fgraphics) {
		// From the page root, the frame's context is opened as
		// on a new page
		((Graphics2DBase)fgraphics).startContext();
	    }
	    // Add mapping
	    contextMap.put(getPageRoot(), fgraphics);

	}

	// Add mapping of frame to this graphics
	contextMap.put(fgraphics, this);

	// Invoke operators to set graphics attributes
	startContext();

	//
	// Force output of all directives that do not have
	// parameters, provided they are called even once.
	// This allows the primary graphic on a new page to
	// jump to the beginning of a context without
	// p.setFont(f), p.dispose() where this is the
	// primary context.
	//

	colorChanged = true;
	// A new context starts without any attribute state, so font, color and stroke must be written
	// again even if the values did not change.
	fontChanged = true;
	strokeChanged = true;
    }

}
