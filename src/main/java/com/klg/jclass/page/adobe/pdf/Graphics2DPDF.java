/*
 * Turns Java2D drawing calls into PDF content-stream operators, written through the owning
 * JCPDFPrinter, which also holds the object numbers, byte offsets and the lists of fonts, images
 * and content streams. Shapes go through drawPath, text through drawString with AFM metrics and
 * pair kerning, and images break the page's content stream to write image objects between two
 * streams. Each drawing method calls startOutput first, which makes this context current and
 * writes any pending colour and stroke. A child context is wrapped in q ... Q by startContext and
 * endContext, while the page's root context writes neither.
 */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.PrintException;
import com.klg.jclass.page.adobe.postscript.CharMetricPS;
import com.klg.jclass.page.adobe.postscript.FontMetricsPS;
import com.klg.jclass.page.adobe.postscript.FontPS;
import com.klg.jclass.page.adobe.postscript.PairKern;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.font.LineMetrics;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The drawing context of a JCPDFPrinter: it writes the content of the pages. y runs down the
 * page from the top-left corner, where beginPage puts the origin, so every y is written negated.
 */
public class Graphics2DPDF extends Graphics2DBase
{
    protected JCPDFPrinter printer;

    public Graphics2DPDF(OutputStream os, JCPDFPrinter printer)
    {
        super(os);
        this.printer = printer;
    }

    /**
     * Intersects the clip with the rectangle.
     */
    public void clipRect(int x, int y, int width, int height)
    {
        // Rectangle2D.intersect writes the result back into r; e.g. clip (0,0,100,100) and rect
        // (50,50,100,100) give (50,50,50,50). With no clip yet, the rectangle is used as it is.
        Rectangle2D r = new Rectangle2D.Double(x, y, width, height);
        if (clipSet)
            Rectangle2D.intersect(r, clip, r);
        setClip(r);
    }

