package com.klg.jclass.page;

import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.util.JCDebug;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
* The Page is the representation of an individual page of a document.  Each
* instance in the document may hold a different set of frames.  A Page
* object holds all the frames required on a page, both those  that are
* flowed through the document, and those that merely exist once in the
* document.
*/
public class JCPage extends PageArea {

    protected int pageNumber;

    /**
    * List of frames for flowing
    */
    protected List flowFrameList;

    /**
    * Reference to the default template used for this object when content
    * flows onto a new page.
    */
    protected JCPage flowPageTemplate;

    /**
    * Reference to the default template used for this object when content
    * flows into a new section.
    */
    protected JCPage flowSectionTemplate;

    /**
     * New pages are printable document pages unless setPageType changes this.
     */
    protected int pageType = PAGE_TYPE_DOCUMENT;

    /**
    * Text name of the template this page is to be used for
    */
    protected String templateName;

    /**
    * True if the page is used to start a new section
    */
    protected boolean firstTemplate = false;

    /**
     * Zero is ORIENTATION_AUTOMATIC.
     */
    protected int orientation = ORIENTATION_AUTOMATIC;

    /**
    * Identifies this page as a template page for a section.
    */
    public final static int PAGE_TYPE_TEMPLATE = 1;

    /**
    * Identifies this page as one which is printable.
    */
    public final static int PAGE_TYPE_DOCUMENT = 2;

    public final static int PAGE_TYPE_TEAR_OFF = 3;

    /**
     * Set only by delete().
     */
    public final static int PAGE_TYPE_DELETED = 4;

    public final static int ORIENTATION_AUTOMATIC = 0;

    public final static int ORIENTATION_PORTRAIT = 1;

    public final static int ORIENTATION_LANDSCAPE = 2;

    /**
     * Every constructor starts with page number 0 and an empty flow list.
     */
    public JCPage() {
        super();
        pageNumber = 0;
        flowFrameList = new Vector();
    }

    /**
    * @param doc   JCDocument to which the page belongs.
    */
    public JCPage(JCDocument doc) {
        super(doc);
        pageNumber = 0;
        flowFrameList = new Vector();
    }

    /**
    * @param n Name of the page.
    */
    public JCPage(String n) {
        super(n);
        pageNumber = 0;
        flowFrameList = new Vector();
    }

    public JCPage(String n, JCDocument doc) {
        super(n,doc);
        pageNumber = 0;
        flowFrameList = new Vector();
    }

    public JCPage(String n, JCDocument doc, JCPage page) {
        super(n, doc, page.location, page.size);
        pageNumber = 0;
        Iterator iter;
        JCFrame frame;
        Color color;
        PageArea stencil;
        // The new page records the source page's name as its template name.
        templateName    = new String(page.name.toString());
        orientation        = page.orientation;
        flowPageTemplate    = page.flowPageTemplate;
        flowSectionTemplate    = page.flowSectionTemplate;
        if (page.color != null) {
            setColor(page.color);
        }
        JCDebug.print("page","\tcopying frame list:\n");
        iter = page.frameList.iterator();
        while (iter.hasNext()) {
            frame = (JCFrame)iter.next();
            if (JCDebug.isEnabled()) {
                color = frame.getColor();
                JCDebug.print("page","\t\t\""+frame.getName()+"\"");
                if (color != null)
                    JCDebug.print("page","("+color.toString()+")\n");
                else
                    JCDebug.print("page","(transparent)\n");
            }
            // Each frame is cloned, so the new page gets its own frames; they are then attached to
            // this page and the given document.
            JCFrame f = (JCFrame)frame.clone();
            f.setDocument(doc);
            f.setPage(this);
            frameList.add(f);
            if (JCDebug.isEnabled()) {
                // Reads back the frame just added, only to log its name and colour.
                stencil = (JCFrame)frameList.get(frameList.size()-1);
                color = stencil.getColor();
                JCDebug.print("page","\t\t\t\""+stencil.getName()+"\"\n");
                if (color != null)
                    JCDebug.print("page","("+color.toString()+")\n");
                else
                    JCDebug.print("page","(transparent)\n");
            }
        }
        JCDebug.print("page","\tadding to flow list:\n");
        PageArea flowFrame, stencilFrame;
        // Flow frames are matched by name, so two frames sharing a name in the source page both
        // resolve to whatever stringToFrame returns for that name.
        iter = page.flowFrameList.iterator();
        // This constructor has not yet set the flow list, so a fresh one is created before the
        // loop fills it.
        flowFrameList = new Vector();
        while (iter.hasNext()) {
            flowFrame = (JCFrame)iter.next();
            JCDebug.print("page","\t\t\""+flowFrame.getName()+"\"\n");
            // Looked up by name in this page's frame list, which must already hold the clones, so
            // the flow list points at this page's own frames rather than the source page's.
            stencilFrame = this.stringToFrame(flowFrame.getName());
            JCDebug.print("page","\t\tgot \""+stencilFrame.getName()+"\"\n");
            flowFrameList.add(stencilFrame);
        }
    }

