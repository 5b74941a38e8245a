/*
 * Writes a PDF file line by line to the output stream, numbering each indirect object in order and
 * recording its byte offset so closeDocument can emit the cross-reference table and trailer.
 * openDocument must come first: it writes the header, reserves object numbers for the root page
 * tree node and the first leaf node, and writes the shared font encoding. Each page is framed by
 * beginPage, which opens a content stream, and endPage, which closes it and writes the stream
 * length, any fonts not yet written and the page object with its resources. Pages of equal size
 * share a leaf Pages node; a size change writes the finished leaf and starts another, and
 * closeDocument writes the last leaf, the root, the catalog and the info dictionary.
 */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.adobe.postscript.CharMetricPS;
import com.klg.jclass.page.adobe.postscript.FontPS;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
* The base Adobe PDF device implementation. This class holds
* the common code for writing files in PDF format.
*/
public class JCPDFPrinter extends JCPrinter {

    /**
     * Pairs an object number with the byte offset where that object starts; ordering by number
     * lets closeDocument sort the list into cross-reference order.
     */
    protected class AcroReference implements Comparable
    {
        protected int number;
        protected long offset;

        public AcroReference()
        {
        }

        public AcroReference(int number, long offset)
        {
            this.number = number;
            this.offset = offset;
        }

        public int compareTo(Object ref)
        {
            AcroReference compRef = (AcroReference)ref;
            // Subtraction is enough here because object numbers are small positive ints.
            return number - compRef.number;
        }
    }

    /**
     * Last object number handed out; each new object takes ++objectNumber, so numbers run from 1
     * without gaps.
     */
    protected int objectNumber;

    /**
     * Root Pages node, object 1 after openDocument; it is written last, since its count sums all
     * leaves.
     */
    protected int rootPagesReference;

    protected int totalPageCount = 0;

    /**
     * Leaf Pages node that receives the pages now being written; its number is reserved before the
     * node itself is output.
     */
    protected int pagesReference;

    /**
     * Object number of the shared Encoding object that every font dictionary points to.
     */
    protected int encodingObj;

    /**
     * Running count of bytes written through output, used as the offset of the next object.
     */
    protected long fileOffset;

    /**
     * Offset just past the stream keyword line of the open content stream.
     */
    protected long contentsStart;

    /**
     * One AcroReference per written object, in write order until closeDocument sorts it.
     */
    protected Vector referenceList = new Vector();

    /**
     * Page object numbers under the current leaf Pages node.
     */
    protected Vector pageList = new Vector();

    /**
     * Finished leaf Pages node numbers, the kids of the root node.
     */
    protected Vector pagesList = new Vector();

    /**
     * Image object numbers for the current page; position i becomes the resource name /Im followed
     * by i.
     */
    protected Vector xObjectList = new Vector();

    protected int imageNumber;

    /**
     * Color space object numbers for the current page, named /CS followed by their position.
     */
    protected Vector colorSpaceList = new Vector();

    /**
     * Content stream object numbers for the current page, listed in its Contents array.
     */
    protected Vector contentsList = new Vector();

    /**
     * Fonts used anywhere in the document, keyed by name; each entry's number stays -1 until its
     * font objects are written.
     */
    protected Hashtable fontList = new Hashtable();

    /**
     * Fonts used on the current page; its values are the names used as keys into fontList.
     */
    protected Hashtable pageFontList = new Hashtable();

    /**
     * Page segment corners, not size: width and height hold the right and top edges, the form
     * CropBox expects.
     */
    protected Rectangle2D bounds = new Rectangle2D.Double();

    /**
     * Per-page flags that pick the ProcSet entries in endPage; beginPage clears all four.
     */
    protected boolean textPresent = false;

    protected boolean imagePresent = false;

    protected boolean maskPresent = false;

    protected boolean indexImage = false;

    /**
     * Size of the pages in the current leaf Pages node; null until the first page.
     */
    protected Rectangle2D oldPageSize = null;

    /**
    * The JCPDFPrinter constructor.
    * @param os         The <code>java.io.OutputStream</code> to send output to.
    */
    public JCPDFPrinter(OutputStream os)
    {
       this.os = os;
       FontPS.getAllFonts();
    }