    public void drawArcPW(double x, double y, double width, double height, double startAngle, double arcAngle, int arcType)
    {
        drawPath(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, arcType), "S");
    }

    /**
     * Writes the image as an image XObject drawn into the rectangle. An object cannot sit inside
     * a content stream, so the page's stream ends before the image and a new one follows it. An
     * EPSImage only holds its reader and is not drawn: it keeps its space.
     */
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver obs)
    {
        if (img instanceof EPSImage)
            return true;
        int w = img.getWidth(obs);
        int h = img.getHeight(obs);
        int[] pixels = new int[w * h];
        try
        {
            // Fills pixels row by row in the default ARGB model; the scan width w matches the
            // array's row length.
            new PixelGrabber(img, 0, 0, w, h, pixels, 0, w).grabPixels();
        }
        catch (InterruptedException e)
        {
            // An interrupted grab writes nothing and reports failure.
            return false;
        }
        startOutput();
        // The cm maps the image's unit square onto the rectangle, scaled by width and height and
        // moved to its bottom-left corner. For x=10, y=20, width=100, height=50 the translation is
        // (10, -70). Each image takes the next /Im number.
        output("q " + format(width) + " 0 0 " + format(height) + " " + point(x, y + height) + " cm /Im" + printer.imageNumber++ + " Do Q");
        // Measured before endstream is written, so the length covers only the data of the page
        // stream that is ending.
        long length = printer.getCurrentOffset() - printer.getStreamStart() - 1;
        output("endstream\nendobj");
        // The stream's /Length was written as a reference to the next object number, so the length
        // object must come straight after the stream.
        printer.storeObjectReference(++printer.objectNumber, printer.getCurrentOffset());
        output(printer.objectNumber + " 0 obj\n" + length + "\nendobj");
        // The image object's number goes to xObjectList so the page can name it as a resource.
        printer.storeObjectReference(++printer.objectNumber, printer.getCurrentOffset());
        printer.xObjectList.add(Integer.valueOf(printer.objectNumber));
        printer.imagePresent = true;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Ascii85OutputStream encoder = new Ascii85OutputStream(data);
        try
        {
            // Three bytes per pixel, in R, G, B order, with alpha dropped; write keeps the low 8
            // bits, so 0xFF336699 gives 0x33, 0x66, 0x99.
            for (int i = 0; i < pixels.length; i++)
            {
                encoder.write(pixels[i] >> 16);
                encoder.write(pixels[i] >> 8);
                encoder.write(pixels[i]);
            }
            // Closed before data.size() is read, so the /Length counts all of the encoder's
            // output.
            encoder.close();
            output(printer.objectNumber + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /ASCII85Decode /Length " + data.size() + " >>\nstream");
            // ISO-8859-1 maps each byte to one char, so the encoded bytes pass through unchanged.
            output(data.toString("ISO-8859-1"));
        }
        catch (IOException e)
        {
            throw new PrintException(e.toString());
        }
        output("endstream\nendobj");
        // Opens a new content stream for the rest of the page, listed in contentsList. Its length
        // is again a reference to the object that follows it, and setStreamStart marks where its
        // data begins.
        printer.storeObjectReference(++printer.objectNumber, printer.getCurrentOffset());
        printer.contentsList.add(Integer.valueOf(printer.objectNumber));
        output(printer.objectNumber + " 0 obj\n<< /Length " + (printer.objectNumber + 1) + " 0 R >>\nstream");
        printer.setStreamStart();
        return true;
    }

    public void drawLinePW(double x0, double y0, double x1, double y1)
    {
        drawPath(new Line2D.Double(x0, y0, x1, y1), "S");
    }

    /**
     * Writes the outline of the shape, then the painting operator.
     */
    protected void drawPath(Shape shape, String operator)
    {
        // Called before the path is built, so colour and stroke operators come before the path
        // they apply to.
        startOutput();
        StringBuffer buffer = new StringBuffer();
        double[] c = new double[6];
        // No transform is passed, so the coordinates come out as given; arcs and rounded
        // rectangles arrive as cubic segments.
        for (PathIterator i = shape.getPathIterator(null); !i.isDone(); i.next())
        {
            switch (i.currentSegment(c))
            {
                case PathIterator.SEG_MOVETO:
                    buffer.append(point(c[0], c[1]) + " m ");
                    break;
                case PathIterator.SEG_LINETO:
                    buffer.append(point(c[0], c[1]) + " l ");
                    break;
                case PathIterator.SEG_CUBICTO:
                    buffer.append(point(c[0], c[1]) + " " + point(c[2], c[3]) + " " + point(c[4], c[5]) + " c ");
                    break;
                case PathIterator.SEG_CLOSE:
                    buffer.append("h ");
                    break;
            }
        }
        // S strokes the path; f fills it by the nonzero rule and f* by the even-odd rule.
        output(buffer + operator);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        drawPath(new Polygon(xPoints, yPoints, nPoints), "S");
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        GeneralPath path = new GeneralPath();
        path.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++)
            path.lineTo(xPoints[i], yPoints[i]);
        drawPath(path, "S");
    }

    public void drawRectPW(double x, double y, double width, double height)
    {
        drawPath(new Rectangle2D.Double(x, y, width, height), "S");
    }

    public void drawRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight)
    {
        drawPath(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight), "S");
    }

    /**
     * Draws the string in the standard font that stands for the current font, kerned as
     * FontMetricsPS measures it, and underlined if the attributes ask for it.
     */
    public void drawString(String s, float x, float y)
    {
        FontPS font = getFontPS(getFont());
        String name = font.getName();
        startOutput();
        // A font is added to the document's list on its first use; pageFontList records it again
        // for each page's resources.
        if (!printer.fontList.containsKey(name))
            printer.addFontToList(font);
        printer.pageFontList.put(name, name);
        printer.textPresent = true;
        StringBuffer text = new StringBuffer("[(");
        CharMetricPS last = null;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            CharMetricPS metric = font.getCharMetric(c);
            // A kern pair between the previous glyph and this one closes the string and inserts
            // the negated AFM amount. For "AV" with a kern of -80 this gives [(A) 80 (V)] TJ,
            // moving V left by 80/1000 em.
            PairKern kern = last == null ? null : last.getKernByName(metric.getName());
            if (kern != null)
                text.append(") " + -kern.xAmount + " (");
            // Parentheses and backslashes are escaped because they delimit a PDF literal string.
            if (c == '(' || c == ')' || c == '\\')
                text.append('\\');
            text.append(c);
            last = metric;
        }
        output("BT /" + printer.getFontAbbreviation(name) + " " + font.getSize() + " Tf " + point(x, y) + " Td " + text + ")] TJ ET");
        if (underline)
        {
            FontMetricsPS metrics = new FontMetricsPS(font);
            LineMetrics line = metrics.getLineMetrics(s, this);
            // The underline is a filled rectangle at the underline offset below the baseline, as
            // wide as the AFM width of the string in points.
            fillRectPW(x, y + line.getUnderlineOffset(), metrics.stringWidth(JCUnit.POINTS, font.getSize(), s), line.getUnderlineThickness());
        }
    }

    /**
     * The page root's context is the page itself, which endPage closes.
     */
    public void endContext()
    {
        // This pairs with startContext, which writes no q for the root context either.
        if (parent != null)
            output("Q");
    }

    public void fillArcPW(double x, double y, double width, double height, double startAngle, double arcAngle, int arcType)
    {
        drawPath(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, arcType), "f");
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        drawPath(new Polygon(xPoints, yPoints, nPoints), getWindingRule() == GeneralPath.WIND_EVEN_ODD ? "f*" : "f");
    }

    public void fillRectPW(double x, double y, double width, double height)
    {
        drawPath(new Rectangle2D.Double(x, y, width, height), "f");
    }

    public void fillRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight)
    {
        drawPath(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight), "f");
    }

    protected String format(double d)
    {
        // The value is truncated before it is formatted.
        return decimalFormat.format(truncateDecimalDigits(d));
    }

    /**
     * Returns the metrics of the standard font that stands for the font.
     */
    public FontMetrics getFontMetrics(Font f)
    {
        return new FontMetricsPS(getFontPS(f));
    }

    protected FontPS getFontPS(Font font)
    {
        // FontPS lookups are cached per Java Font, so each distinct font is mapped only once.
        FontPS fontPS = (FontPS)loadedFonts.get(font);
        if (fontPS == null)
        {
            fontPS = FontPS.getFontPS(font);
            loadedFonts.put(font, fontPS);
        }
        return fontPS;
    }

    /**
     * Writes through the printer, which counts the bytes for the stream lengths and the xref.
     */
    protected void output(String data)
    {
        // Output after finished is set is dropped.
        if (!finished)
            printer.output(data);
    }

    protected String point(double x, double y)
    {
        return format(x) + " " + format(-y);
    }

    /**
     * PDF can only narrow a clip, so a context already written starts again with the new one.
     */
    public void setClipPW(double x, double y, double width, double height)
    {
        clip.setRect(x, y, width, height);
        clipSet = true;
        // Only a context already written is restarted; otherwise the new clip is written when the
        // context next starts.
        if (isContextCurrent())
        {
            endContext();
            startContext();
        }
    }

    public void setFont(Font font)
    {
        currentFont = font;
        fontChanged = true;
    }

    /**
     * Writes q, the transform and the clip; the colour and stroke follow with the next output.
     */
    public void startContext()
    {
        // The root context writes no q and no state of its own.
        if (parent == null)
            return;
        output("q");
        if (!transform.isIdentity())
            output(format(transform.getScaleX()) + " " + format(-transform.getShearY()) + " " + format(-transform.getShearX()) + " "
                + format(transform.getScaleY()) + " " + point(transform.getTranslateX(), transform.getTranslateY()) + " cm");
        if (clipSet)
            output(point(clip.getX(), clip.getY()) + " " + format(clip.getWidth()) + " " + format(-clip.getHeight()) + " re W n");
        // The flags force this context's colour, font and stroke to be written on its next output
        // rather than taken from the enclosing state.
        colorChanged = true;
        fontChanged = true;
        strokeChanged = true;
    }

    /**
     * Makes this context the current one, then writes the colour and stroke if they changed.
     */
    protected void startOutput()
    {
        if (!isContextCurrent())
            updateContext();
        if (colorChanged && currentColor != null)
        {
            // Channels go from 0–255 to 0–1 and are set for both fill (rg) and stroke (RG); e.g.
            // 255,128,0 gives 1, about 0.502 and 0.
            String rgb = format(currentColor.getRed() / 255.0) + " " + format(currentColor.getGreen() / 255.0) + " " + format(currentColor.getBlue() / 255.0);
            output(rgb + " rg " + rgb + " RG");
            colorChanged = false;
        }
        // Only a BasicStroke is written; for any other stroke the flag stays set. A null dash
        // array writes [] 0 d, a solid line.
        if (strokeChanged && currentStroke instanceof BasicStroke)
        {
            BasicStroke stroke = (BasicStroke)currentStroke;
            StringBuffer dash = new StringBuffer("[");
            for (int i = 0; stroke.getDashArray() != null && i < stroke.getDashArray().length; i++)
                dash.append(format(stroke.getDashArray()[i]) + " ");
            // The cap and join constants of BasicStroke, 0 to 2, match the PDF J and j codes.
            output(format(stroke.getLineWidth()) + " w " + stroke.getEndCap() + " J " + stroke.getLineJoin() + " j " + dash + "] " + format(stroke.getDashPhase()) + " d");
            strokeChanged = false;
        }
    }

    /**
     * Moves the origin; the clip stays where it is on the page.
     */
    public void translate(double tx, double ty)
    {
        transform.translate(tx, ty);
        // The clip moves opposite to the origin so it stays in place on the page; a clip at x=100
        // with tx=30 becomes x=70.
        clip.setRect(clip.getX() - tx, clip.getY() - ty, clip.getWidth(), clip.getHeight());
        // A context not yet written gets the translation later, through the transform startContext
        // writes.
        if (isContextCurrent())
            output("1 0 0 1 " + point(tx, ty) + " cm");
    }

    public void translate(int x, int y)
    {
        translate((double)x, (double)y);
    }

    /**
     * Scales the coordinates; the clip stays where it is on the page.
     */
    public void scale(double sx, double sy)
    {
        transform.scale(sx, sy);
        // The clip is divided by the scale so it covers the same area of the page in the new
        // units.
        clip.setRect(clip.getX() / sx, clip.getY() / sy, clip.getWidth() / sx, clip.getHeight() / sy);
        if (isContextCurrent())
            output(format(sx) + " 0 0 " + format(sy) + " 0 0 cm");
    }
}