    public JCPage(String n, JCDocument doc, JCUnit.Point l, JCUnit.Dimension s) {
        super(n, doc, l, s);
        pageNumber = 0;
        flowFrameList = new Vector();
    }

    public JCPage(String n, JCPage page) {
        super(n, page.location, page.size);
        pageNumber = 0;
        Iterator iter;
        JCFrame frame;
        Color color;
        PageArea stencil;
        templateName    = new String(page.name.toString());
        orientation        = page.orientation;
        flowPageTemplate    = page.flowPageTemplate;
        flowSectionTemplate    = page.flowSectionTemplate;
        if (page.color != null) {
            setColor(page.color);
        }
        JCDebug.print("page","\tcopying frame list:\n");
        iter = page.frameList.iterator();
        while (iter.hasNext()) {
            frame = (JCFrame)iter.next();
            if (JCDebug.isEnabled()) {
                color = frame.getColor();
                JCDebug.print("page","\t\t\""+frame.getName()+"\"");
                if (color != null)
                    JCDebug.print("page","("+color.toString()+")\n");
                else
                    JCDebug.print("page","(transparent)\n");
            }
            // Here clones are only attached to this page; setDocument is not called on them.
            JCFrame f = (JCFrame)frame.clone();
            f.setPage(this);
            frameList.add(f);
            if (JCDebug.isEnabled()) {
                stencil = (JCFrame)frameList.get(frameList.size()-1);
                color = stencil.getColor();
                JCDebug.print("page","\t\t\t\""+stencil.getName()+"\"\n");
                if (color != null)
                    JCDebug.print("page","("+color.toString()+")\n");
                else
                    JCDebug.print("page","(transparent)\n");
            }
        }
        JCDebug.print("page","\tadding to flow list:\n");
        PageArea flowFrame, stencilFrame;
        iter = page.flowFrameList.iterator();
        flowFrameList = new Vector();
        while (iter.hasNext()) {
            flowFrame = (JCFrame)iter.next();
            JCDebug.print("page","\t\t\""+flowFrame.getName()+"\"\n");
            // Same name lookup as the document constructor: it must run after all clones are in
            // the frame list.
            stencilFrame = this.stringToFrame(flowFrame.getName());
            JCDebug.print("page","\t\tgot \""+stencilFrame.getName()+"\"\n");
            flowFrameList.add(stencilFrame);
        }
    }

    public JCPage(String n, JCUnit.Point l, JCUnit.Dimension s) {
        super(n, l, s);
        pageNumber = 0;
        flowFrameList = new Vector();
    }

    /**
    * Deletes this JCPage object.  Assigns null to the pages contained
    * lists and sets page type to deleted.
    */
    public void delete() {
        // draw iterates these lists, so a deleted page must not be drawn afterwards.
        frameList        = null;
        flowFrameList    = null;
        pageType        = PAGE_TYPE_DELETED;
    }