    /**
    * The JCPDFPrinter constructor. This variation allows a user-defined <code>FontParser</code> that loads a list of font names.
    * @param os         The <code>java.io.OutputStream</code> to send output to.
    * @param fontParser     The user-defined FontParser that loads a list of Font names.
    * @param fontArchive       User-defined string.
    * @param extension       User-defined string.
    * @param str3       User-defined string.
    */
    public JCPDFPrinter (OutputStream os, FontParser fontParser, String fontArchive, String extension, String str3)
    {
        this.os = os;
        FontPS.getAllFonts(fontParser, fontArchive, extension, str3);

    }




    protected void addFontToList(FontPS font)
    {
        // Abbreviations run F1, F2 and so on in the order fonts are added; the number -1 marks a
        // font whose PDF objects endPage has yet to write.
        String abbrev = "F" + (fontList.size() + 1);
        AcroFontEntry entry = new AcroFontEntry();
        entry.font = font;
        entry.name = font.getName();
        entry.abbrev = abbrev;
        entry.number = -1;
        fontList.put(entry.name, entry);
    }




    /**
    * Begin output for a single page/screen in the output document.
    * @param pageSegment A <code>Rectangle2D</code> that represents the bounds of this block of the image (the docBounds parameter from
    * openDocument is constant for all blocks for a given image).
    * @param count  The page number/count in the output document.
    */
    public void beginPage (Rectangle2D pageSegment, int count)
    {
        super.beginPage(pageSegment, count);
        // A new page size closes the current leaf, since MediaBox is set per leaf: the leaf is
        // written with the pages so far, recorded as a kid of the root, and a fresh number is
        // reserved for the next leaf.
        if (pageChanged(pageSegment))
        {
            writePagesObject(pagesReference, pageList, rootPagesReference, oldPageSize);
            pageList.clear();
            pagesList.add(new Integer(pagesReference));
            pagesReference = ++objectNumber;
            oldPageSize = (Rectangle2D)pageSegment.clone();
        }
        // Resource lists and ProcSet flags describe one page only, so they start empty.
        xObjectList.clear();
        colorSpaceList.clear();
        contentsList.clear();
        pageFontList.clear();
        imageNumber = 0;
        imagePresent = false;
        indexImage = false;
        maskPresent = false;
        textPresent = false;
        storeObjectReference(++objectNumber, getCurrentOffset());
        contentsList.add(new Integer(objectNumber));
        StringBuffer tempBuf = new StringBuffer();
        tempBuf.append(objectNumber);
        tempBuf.append(" 0 obj\n");
        tempBuf.append("<< /Length ");
        // The length is an indirect object taking the next number, which endPage allocates right
        // after endstream once the length is known.
        tempBuf.append((objectNumber + 1));
        tempBuf.append(" 0 R >>\n");
        tempBuf.append("stream");
        output(tempBuf.toString());
        // Marks the offset after the stream line; endPage measures the stream from here.
        setStreamStart();
        // This q is matched by the Q in endPage, so the translation and clip apply to this page
        // only.
        output("q");
        tempBuf = new StringBuffer();
        // Moves the origin to the segment's top-left corner; a segment at 0,0 sized 612 by 792
        // writes 1 0 0 1 0.0 792.0 cm.
        tempBuf.append("1 0 0 1 ");
        tempBuf.append(pageSegment.getX());
        tempBuf.append(" ");
        tempBuf.append(pageSegment.getHeight() + pageSegment.getY());
        tempBuf.append(" cm");
        output(tempBuf.toString());
        tempBuf = new StringBuffer();
        // Clips to the segment, drawn downward from the new origin by the negative height; n ends
        // the path without painting it.
        tempBuf.append("0 0 ");
        tempBuf.append(pageSegment.getWidth());
        tempBuf.append(" ");
        tempBuf.append(-pageSegment.getHeight());
        tempBuf.append(" re W n");
        output(tempBuf.toString());
        // Stores corners: a segment at 10,20 sized 100 by 200 gives 10, 20, 110, 220.
        bounds.setRect(pageSegment.getX(), pageSegment.getY(), pageSegment.getWidth() + pageSegment.getX(), pageSegment.getHeight() + pageSegment.getY());
    }




    /**
    * Close and flush a document.
    * @param docBounds A <code>Rectangle2D</code> representing the bounds for the image.
    */
    public void closeDocument(Rectangle2D docBounds)
    {
        // The page tree comes first because it writes the last leaf and then the root, whose count
        // sums all leaves.
        writePagesTree(docBounds);
        StringBuffer tempBuf;
        storeObjectReference(++objectNumber, getCurrentOffset());
        int rootReference = objectNumber;
        output(objectNumber + " 0 obj\n<<");
        output("/Type /Catalog");
        output("/Pages " + rootPagesReference + " 0 R");
        output(">> \nendobj");
        storeObjectReference(++objectNumber, getCurrentOffset());
        int infoReference = objectNumber;
        output(objectNumber + " 0 obj\n<<");
        output("/Creator (Northwind Labs' PageLayout 4.x)");
        Calendar calendar = new GregorianCalendar();
        tempBuf = new StringBuffer();
        tempBuf.append("/CreationDate (D:");
        // Formats the current time as a four-digit year followed by month, day, hour, minute and
        // second, two digits each.
        tempBuf.append(String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", calendar));
        tempBuf.append(") ");
        output(tempBuf.toString());
        output(">> \nendobj");
        // startxref must give the offset of the xref keyword, so it is read before that line is
        // written.
        long xrefOffset = fileOffset;
        output("xref");
        // Entry 0 is the fixed head of the free list; the trailing space, with the line end output
        // adds, makes each entry 20 bytes.
        output("0 " + (objectNumber + 1) + "\n0000000000 65535 f ");
        // Sorting by object number puts object i at index i-1; this relies on each number from 1
        // to objectNumber being stored exactly once.
        Collections.sort(referenceList);
        for(int i = 0; i < objectNumber; i++)
        {
            AcroReference reference = (AcroReference)referenceList.elementAt(i);
            // pad10 gives the ten-digit offset each entry needs, such as 0000001234.
            output(pad10(reference.offset) + " 00000 n ");
        }
        output("trailer\n<<\n/Size " + (objectNumber + 1));
        output("/Root " + rootReference + " 0 R");
        output("/Info " + infoReference + " 0 R");
        output(">>");
        output("startxref\n" + xrefOffset + "\n%%EOF");
        super.closeDocument(docBounds);
        graphics.dispose();
    }




    /**
    * End output for a single page/screen in the output document.
    * @param pageSegment A <code>Rectangle2D</code> that represents the bounds of this block of the image (the docBounds parameter from
    * openDocument is constant for all blocks for a given image).
    */
    public void endPage(Rectangle2D pageSegment)
    {
        StringBuffer buffer;
        output("Q");
        // Bytes from after the stream line to before endstream, less the line end written after
        // the last content line: with contentsStart 100 and fileOffset 160 after Q, the length is
        // 59.
        int streamLength = (int)((fileOffset - contentsStart) - 1L);
        output("endstream\nendobj");
        storeObjectReference(++objectNumber, getCurrentOffset());
        // Written as the next object, the number beginPage put in /Length.
        output(objectNumber + " 0 obj\n" + streamLength + "\nendobj");
        String key;
        // Font objects go here, outside the stream, only for fonts whose number is still -1, so
        // each font is written once per document and later pages reuse its number.
        for(Enumeration em = pageFontList.elements(); em.hasMoreElements();)
        {
            key = (String)em.nextElement();
            AcroFontEntry entry = (AcroFontEntry)fontList.get(key);
            if(entry.number == -1)
                writeFontDescription(entry);
        }
        storeObjectReference(++objectNumber, getCurrentOffset());
        // Page object numbers collect in pageList until the leaf Pages node is written.
        pageList.add(new Integer(objectNumber));
        output(objectNumber + " 0 obj\n<<\n/Type /Page");
        buffer = new StringBuffer();
        // bounds already holds corners, so these four values are left, bottom, right and top.
        buffer.append("/CropBox [ ");
        buffer.append(bounds.getX());
        buffer.append(" ");
        buffer.append(bounds.getY());
        buffer.append(" ");
        buffer.append(bounds.getWidth());
        buffer.append(" ");
        buffer.append(bounds.getHeight());
        buffer.append(" ] ");
        output(buffer.toString());
        // The leaf number is already reserved, though the leaf itself is written later.
        output("/Parent " + pagesReference + " 0 R");
        output("/Resources <<");
        int count = xObjectList.size();
        int index;
        if(count > 0)
        {
            output("/XObject <<");
            for(int i = 0; i < count; i++)
            {
                index = ((Integer)xObjectList.elementAt(i)).intValue();
                // Resource names follow list position, so the content stream must refer to an
                // image by its index in xObjectList.
                output("/Im" + i + " " + index + " " + "0 R");
            }
            output(">>");
        }
        count = colorSpaceList.size();
        if(count > 0)
        {
            output("/ColorSpace <<");
            for(int i = 0; i < count; i++)
            {
                index = ((Integer)colorSpaceList.elementAt(i)).intValue();
                output("/CS" + i + " " + index + " " + " 0 R");
            }
            output(">>");
        }
        if(pageFontList.size() > 0)
        {
            output("/Font <<");
            String s;
            // The loop's update clause writes each font after the body reads its name, mapping the
            // abbreviation to the font's object number.
            for(Enumeration enumeration = pageFontList.elements(); enumeration.hasMoreElements(); output("/" + ((AcroFontEntry)fontList.get(s)).abbrev + " " + ((AcroFontEntry)fontList.get(s)).number + " " + "0 R"))
                s = (String)enumeration.nextElement();

            output(">>");
        }
        buffer = new StringBuffer();
        // ProcSet names the procedure sets the page needs: Text for text, ImageC for color images,
        // ImageB for masks and ImageI for indexed images.
        buffer.append("/ProcSet [ /PDF ");
        if(textPresent)
            buffer.append(" /Text ");
        if(imagePresent)
            buffer.append(" /ImageC ");
        if(maskPresent)
            buffer.append(" /ImageB ");
        if(indexImage)
            buffer.append(" /ImageI ");
        buffer.append("]");
        output(buffer.toString());
        output(">>");
        count = contentsList.size();
        if(count > 0)
        {
            // Contents lists every content stream of the page in order; beginPage adds one, so the
            // array has at least that entry.
            output("/Contents [");
            for(int i = 0; i < count; i++)
            {
                index = ((Integer)contentsList.elementAt(i)).intValue();
                output(index + " 0 R");
            }
            output("]");
        }
        output(">>\nendobj");
        super.endPage(pageSegment);
    }




    /**
     * Offsets come from counting output bytes, not from the stream.
     */
    protected long getCurrentOffset()
    {
        return fileOffset;
    }




    /**
     * The name must have been added through addFontToList; otherwise fontList gives null and
     * reading abbrev throws a NullPointerException.
     */
    protected String getFontAbbreviation(String name)
    {
        return ((AcroFontEntry)fontList.get(name)).abbrev;
    }




    /**
    * Returns the Graphics2DPDF context, creating it on first use.
    * @return The Graphics2DPDF context as a <code>Graphics</code> object.
    *
    */
    public Graphics getGraphics()
    {
        // Created once and reused; setFrameRoot is called only on creation.
        if (graphics == null)
        {
	        graphics = new Graphics2DPDF(os, this);
		    ((Graphics2DBase)graphics).setFrameRoot();
        }
	    return graphics;
    }




    protected long getStreamStart()
    {
        return contentsStart;
    }




    /**
     * Tests if the given font name is a base PDF font.
     * @param fontName The PDF font name for testing.
     */
    public boolean isBaseFont(String fontName)
    {
        // Splits at the first hyphen into a family and a style, so Helvetica-BoldOblique gives
        // Helvetica and BoldOblique.
        String baseName = fontName;
        String fontType = null;


        if (fontName.indexOf('-') != -1)
        {
            fontType = fontName.substring(fontName.indexOf('-') + 1,
                fontName.length()); 

            baseName = fontName.substring(0, fontName.indexOf('-')); 
        }

        // Courier and Helvetica count bare or with Bold, Oblique or BoldOblique, so Courier-Italic
        // returns false.
        if (baseName.equals("Courier") ||
            baseName.equals("Helvetica"))
        {
            if ((fontType == null) ||
                fontType.equals("Bold") ||
                fontType.equals("Oblique") ||
                fontType.equals("BoldOblique"))
            {
                return true;
            }   
        }
        else if (baseName.equals("Times")) 
        {
            // Times needs a style, so plain Times returns false while Times-Roman returns true.
            if ((fontType != null) &&
                (fontType.equals("Roman") ||
                fontType.equals("Bold") ||
                fontType.equals("Italic") ||
                fontType.equals("BoldItalic")))
            {
                return true;
            }  
        }  
        else if (baseName.equals("Symbol") ||
                 baseName.equals("ZapfDingbats"))
        {
            return true;
        }

        return false;
    }




    /**
    * Returns whether device can scale an image or not.
    * @return True if image will be scaled, False if it will be tiled.
    */
    public boolean isImageScalable()
    {
        return true;
    }




    /**
    * Open an output stream for a document.
    * @param docBounds A <code>Rectangle2D</code> that represents the bounds for the image.
    */
    public void openDocument(Rectangle2D docBounds)
    {
        // Every per-document list and counter is reset, so one printer can write several documents
        // in turn.
        super.openDocument(docBounds);
        referenceList.clear();
        pageList.clear();
        pagesList.clear();
        xObjectList.clear();
        colorSpaceList.clear();
        contentsList.clear();
        fontList.clear();
        pageFontList.clear();
        fileOffset = 0;
        totalPageCount = 0;
        oldPageSize = null;
        // The second header line holds non-ASCII characters, the usual sign that the file carries
        // binary data; output counts each as one byte.
        output("%PDF-1.1\n%\u00e2\u00e3\u00cf\u00d3");
        objectNumber = 0;
        // Object 1 is the root Pages node and object 2 the first leaf; both are written at close,
        // and their offsets are stored then.
        rootPagesReference = ++objectNumber;
        pagesReference = ++objectNumber;
        // The encoding becomes object 3, which every font dictionary refers to.
        writeFontEncoding();
        encodingObj = objectNumber;
    }




    /**
     * The +1 counts the line end added to each line; each character is written as one byte.
     */
    protected void output(String s)
    {
        fileOffset += s.length() + 1;
        super.output(s);
    }




    protected String pad10(long num)
    {
        // Adds leading zeros up to ten digits; a number already ten or more digits long is
        // returned unchanged.
        StringBuffer digits = new StringBuffer(Long.toString(num));
        for(int i = digits.length(); i < 10; i++)
            digits.insert(0, 0);

        return digits.toString();
    }




    protected boolean pageChanged(Rectangle2D activeBounds)
    {
        // The first page only records its size and never counts as a change, so the first leaf
        // stays open.
        if(oldPageSize == null)
        {
            oldPageSize = (Rectangle2D)activeBounds.clone();
            return false;
        }
        return !oldPageSize.equals(activeBounds);
    }




    protected void setStreamStart()
    {
        contentsStart = fileOffset;
    }




    /**
    * Performs no setup for this device.
    */
    public void setup()
    {
    }




    /**
     * Only records the pair; closeDocument turns the list into the cross-reference table.
     */
    protected void storeObjectReference(int number, long fileOffset)
    {
        AcroReference reference = new AcroReference();
        reference.number = number;
        reference.offset = fileOffset;
        referenceList.add(reference);
    }




    protected void writeFontDescription(AcroFontEntry fontEntry)
    {
        // firstChar starts above and lastChar below any code, so the first coded metric sets both;
        // widths defaults to the space width for codes the font leaves out.
        int firstChar = 256;
        int lastChar = -1;
        int widths[] = new int[256];
        int flags = 0;
        FontPS font = null;
        CharMetricPS metric = null;
        int lineLen = 0;
        // The font dictionary takes this number; the descriptor and widths array follow as the
        // next two objects, which the references below rely on.
        storeObjectReference(++objectNumber, getCurrentOffset());
        fontEntry.number = objectNumber;
        StringBuffer buffer = new StringBuffer();
        buffer.append(objectNumber);
        buffer.append(" 0 obj\n<<");
        output(buffer.toString());
        output("/Type /Font\n/Subtype /Type1");
        buffer = new StringBuffer();
        buffer.append("/Name /");
        buffer.append(fontEntry.abbrev);
        buffer.append("\n/BaseFont /");
        buffer.append(fontEntry.name);
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/Encoding ");
        buffer.append(encodingObj);
        buffer.append(" 0 R");
        output(buffer.toString());
        // Base fonts get no descriptor or widths, so the dictionary ends after the encoding.
        if (isBaseFont(fontEntry.name))
        {
            output(">>\nendobj");
            return;
        }
        buffer = new StringBuffer();
        buffer.append("/FontDescriptor ");
        buffer.append(objectNumber + 1);
        buffer.append(" 0 R");
        output(buffer.toString());
        font = fontEntry.font;
        metric = font.getCharMetric(' ');
        int spaceWidth = metric.getWx();
        for(int i = 0; i < 256; i++)
            widths[i] = spaceWidth;

        int num = font.charMetricList.length;
        for(int i = 0; i < num; i++)
        {
            metric = font.charMetricList[i];
            // Metrics with code -1 are skipped, as they have no slot in the widths array.
            if(metric.getCode() == -1)
                continue;
            if(metric.getCode() < firstChar)
                firstChar = metric.getCode();
            if(metric.getCode() > lastChar)
                lastChar = metric.getCode();
            widths[metric.getCode()] = metric.getWx();
        }

        buffer = new StringBuffer();
        buffer.append("/FirstChar ");
        buffer.append(firstChar);
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/LastChar ");
        buffer.append(lastChar);
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/Widths ");
        buffer.append(objectNumber + 2);
        buffer.append(" 0 R");
        output(buffer.toString());
        output(">>\nendobj");
        storeObjectReference(++objectNumber, getCurrentOffset());
        buffer = new StringBuffer();
        buffer.append(objectNumber);
        buffer.append(" 0 obj\n<<");
        output(buffer.toString());
        output("/Type /FontDescriptor");
        buffer = new StringBuffer();
        buffer.append("/Ascent ");
        buffer.append(font.getAscender());
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/CapHeight ");
        buffer.append(font.getCapHeight());
        output(buffer.toString());
        buffer = new StringBuffer();

        buffer.append("/Descent ");
        buffer.append(font.getDescender());
        output(buffer.toString());
        double stemV;
        // Descriptor bits: 1 fixed pitch, 4 symbolic, 0x20 nonsymbolic, 0x40 italic, 0x40000 force
        // bold. A font other than Symbol or ZapfDingbats with italic angle -12 and Bold in its
        // name gets 0x20 | 0x40 | 0x40000, or 262240.
        if(font.isFixedPitch())
            flags |= 1;
        if(font.getName().equals("Symbol") || font.getName().equals("ZapfDingbats"))
            flags |= 4;
        else
            flags |= 0x20;
        if(font.getEncodingScheme().equals("AdobeStandardEncoding"))
            flags |= 0x20;
        if(Math.abs(font.getItalicAngle()) > 4F)
            flags |= 0x40;
        if(font.getName().indexOf("Bold") != -1)
            flags |= 0x40000;
        buffer = new StringBuffer();
        buffer.append("/Flags ");
        buffer.append(flags);
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/FontBBox [ ");
        buffer.append(font.getFontBBox().llx);
        buffer.append(" ");
        buffer.append(font.getFontBBox().lly);
        buffer.append(" ");
        buffer.append(font.getFontBBox().urx);
        buffer.append(" ");
        buffer.append(font.getFontBBox().ury);
        buffer.append(" ]");
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/FontName /");
        buffer.append(font.getName());
        output(buffer.toString());
        buffer = new StringBuffer();
        buffer.append("/ItalicAngle ");
        buffer.append((int)font.getItalicAngle());
        output(buffer.toString());
        // The stem width is estimated from the box of '!', less its slant for an italic font
        metric = font.getCharMetric('!');
        stemV = metric.getCharBBox().urx - metric.getCharBBox().llx;
        if(font.getItalicAngle() != 0.0F)
            stemV -= (double)(metric.getCharBBox().ury - metric.getCharBBox().lly) * Math.tan(Math.toRadians(Math.abs(font.getItalicAngle())));
        // With the '!' box spanning x 10 to 100 at italic angle 0, StemV is 100 - 10 - 4, so 86.
        stemV -= 4D;
        output("/StemV " + (int)stemV);
        output(">>\nendobj");
        storeObjectReference(++objectNumber, getCurrentOffset());
        buffer = new StringBuffer();
        buffer.append(objectNumber);
        buffer.append(" 0 obj");
        output(buffer.toString());
        output("[");
        lineLen = 0;
        buffer = new StringBuffer();
        // Widths go out 16 to a line from firstChar to lastChar; the last, partial line is flushed
        // after the loop.
        for(int i = firstChar; i <= lastChar; i++)
        {
            buffer.append(widths[i]);
            lineLen++;
            if(lineLen % 16 == 0)
            {
                output(buffer.toString());
                buffer.delete(0, buffer.length());
            } else
            {
                buffer.append(" ");
            }
        }

        output(buffer.toString());
        output("]");
        output("endobj");
    }




    protected void writeFontEncoding()
    {
        StringBuffer buffer;
        // Written once per document, right after the two Pages numbers are reserved.
        storeObjectReference(++objectNumber, getCurrentOffset());
        buffer = new StringBuffer();
        buffer.append(objectNumber);
        buffer.append(" 0 obj\n<<");
        output(buffer.toString());
        output("/Type /Encoding \n/BaseEncoding /WinAnsiEncoding");
        // Differences replaces single WinAnsi codes: each number starts a run, and the glyph names
        // after it fill consecutive codes.
        output("/Differences [");
        output("39 /quoteright 45 /minus 96 /quoteleft");
        output("127 /.notdef /.notdef /.notdef /.notdef /.notdef /.notdef");
        output("   /.notdef /.notdef /.notdef /.notdef /.notdef /.notdef");
        output("   /.notdef /.notdef /.notdef /.notdef /.notdef");
        output("144 /dotlessi /grave /acute /circumflex /tilde /macron /breve");
        output("   /dotaccent /dieresis");
        output("153 /.notdef");
        output("154 /ring /cedilla");
        output("156 /.notdef");
        output("157 /hungarumlaut /ogonek /caron ]");
        output(">>\nendobj");
    }




    protected void writePagesObject(int objectReference, Vector pageReferences, int parentReference, Rectangle2D pageSize)
    {
        StringBuffer buffer;
        // The object number was reserved earlier, so its offset is stored now, when the node is
        // actually written.
        storeObjectReference(objectReference, getCurrentOffset());
        buffer = new StringBuffer();
        buffer.append(objectReference);
        buffer.append(" 0 obj");
        output(buffer.toString());
        output("<<\n/Type /Pages\n/Kids [");
        int count = pageReferences.size();
        for(int i = 0; i < count; i++)
        {
            int ref = ((Integer)pageReferences.elementAt(i)).intValue();
            output(ref + " 0 R");
        }

        // A leaf counts its own kids and adds them to totalPageCount; the root, with parent 0,
        // reports that total, so it must be written after every leaf.
        if(parentReference != 0)
        {
            output("]\n/Count " + count);
            totalPageCount += count;
        } else
        {
            output("]\n/Count " + totalPageCount);
        }
        if(parentReference != 0)
            output("/Parent " + parentReference + " 0 R");
        // MediaBox is written as corners, from x and y to x plus width and y plus height; the root
        // passes null and gets none.
        if(pageSize != null)
        {
            buffer = new StringBuffer();
            buffer.append("/MediaBox [ ");
            buffer.append(pageSize.getX());
            buffer.append(" ");
            buffer.append(pageSize.getY());
            buffer.append(" ");
            buffer.append(pageSize.getWidth() + pageSize.getX());
            buffer.append(" ");
            buffer.append(pageSize.getHeight() + pageSize.getY());
            buffer.append(" ]");
            output(buffer.toString());
        }
        output(">>\nendobj");
    }




    protected void writePagesTree(Rectangle2D docBounds)
    {
        // The last leaf takes the pages written since the previous size change.
        writePagesObject(pagesReference, pageList, rootPagesReference, docBounds);
        pagesList.add(new Integer(pagesReference));
        writePagesObject(rootPagesReference, pagesList, 0, null);
    }

    /**
     * Per-font record: the metrics, the PDF font name, the resource abbreviation and the object
     * number, which stays -1 until the font is written.
     */
    protected class AcroFontEntry
    {
        protected FontPS font;

        protected String name;

        protected String abbrev;

        protected int number;
    }

}