    public void draw(Graphics2D g) {
        JCDrawStyle drawStyle;
        double left,bottom,width,height;

        // if we have a color it is supposed to be filled with it
        JCDebug.print("page","\tdrawing page object\n");
        if (color != null) {
            JCDebug.print("page","\tobject color: "+color.toString()+"\n");
            //Just to play it really safe, create a new graphics2D
            //and then dispose, when we're done with the fill.
            Graphics2D g2 = (Graphics2D)g.create();
            if (g2 instanceof Graphics2DBase) {
                ((Graphics2DBase)g2).setFrameRoot();
            }
            left    = 0;
            bottom    = 0;
            width    = size.getWidth().getAs(JCUnit.POINTS);
            height    = size.getHeight().getAs(JCUnit.POINTS);
            g2.setClip(new Rectangle2D.Double(left,bottom,width,height));
            drawStyle = new JCDrawStyle();
            drawStyle.setFillForegroundColor( color );
            drawStyle.makeImmutable();
            // The background is built on the first filled draw and reused afterwards, so it keeps
            // the size and colour from that first draw.
            if(background == null) {
                // set to this page's outer bounds
                background = new BoxRender( new JCUnit.Point(), size, drawStyle);
                ((BoxRender)background).setFilled( true );
            }
            background.draw(g2);
            g2.dispose();
        }
        JCDebug.print("page","\tdrawing included frames:\n");
        Iterator i;
        // Markup output draws only the flowing frames; every other graphics context draws all
        // frames on the page.
        if (g instanceof Markup) {
            i = flowFrameList.iterator();
        } else {
            i = frameList.iterator();
        }
        while (i.hasNext()) {
            JCFrame frame = (JCFrame)i.next();

            JCDebug.print("page","\t\t\""+frame.getName()+"\"\n");

            //Get the bounding rectangle for the frame.
            JCUnit.Point fp = frame.getLocation();
            left    = fp.getX().getAs(JCUnit.POINTS);
            bottom    = fp.getY().getAs(JCUnit.POINTS);
            JCUnit.Dimension fs = frame.getSize();
            width    = fs.getWidth().getAs(JCUnit.POINTS);
            height    = fs.getHeight().getAs(JCUnit.POINTS);
            //Set up the frames graphics.
            //Start with the page's graphics.
            //copy it to create a new state.
            Graphics2D g2 = (Graphics2D)g.create();
            if(g2 instanceof Graphics2DBase)
            {
                ((Graphics2DBase)g2).setFrameRoot();
            }
            // The frame bounds are set as the clip in page coordinates before the translate moves
            // the origin to the frame's corner.
            g2.setClip(new Rectangle2D.Double(left,bottom,width,height));
            g2.translate(left,bottom);
            //get the clipmask and apply it.
            JCUnit.Margins clipMask = frame.getClipMask();
            if(clipMask != null)
            {
                double clipLeft = clipMask.getLeft().getAs(JCUnit.POINTS);
                double clipTop = clipMask.getTop().getAs(JCUnit.POINTS);
                double clipRight= clipMask.getRight().getAs(JCUnit.POINTS);
                double clipBottom = clipMask.getBottom().getAs(JCUnit.POINTS);
                // Right and bottom are the clip's width and height, kept within the frame by
                // setClipMask, so this narrows the frame bounds clip it replaces. It is read in
                // the frame's own coordinates because the translate has already run.
                g2.setClip(new Rectangle2D.Double(clipLeft, clipTop,
                                                  clipRight, clipBottom));
            }
            frame.draw(g2);
            g2.dispose();
        } // end while(...)
    }

    /**
     * Returns the live list, so changes made by the caller show up on the page.
     */
    public List getFlowFrameList() {
        return this.flowFrameList;
    }

    public JCPage getFlowPageTemplate() {
        return flowPageTemplate;
    }

    public JCPage getFlowSectionTemplate() {
        return flowSectionTemplate;
    }

    protected int getOrientation() {
        return orientation;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Location and size are converted to points so the rectangle matches the units used in draw.
     */
    public Rectangle2D getPageSize() {
        double x, y, width, height;
        x        =    JCUnit.getAsPoints( location.units, location.x );
        y        =    JCUnit.getAsPoints( location.units, location.y );
        width    =    JCUnit.getAsPoints( size.units, size.width);
        height    =    JCUnit.getAsPoints( size.units, size.height);

        return new Rectangle2D.Double( x, y, width, height );
    }

    public int getPageType() {
        return pageType;
    }

    protected String getTemplateName() {
        return templateName;
    }

    public boolean isFirstTemplate() {
        return firstTemplate;
    }

    public void setFirstTemplate(boolean firstTemplate) {
        this.firstTemplate    = firstTemplate;
    }

    /**
     * Every frame in the given list must already be in this page's frame list, checked with
     * contains(). An empty list is accepted, and the list is kept as given, not copied.
     */
    public void setFlowFrameList(List flowList) {
        Iterator iter;
        JCFrame frame;
        //CHECK VALIDITY OF ARG (ALL FRAMES IN FLOW LIST EXIST IN MAIN LIST)
        iter = flowList.iterator();
        while (iter.hasNext()) {
            frame = (JCFrame)iter.next();
            if (!this.frameList.contains(frame)) {
                throw new IllegalArgumentException("Frame specified in flow List not in this page");
            }
        }
        this.flowFrameList = flowList;
    }

    public void setFlowPageTemplate(JCPage pageTemplate) {
        this.flowPageTemplate = pageTemplate;
    }

    public void setFlowSectionTemplate(JCPage sectionTemplate) {
        this.flowSectionTemplate = sectionTemplate;
    }

    protected void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageType(int pageType) {
        // Only values 1 to 3 are accepted; PAGE_TYPE_DELETED is set only through delete().
        if ((pageType <= 0) || (pageType > PAGE_TYPE_TEAR_OFF))
            throw new IllegalArgumentException("Unrecognised page type");
        // Templates and tear-off pages carry no page number; for example,
        // setPageType(PAGE_TYPE_TEMPLATE) resets pageNumber to 0.
        if (pageType != PAGE_TYPE_DOCUMENT)
            pageNumber= 0;
        this.pageType = pageType;
    }

    protected void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
