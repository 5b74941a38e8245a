package com.klg.jclass.page;

import com.klg.jclass.page.render.MacroRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.page.render.TableMarker;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCListenerList;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/** 
 * The class that handles the flow of information into flow frames.
 *
 * JCFlow handles the flow of information into frames on the current 
 * page as well as new pages when necessary.  JCFlow can determine
 * when objects and text overlap onto other pages and provides
 * some simple status text information.
 * <p>
 * JCFlow provides support for formatted text as well as easy interfaces
 * to standard Java objects like Components and Images
 */

public class JCFlow {
        
        // attributes ---------------------------------------------------------------

        /**
         * The document for this flow.
         */
        protected JCDocument document;

        /**
         * The current page that this flow is working on.
         */
        protected JCPage currentPage;

        /**
         * The current frame that this flow is working with.
         */
        protected JCFrame currentFrame;

        /**
         * The current page number.
         */
        protected int currentPageNumber;

        /**
         * The current section number.
         */
        protected int currentSectionNumber = 1;

        /**
         * The current text style.
         */
        protected JCTextStyle currentTextStyle;

        /**
         * The current draw style.
         */
        protected JCDrawStyle currentDrawStyle;

        /**
         * The list of flow frames for this flow.
         */
        protected List flowFrameList;
        
        /**
         * The index for the next frame that will be displayed.
         */
        protected int nextFrameIndex;

        /**
         * The list of encountered floating objects.
         */
        protected Vector floatList = new Vector();

        /**
         * The number of pages generated so far for this document flow.
         */
        protected int documentPageCount = 0;

        /**
         * The total number of pages in the document once finished.
         */
        protected int documentTotalPages = -1;

        /**
         * The number of pages generated so far for this section.
         */
        protected int sectionPageCount = 0;

        /**
         * The total number of pages in the section once finished. 
         */
        protected int sectionTotalPages = -1;

        protected JCListenerList flowListeners = null;

        protected int flowStatus;
        protected boolean sectionComplete = false;
        
        /**
         * Indicates that flow has not started.
         * @see #isFlowActive
         * @see #isFlowComplete
         */
        public static final int FLOW_INIT = 0;
        
        /**
         * Indicates that a flows active.
         * @see #isFlowActive
         * @see #isFlowComplete
         */
        public static final int FLOW_ACTIVE = 1;
        
        /**
         * Indicates that a flows complete.  No more outputting can be
         * done.
         * @see #isFlowActive
         * @see #isFlowComplete
         */
        public static final int FLOW_COMPLETE = 2;
        
        
        // constructors -------------------------------------------------------------

        /**
         * Constructor for a JCFlow.
         * If the document doesn't have a template defined,
         * a default page is created.
         */
        public JCFlow(JCDocument doc)
        {
                this(doc, null, null);
        }

        /**
         * Constructor for a JCFlow.
         * If the document doesn't have a template defined,
         * a default page is created.
         *
         * @param listener   A flow listener to report various flow events to.
         */
        public JCFlow(JCDocument doc, JCFlowListener listener)
        {
                this(doc, listener, null);
        }

        /**
         * Constructor for a JCFlow.
         * If the document doesn't have a template defined,
         * a default page is created.
         *
         * @param layout         A predefined layout to use.
         *                               If set, this will replace the document layout.
         */
        public JCFlow(JCDocument doc, List layout)
        {
                this(doc, null, layout);
        }
        
        /**
         * Constructor for a JCFlow.
         * If the document doesn't have a template defined,
         * a default page is created.
         *
         * @param listener         A flow listener to report various flow events to.
         * @param layout         A predefined layout to use.
         *                               If set, this will replace the document layout.
         */
        public JCFlow(JCDocument doc, JCFlowListener listener, List layout)
        {
                JCPage page = null;

                this.document = doc;
                flowStatus = FLOW_INIT;

                // A layout passed in replaces the document's templates before the empty check, so
                // a non-empty layout stops the default template from being created.
                if (layout != null) doc.setTemplates(layout);

                // check if this document has a template defined
                if (document.getTemplates().size() == 0) {
                        createDefaultTemplate(document);
                }

                // get the first Flow template
                page = document.findFirstTemplate();
                
                // now build the page for the flow
                currentTextStyle = JCTextStyle.stringToStyle("default text");
                currentDrawStyle = JCDrawStyle.stringToStyle("default line");

                if (listener != null)
                    flowListeners = JCListenerList.add(flowListeners, listener);

                JCDebug.print("flow", "Creating document flow\n");
                
                // The first page is built from the first template. The loop then adds pages until
                // one has a flow frame; a template with no flow frames would loop without end.
                startPage(page);
                while (!startFrame()) {
                        startPage();
                }

                // The document is linked to this flow only after the first frame is open, and the
                // flow is marked active only after that.
                doc.setFlow(this);
                
                flowStatus = FLOW_ACTIVE;
        }


        // methods ------------------------------------------------------------------

        /**
         * Add a flow listener to this object.
         * These listeners will be notified during various tasks 
         * within this flow.
         *
         * @param listener         a flow listener to monitor this document's various tasks
         */
        public void addFlowListener(JCFlowListener listener)
        {
                flowListeners = JCListenerList.add(flowListeners, listener);
        }
        
        /**
         * Go to the next frame in the current section of the document
         */
        private void advanceFrame()
        {
                // The current frame is closed and listeners notified before the next one is
                // searched for.
                endFrame();

                while (!startFrame())
                    startPage();
        } // advanceFrame


        /**
         * Go to the next frame in the current section of the document
         */
        private void advanceFrame(boolean firstLine, List floatList)
        {                
                // The first-line state and floats from the overflowing frame are handed to each
                // new frame. startPage is called as many times as needed until a page with a free
                // flow frame is found.
                endFrame();
                while (!startFrame(firstLine, floatList))
                        startPage();
        } // advanceFrame


        /**
         * Creates a letter-size default template with header, footer
         * and body frames, the body being the flow frame.
         */
        private void createDefaultTemplate(JCDocument doc)
        {
                // The default page uses itself as both its page template and its section template,
                // so every following page and section repeats this layout.
                JCPage pt = new JCPage("default", doc);
                pt.setPageType(JCPage.PAGE_TYPE_TEMPLATE);
                doc.getTemplates().add(pt);

                JCFrame ph;             // page header Frame
                JCFrame pf;             // page footer Frame

                // The paper is 8.5 by 11 inches. The header sits at 0.5 inches from the top, the
                // body runs from 1 to 10 inches, and the footer from 10.25 to 10.5 inches. All are
                // 7.5 inches wide with half-inch side margins.
                JCUnit.Dimension papersize = new JCUnit.Dimension(JCUnit.INCHES, 8.5, 11);
                pt.setSize(papersize);
                
                // create a default flow template
                pt.setFlowPageTemplate(pt);
                pt.setFlowSectionTemplate(pt);

                List frames = pt.getFrameList();

                // division of the page is done within frames

                // create the page header 
                ph = new JCFrame("header", doc);
                ph.setLocation(new JCUnit.Point(JCUnit.INCHES, .5, .5));
                ph.setSize(new JCUnit.Dimension(JCUnit.INCHES, 7.5, .25));
                frames.add(ph);

                // create the page footer 
                pf = new JCFrame("footer", doc);
                pf.setLocation(new JCUnit.Point(JCUnit.INCHES, .5, 10.25));
                pf.setSize(new JCUnit.Dimension(JCUnit.INCHES, 7.5, .25));
                frames.add(pf);

                // create a main body frame

                JCFrame b = new JCFrame("body", doc);
                b.setLocation(new JCUnit.Point(JCUnit.INCHES, .5, 1));
                b.setSize(new JCUnit.Dimension(JCUnit.INCHES, 7.5, 9));
                frames.add(b);
                // Only the body is registered as a flow frame, so text flows through it alone. The
                // header and footer are just completed at page end.
                pt.getFlowFrameList().add(b);
        } // createDefaultTemplate

        /**
         * Embed in the flow a Component object.
         * If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the component, the flow will move to the next flow frame
         * before placing the component.
         *
         * @param component          the component to place in the frame
         */
        public void embedComponent(Component component)
        {
                try {
                        // On overflow the flow moves to the next frame with the carried-over line.
                        // Unlike hRule, the embed call is not tried again.
                        currentFrame.embedComponent(currentTextStyle, component);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow a Component object.
         * If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the component, the flow will move to the next flow frame
         * before placing the component.
         *
         * @param component          the component to place in the frame
         * @param alignment          how the component should be aligned in the frame
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedComponent(Component component, int alignment)
        {
                try {
                        currentFrame.embedComponent(currentTextStyle, component, alignment);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow a Component object.
         * If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the component, the flow will move to the next flow frame
         * before placing the component.
         *
         * @param component          the component to place in the frame
         * @param alignment          how the component should be aligned in the frame
         * @param size                       the size to make the component
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedComponent(Component component, int alignment, JCUnit.Dimension size)
        {
                try {
                        currentFrame.embedComponent(currentTextStyle, component, alignment, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow a Component object.
         * If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the component, the flow will move to the next flow frame
         * before placing the component.
         *
         * @param component          the component to place in the frame
         * @param size                       the size to make the component
         */
        public void embedComponent(Component component, JCUnit.Dimension size)
        {
                try {
                        currentFrame.embedComponent(currentTextStyle, component, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow an EPSImage.  If the EPSImage is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the image, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param eps                  the component to place in the frame
         */
        public void embedEPS(EPSImage eps) 
        {
                try {
                        currentFrame.embedEPS(currentTextStyle, eps);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an EPSImage.  If the EPSImage is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the image, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param eps                  the component to place in the frame
         * @param alignment          how the component should be aligned in the frame
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedEPS(EPSImage eps, int alignment) 
        {
                try {
                        currentFrame.embedEPS(currentTextStyle, eps, alignment);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an EPSImage.  If the EPSImage is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the image, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param eps                  the component to place in the frame
         * @param alignment          how the component should be aligned in the frame
         * @param size                       the size to make the image
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedEPS(EPSImage eps, int alignment, JCUnit.Dimension size) 
        {
                try {
                        currentFrame.embedEPS(currentTextStyle, eps, alignment, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an EPSImage.  If the EPSImage is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the image, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param eps                  the component to place in the frame
         * @param size                       the size to make the component
         */
        public void embedEPS(EPSImage eps, JCUnit.Dimension size) 
        {
                try {
                        currentFrame.embedEPS(currentTextStyle, eps, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an Icon object.  If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param icon                 the Icon to place in the frame
         */
        public void embedIcon(Icon icon) 
        {
                try {
                        currentFrame.embedIcon(currentTextStyle, icon);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an Icon object.  If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param icon                 the Icon to place in the frame
         * @param alignment          how the component should be aligned in the frame
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedIcon(Icon icon, int alignment) 
        {
                try {
                        currentFrame.embedIcon(currentTextStyle, icon, alignment);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an Icon object.  If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param icon                 the Icon to place in the frame
         * @param alignment          how the component should be aligned in the frame
         * @param size                       the size to make the icon
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedIcon(Icon icon, int alignment, JCUnit.Dimension size) 
        {
                try {
                        currentFrame.embedIcon(currentTextStyle, icon, alignment, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an Icon object.  If the Component is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param icon                 the Icon to place in the frame
         * @param size                       the size to make the icon
         */
        public void embedIcon(Icon icon, JCUnit.Dimension size) 
        {
                try {
                        currentFrame.embedIcon(currentTextStyle, icon, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }
    
        /**
         * Embed in the flow an Image object.  If the image is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param jimage          the Image to place in the frame
         */
        public void embedImage(Image jimage)
        {
                try {
                        currentFrame.embedImage(currentTextStyle, jimage);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow an Image object.  If the image is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param jimage          the Image to place in the frame
         * @param alignment          how the component should be aligned in the frame
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedImage(Image jimage, int alignment)
        {
                try {
                        currentFrame.embedImage(currentTextStyle, jimage, alignment);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow an Image object.  If the image is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param jimage          the Image to place in the frame
         * @param alignment          how the component should be aligned in the frame
         * @param size                       the size to make the image
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void embedImage(Image jimage, int alignment, JCUnit.Dimension size)
        {
                try {
                        currentFrame.embedImage(currentTextStyle, jimage, alignment, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }

        /**
         * Embed in the flow an Image object.  If the image is too large
         * to fit in the size of a frame, it is scaled until
         * it does fit.  If it must be scaled it's scaled
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for
         * the icon, the flow will move to the next flow frame
         * before placing the image.
         *
         * @param jimage          the Image to place in the frame
         * @param size                       the size to make the image
         */
        public void embedImage(Image jimage, JCUnit.Dimension size)
        {
                try {
                        currentFrame.embedImage(currentTextStyle, jimage, size);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        }


        /**
         * Completes a flow.
         * <p>
         * This method ends the flow by outputing the current frame
         * and any more frames that will contain floating objects.
         * After calling this method, all of the objects will
         * be on the document.
         */
        public void endFlow()
        {
                JCFlowInfo fi;

                JCDebug.print("flow", "Completing the flow\n");
                // you're almost at the end of the flow
                newLine();

                // lastly, expand out the floats list
                // if we're not in the first column, add enough to
                // finish the column first
                int remaining = currentFrame.getColumnCount() - currentFrame.getCurrentColumn();
                for (int x = 1; x < remaining; x++)
                    newColumn();

                // keep adding lines until you get the rest of the stuff
                fi = currentFrame.getFlowInfo();
                // Floats that have not been placed yet are carried into further frames, and pages,
                // until the list is empty. Each new frame gets a line break, which pastes floats
                // in its first column, then has its other columns stepped through.
                while (fi.getFloatList().size() > 0) {
                    advanceFrame(fi.firstLine, fi.floatList);
                    newLine();
                    for (int y = 1; y < currentFrame.getColumnCount(); y++)
                        newColumn();
                    fi = currentFrame.getFlowInfo();
                }

                endFrame();

                // A null next page marks the last page of the flow.
                endPage(null);

                //
                // Setup page information
                //

                // number of pages in this section
                sectionTotalPages = sectionPageCount;
                sectionComplete = true;

                flowStatus = FLOW_COMPLETE;

                // number of pages in the document
                documentTotalPages = documentPageCount;

                // update status of all pages - one more time
                for (JCPage p: (List<JCPage>)document.getPages())
                    p.updateLayoutStatus(this, p);

        }

        //
        // Private methods for handling the flow information
        //

        /**
         * Notifies the listeners that the current frame ends and completes it.
         */
        private void endFrame()
        {
                JCFlowEvent fe;
                
                JCDebug.print("flow", "ending frame \"" + currentFrame.getName() + "\"\n");
                // The event carries the frame that comes next on this page, or null when this was
                // the last flow frame.
                fe = new JCFlowEvent(this, JCFlowEvent.FRAME_END, currentFrame, nextFrame());
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                     ((JCFlowListener)e.nextElement()).frameEnd(fe);

                // Listeners get frameEnd before complete() runs, so they can still act on the
                // frame while it is open.
                currentFrame.complete();
        } // endFrame



        /**
         *
         * @param nextPage  an optional page template that you can
         *                              to be the next used - used now by startFlow to set
         *                              the first page
         */
        private void endPage(JCPage nextPage)
        {
                JCFlowEvent fe;
                
                // Before the first page exists there is nothing to end. The constructor depends on
                // this when it calls startPage(page), and so does newSection.
                if (currentPage == null) return;
                JCDebug.print("flow", "ending page #" + currentPageNumber + "\n");

                // complete all the frames on the page
                for (JCFrame nf: (List<JCFrame>)currentPage.getFrameList())
                    nf.complete();

                fe = new JCFlowEvent(this, JCFlowEvent.PAGE_END, currentPage, nextPage);
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                     ((JCFlowListener)e.nextElement()).pageEnd(fe);

                // now check that all page macros that will print on this page
                // have been printed out
                currentPage.calcLayoutStatus();
                // Only when the page's layout status is 4 after recalculation is pageComplete
                // fired and the page handed to checkOutputPage. Any other status leaves the page
                // waiting. endFlow and newSection call updateLayoutStatus again later for this
                // reason.
                if (currentPage.getLayoutStatus() == Render.LAYOUT_COMPLETE) {

                        fe = new JCFlowEvent(this, JCFlowEvent.PAGE_COMPLETE, currentPage);
                        for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                             ((JCFlowListener)e.nextElement()).pageComplete(fe);
                        document.checkOutputPage(currentPage);
                } 
        } // endPage


        private void endSection()
        {
                JCFlowInfo fi;
                newLine();

                // lastly, expand out the floats list
                // if we're not in the first column, add enough to
                // finish the column first
                int remaining = currentFrame.getColumnCount() - currentFrame.getCurrentColumn();
                // This mirrors endFlow but leaves the page open for the caller to replace.
                for (int x = 1; x < remaining; x++)
                    newColumn();

                // keep adding lines until you get the rest of the stuff
                fi = currentFrame.getFlowInfo();
                while (fi.getFloatList().size() > 0) {
                    advanceFrame(fi.firstLine, fi.floatList);
                    newLine();
                    for (int y = 1; y < currentFrame.getColumnCount(); y++)
                        newColumn();
                    fi = currentFrame.getFlowInfo();
                }

                // close off this frame
                endFrame();
        } // endSection


        /**
         *
         * @param frame   the frame that just got completed
         */
        protected void fireFrameCompleted(JCFrame frame)
        {
                JCFlowEvent fe;
                fe = new JCFlowEvent(this, JCFlowEvent.FRAME_COMPLETE, frame);
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                     ((JCFlowListener)e.nextElement()).frameComplete(fe);
        } // fireFrameCompleted


        /**
         * Float a Component object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Component is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the component, the flow will move to the next flow frame 
         * before placing the component.
         *
         * @param component   the component to float
         */
        public void floatComponent(Component component)
        {
                // Floats go straight to the current frame and never trigger a frame change here.
                // Pending floats are placed later, when frames advance or the flow or section
                // ends.
                currentFrame.floatComponent(component);
        } // floatComponent


        /**
         * Float a Component object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Component is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the component, the flow will move to the next flow frame 
         * before placing the component.
         *
         * @param component   the component to float
         * @param alignment           how to align the Component on the page
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatComponent(Component component, int alignment)
        {
                currentFrame.floatComponent(component, alignment);
        } // floatComponent

        /**
         * Float a Component object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Component is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the component, the flow will move to the next flow frame 
         * before placing the component.
         *
         * @param component   the component to float
         * @param alignment           how to align the Component on the page
         * @param size                the sizing to scale the component
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatComponent(Component component, int alignment, JCUnit.Dimension size)
        {
                currentFrame.floatComponent(component, alignment, size);
        } // floatComponent

        /**
         * Float a Component object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Component is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the component, the flow will move to the next flow frame 
         * before placing the component.
         *
         * @param component   the component to float
         * @param size                the sizing to scale the component
         */
        public void floatComponent(Component component, JCUnit.Dimension size)
        {
                currentFrame.floatComponent(component, size);
        } // floatComponent


        /**
         * Float a EPS object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the EPSImage is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the image to float
         */
        public void floatEPS(EPSImage image)
        {
                currentFrame.floatEPS(image);
        } // floatEPS


        /**
         * Float an EPS object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the EPSImage is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the image to float
         * @param alignment           how to align the Component on the page
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatEPS(EPSImage image, int alignment)
        {
                currentFrame.floatEPS(image, alignment);
        } // floatEPS


        /**
         * Float an EPS object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the EPSImage is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the image to float
         * @param alignment           how to align the EPSImage on the page
         * @param size                the sizing to scale the image
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatEPS(EPSImage image, int alignment, JCUnit.Dimension size)
        {
                currentFrame.floatEPS(image, alignment, size);
        } // floatEPS

        /**
         * Float an EPSImage object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the EPSImage is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the image to float
         * @param size                the sizing to scale the image
         */
        public void floatEPS(EPSImage image, JCUnit.Dimension size)
        {
                currentFrame.floatEPS(image, size);
        } // floatEPS


        /**
         * Float an Icon object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Icon is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         *
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param icon   the icon to float
         */
        public void floatIcon(Icon icon)
        {
                currentFrame.floatIcon(icon);
        } // floatIcon


        /**
         * Float an Icon object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Icon is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param icon   the icon to float
         * @param alignment           how to align the Component on the page
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatIcon(Icon icon, int alignment)
        {
                currentFrame.floatIcon(icon, alignment);
        } // floatIcon


        /**
         * Float an Icon object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Icon is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param icon   the icon to float
         * @param alignment           how to align the Component on the page
         * @param size                the sizing to scale the component
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatIcon(Icon icon, int alignment, JCUnit.Dimension size)
        {
                currentFrame.floatIcon(icon, alignment, size);
        } // floatIcon

        /**
         * Float an Icon object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Icon is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param icon   the icon to float
         * @param size                the sizing to scale the component
         */
        public void floatIcon(Icon icon, JCUnit.Dimension size)
        {
                currentFrame.floatIcon(icon, size);
        } // floatIcon


        /**
         * Float an Image object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Image is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the Image to float
         */
        public void floatImage(Image image)
        {
                currentFrame.floatImage(image);
        } // floatImage


        /**
         * Float an Image object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Image is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the Image to float
         * @param alignment           how to align the Component on the page
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatImage(Image image, int alignment)
        {
                currentFrame.floatImage(image, alignment);
        } // floatImage


        /**
         * Float an Image object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Image is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the Image to float
         * @param alignment           how to align the Component on the page
         * @param size                the sizing to scale the image
         *
         * @see JCUnit#TOP_ALIGNMENT
         * @see JCUnit#CENTER_ALIGNMENT
         * @see JCUnit#BOTTOM_ALIGNMENT
         */
        public void floatImage(Image image, int alignment, JCUnit.Dimension size)
        {
                currentFrame.floatImage(image, alignment, size);
        } // floatImage

        /**
         * Float an Image object.
         * If there is no room available in the frame to float the component,
         * an error occurs.
         * 
         * If the Image is too large 
         * to fit in the size of a frame, it is scaled until 
         * it does fit.  If it must be scaled it's scaled 
         * to preserve the aspect ratio (ie. no squishing allowed).
         * 
         * If there is not enough room in the current frame for 
         * the image, the flow will move to the next flow frame 
         * before placing the image.
         *
         * @param image   the Image to float
         * @param size                the sizing to scale the image
         */
        public void floatImage(Image image, JCUnit.Dimension size)
        {
                currentFrame.floatImage(image, size);
        } // floatImage


        /**
         * Get the draw style object for the flow.
         *
         * @return  the current draw style object
         */
        public JCDrawStyle getCurrentDrawStyle()
        {
                return currentDrawStyle;
        } // getCurrentDrawStyle

        /**
         * Gets the current flow frame.
         * This is the frame currently being worked on.
         *
         * @return   the current flow frame being worked on
         */
        public JCFrame getCurrentFrame()
        {
                return currentFrame;
        } // getCurrentFrame

        /**
         * Gets the current flow page.
         * This is the page currently being worked on.
         *
         * @return   the current flow page being worked on
         */
        public JCPage getCurrentPage()
        {
                return currentPage;
        } // getCurrentPage

        /**
         * Get the current page number in the document.
         *
         * @return  the current to be assigned to text and drawing objects
         */
        public int getCurrentPageNumber()
        {
                return currentPageNumber;
        } // getCurrentPageNumber

        /**
         * Get the current section number in the document being worked on.
         *
         * @return  the current section number
         */
        public int getCurrentSectionNumber()
        {
                return currentSectionNumber;
        } // getCurrentSectionNumber

        /**
         * Get the text style object for the flow.
         *
         * @return  the current text style object
         */
        public JCTextStyle getCurrentTextStyle()
        {
                return currentTextStyle;
        } // getCurrentTextStyle
        
        /**
         * Get the total number of pages in the document (assuming you're done flowing).
         * If the flow isn't complete, the return value is -1.
         *
         * @return                  the total pages in the document
         */
        public int getDocumentTotalPages()
        {
                return documentTotalPages;
        } // getDocumentTotalPages

        /**
         * Get the current page number in the current section.
         *
         * @return  the number of pages generated so far for this section
         */
        public int getSectionPageNumber()
        {
                return sectionPageCount;
        } // getSectionPageNumber

        /**
         * Get the total number of pages in the section (assuming the section is complete).
         * If the section isn't complete, the return value is -1.
         *
         * @return                  the total pages in the section
         */
        public int getSectionTotalPages()
        {
                return sectionTotalPages;
        } // getSectionTotalPages
        
        /**
         * Returns the templates used by the different areas in the document.
         * This list consists of JCPage templates.
         *
         * @return a list of page templates used by the document
         */ 
        public List getTemplates()
        {
                return document.getTemplates();
        } // getTemplates

        /**
         * Draw a horizontal rule at the current position in the 
         * frame using a proportion of the width of the current frame.
         *
         * @param size       the proportion of the frame to draw
         *                           (0-&gt;1 where 1 = 100% of the width of the frame
         */
        public void hRule(double size)
        {       
                boolean successful = false;
                
                // retry in the next flow frame until the rule fits
                while (!successful) {
                        try {
                                currentFrame.hRule(currentTextStyle, currentDrawStyle, size);
                                successful = true;
                        } catch (EndOfFrameException e) {
                                nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                        }
                }
        }

        /**
         * Draw a horizontal rule at the current position in the 
         * frame using the size passed in for the length of the line.
         * The position is the top position for the rule in the frame.
         *
         * @param size       the size to draw the rule
         */
        public void hRule(JCUnit.Measure size)
        {       
                boolean successful = false;
                
                // retry in the next flow frame until the rule fits
                while (!successful) {
                        try {
                                currentFrame.hRule(currentTextStyle, currentDrawStyle, size);
                                successful = true;
                        } catch (EndOfFrameException e) {
                                nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                        }
                }
        }


        /*
         * Advances the index of the next flow frame on the current page.
         */
        private void incrementFrame()
        {
                nextFrameIndex++;
        }

        /**
         * Returns true if the flow is active.
         *
         * @return If the flow is active
         */
        public boolean isFlowActive()
        {
                return flowStatus == FLOW_ACTIVE;
        } // isFlowActive
        
        /**
         * Returns true if the flow is complete.
         *
         * @return If the flow is complete
         */
        public boolean isFlowComplete()
        {
                return flowStatus == FLOW_COMPLETE;
        } // isFlowComplete
        
        /**
         * Indicates if all pages in a section are completed.
         * A section if complete if you're on a new one, or the flow's completed.
         *
         * @return                  <code>true</code> if the section is completed (ie. you're on the next one, or you're done it)
         */
        public boolean isSectionComplete()
        {
                return sectionComplete;
        } // isSectionComplete

        /**
         * Advance the flow to the beginning of the next column in the
         * current flow frame.
         * <p>
         * Note that if there are no more columns in the current frame,
         * the flow advances to the next flow frame.
         *
         * @see #newFrame
         * @see #newParagraph
         * @see #newLine
         */
        public void newColumn()
        {
                try {
                        currentFrame.newColumn(currentTextStyle);
                } catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        } // newColumn
        
        /*
         * Private method used to actually break a page and start
         *      the next page.
         */
        private void newFlowedPage(JCPage template)
        {
                startPage(template);
                while (!startFrame()) {
                        startPage();
                }
        } //newFlowedPage

        /**
         * Move to a new flow frame in the current frame.
         * <p>
         * This method will cause the flow to move to the next
         * frame as well as advance the columns to the beginning
         * of the next frame.
         *
         * @see #newPage
         * @see #newSection
         * @see #newLine
         * @see #newParagraph
         * @see #newColumn
         */
        public void newFrame()
        {
                JCFlowInfo fi;
                // The line is broken with the second argument true, unlike the false used before a
                // table.
                currentFrame.doLineBreak(currentTextStyle, true);

                // lastly, expand out the floats list
                // if we're not in the first column, add enough to
                // finish the column first
                int remaining = currentFrame.getColumnCount() - currentFrame.getCurrentColumn();
                for (int x = 1; x < remaining; x++)
                    newColumn();

                // you also have to reflow the flows here
                // to ensure that items that are floating go onto
                // new frames
                fi = currentFrame.getFlowInfo();
                // The pending floats and first-line state are carried into the next frame, so
                // floated objects are not lost when the frame is skipped.
                advanceFrame(fi.firstLine, fi.floatList);
        } // newFrame

        /**
         * Advance to a new line in the current frame.
         *
         * @see #newParagraph
         * @see #newColumn
         * @see #newFrame
         */
        public void newLine()
        {
                currentFrame.newLine(currentTextStyle);
        } // newLine

        /**
         * Advance to a new page.
         * <p>
         * This method will start a new page regardless of how many
         * other flow frames on the page are still left.
         *
         * @see #newSection
         * @see #newFrame
         */
        public void newPage()
	{       

                // in case there's anything left on the current page
                endSection();


                // endSection has already closed the current frame. This starts a new page even if
                // unused flow frames remain on the current one.
                newFlowedPage(currentPage.getFlowPageTemplate());

        } // newPage

        /**
         * Advance to a new paragraph in the current frame.
         *
         * @see #newLine
         * @see #newColumn
         * @see #newFrame
         */
        public void newParagraph()
	{
                currentFrame.newParagraph(currentTextStyle);
        } // newParagraph

        /**
         * Advance to a new section.
         * The flow will continue on a new page using the section
         * template of the current page.
         *
         * @see #newPage
         * @see #newFrame
         */
        public void newSection()
	{
                endSection();

                // The section's last page is ended before the counters move on, so the macros
                // still pending on it are worked out with this section's values. With no current
                // page, startPage does not end it again.
                JCPage template = currentPage.getFlowSectionTemplate();
                endPage(template);
                currentPage = null;

                currentSectionNumber++;
                // The finished section's length is recorded before the counter is reset, so the
                // pages updated below can resolve section totals.
                sectionTotalPages = sectionPageCount;
                sectionPageCount = 0;

                // startPage raises sectionPageCount to 1 for the new section.
                newFlowedPage(template);
                sectionComplete = true;

                //
                // Setup page information
                //
                int startPage = documentPageCount - sectionTotalPages -1;
                int endPage = documentPageCount -1;

                List pages = document.getPages();

                // update page for all pages up to the previous section        
                for (int x = startPage; x < endPage; x++) {
                       JCPage p = (JCPage)pages.get(x);
                       p.updateLayoutStatus(this, p);
                }

                // reset the section state for the new section
                sectionTotalPages = -1;
                sectionComplete = false;                

        } // newSection


        /*
         * Advances to the next flow frame, carrying over the current line
         * and the pending floats.
         */
        private void nextFlowFrame(List currentLine, boolean firstLine, List floatList)
        {
                int status = 0;

                JCDebug.print("flow", "\tSeeking next flow frame:\n");
                // keep going until you find the next frame/page you
                // can use for this
                while (status == 0) {
                        // advance to next frame and set the currentFrame attribute
                        advanceFrame(firstLine, floatList);
                
                        // With no pending line, simply reaching the top of the next frame counts
                        // as success.
                        if (currentLine != null)
                                try {
                                        currentFrame.setCurrentLine(currentLine);
                                        status = 1;
                                }
                                catch (EndOfFrameException e) {
                                        // now it's gone onto yet another actual page
                                        firstLine = e.isFirstLine();
                                        floatList = e.getFloatList();
                                        currentLine = e.getCurrentLine();
                                }                                                
                        else
                                // in this case you just want to stay at the top of the frame you're on 
                                // now
                                status = 1;
                }
        } // nextFlowFrame

        /*
         * Returns the next frame in the current section
         */
        private JCFrame nextFrame()
        {
                // nextFrameIndex equal to the list size means every flow frame on this page has
                // been used. The caller must then start a new page.
                if (nextFrameIndex == (flowFrameList.size()))
                        return null;
                else
                        return (JCFrame)flowFrameList.get(nextFrameIndex);
        } // nextFrame

        /**
         * Print a JCPageTable.
         *
         * This method prints the table parameter out to the current 
         * flow frame until the table is complete by spilling out
         * over to other frames and pages.
         *
         * @param table        an instance of JCPageTable to print
         *
         */
        public void print(JCPageTable table)
        {
                JCFlowInfo fi = currentFrame.getFlowInfo();

                // print a table break if you're on the current
                // line
                if (fi.currentLine.size() != 0)
                    currentFrame.doLineBreak(fi.currentTextStyle, false);

                // The marker goes into the current frame's render list before any rows are
                // printed, so it comes ahead of the table's output in that frame.
                TableMarker tm = new TableMarker(table, currentTextStyle);
                currentFrame.getRenderList().add(tm);
                
                int rows = table.getRowCount();
                int columns = table.getColumnCount();
                
                int lrow = 0;
                int lcol = 0;
        
                // The frame's own float list is swapped for this flow's floatList while the table
                // prints, and restored afterwards. The restore targets whatever frame is current
                // at the end, which may not be the frame the list was saved from.
                Vector savedFloatList = fi.floatList;
                fi.floatList = floatList;

                print(table, lrow, lcol, rows, columns);
                currentFrame.getFlowInfo().floatList = savedFloatList;
        } // print

        protected void print(JCPageTable table, int lrow, int lcol, int rows, int columns)
        {
                boolean successful = false;
                
                // keep printing across flow frames until the table is done
                while (!successful && (lrow < rows || rows == 0) && lcol < columns) 
                        try {
                                // The end indices passed down are inclusive, hence rows - 1 and
                                // columns - 1. For a 10 by 4 table starting at 0,0 the frame is
                                // asked for rows 0..9 and columns 0..3.
                                currentFrame.print(table, lrow, lcol, rows - 1, columns -1);
                                successful = true;
                        } 
                        catch (EndOfFrameException e) {
                                JCPageTable overflowTable = e.getTable();

                                // advance to the next flow frame
                                nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                                // Only an overflow raised by this same table instance gives
                                // restart coordinates. If a different table overflowed, the flow
                                // has already moved on, and lrow and lcol are pushed to their
                                // limits so the loop ends.
                                if (table == overflowTable) {
                                        lrow = e.getTableStartRow();
                                        lcol = e.getTableStartColumn();
                                                
                                        int ecol = e.getTableEndColumn();

                                        // now you have to redo this table but
                                        // starting with a new column
                                        if (lrow < rows && ecol != -1 && ecol < columns) {
                                                // first to the end column
                                                print(table, lrow, lcol, rows, ecol + 1);
                                                // then to the new column
                                                lrow = 0;
                                                lcol = ecol + 1;
                                        }
                                }
                                else {
                                        lrow = rows;
                                        lcol = columns;
                                }
                        }                
        } // print

        /**
         * Print a TextMacro object (or sub-class of TextMacro) 
         * at the current position in the frame.
         *
         * @param macro      The macro that is printed.
         *
         * @see JCPage#updateLayoutStatus
         * @see JCDocument#checkOutputPage
         */
        public void print(TextMacro macro)
        {
                MacroRender render;
                
                // first evaluate the macro
                macro.evaluate(this, currentPage);

                Graphics2D gc = (Graphics2D)document.getPrinterGraphics();

                render = new MacroRender(gc, macro, currentTextStyle);

                try {
                        currentFrame.print(currentTextStyle, render);
                } 
                catch (EndOfFrameException e) {
                        // On overflow the macro is evaluated again after moving to the next frame,
                        // so values such as the page number reflect the page it actually ends up
                        // on.
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                        render.evaluateMacro(this, currentPage);
                }
        } // print


        /**
         * Print a string at the current position in the flow frame.
         * If there isn't room to print out the entire string in the current
         * frame, the flow will move the the next frame.
         *
         * @param str         the string to print
         */
        public void print(String str)
        {
                try {
                        currentFrame.print(currentTextStyle, str);
                } 
                catch (EndOfFrameException e) {
                        nextFlowFrame(e.getCurrentLine(), e.isFirstLine(), e.getFloatList());
                }
        } // print


        /**
         * Remove a flow listener from this object.
         * @param listener         a flow listener to stop monitoring this document
         */
        public void removeFlowListener(JCFlowListener listener)
        {
                flowListeners = JCListenerList.remove(flowListeners, listener);
        }


        /**
         * Set the draw style object for the flow.
         * This style is used as the default style for
         * anything that's drawn involving line and fill colors.
         *
         * @param style the draw style object to be set as current
         */
        public void setCurrentDrawStyle(JCDrawStyle style)
        {
                currentDrawStyle = style;
        } // setCurrentDrawStyle

        /**
         * Set the current page number in the document.
         * This value is used for any objects that need the current page
         * number at the time they're parsed.  Things like JCPageMacros
         * depend on this to insert the correct page number for themselves.
         *
         * @param value the value of the current page number
         */
        public void setCurrentPageNumber(int value)
        {
                currentPageNumber = value;
                if (currentPage != null) {
                    // Writing a page number also updates the current page's layout status, so its
                    // macros pick up the new value.
                    currentPage.setPageNumber(value);
                    currentPage.updateLayoutStatus(this, currentPage);
                }
        } // setCurrentPageNumber

        /**
         * Set the current section number in the document.
         * This value is used for any objects that need the current section
         * number at the time they're parsed.  Things like JCPageMacros
         * depend on this to insert the correct section number for themselves.
         *
         * @param value the value of the current section number
         */
        public void setCurrentSectionNumber(int value)
        {
                currentSectionNumber = value;
                if (currentPage != null) {
                    currentPage.updateLayoutStatus(this, currentPage);
                }
        } // setCurrentSectionNumber

        /**
         * Set the text style object for the flow.  
         * This style is used as the default style for all text,
         * plus anything else that requires the font, text metrics information.
         *
         * @param style the style object to be set as current
         */
        public void setCurrentTextStyle(JCTextStyle style)
        {
                currentTextStyle = style;
        } // setCurrentTextStyle

        /*
         * Move onto the next frame in the current section of the document
         *
         * Returns true if there are frames left and you advanced to one of them,
         * false if there are no more flow frames on the current page.
         */
        private boolean startFrame()
        {
                JCFlowEvent fe;

                JCDebug.print("flow", "starting new frame\n");

                // try to advance to the next frame
                currentFrame = nextFrame();
                
                // if you're at the end, no more frames
                if (currentFrame == null) {
                        return false;
                }
                // The index only advances after a frame was found, so it never goes past
                // flowFrameList.size().
                incrementFrame();

                JCDebug.print("flow", "\t\tname = \"" + currentFrame.getName() + "\"\n");
                JCFlowInfo fi = currentFrame.getFlowInfo();
                // The frame picks up the flow's current text style before initialiseInfo runs, so
                // its first line is measured with that style.
                fi.currentTextStyle = currentTextStyle;
                currentFrame.initialiseInfo();


                fe = new JCFlowEvent(this, JCFlowEvent.FRAME_BEGIN, currentFrame);
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                        ((JCFlowListener)e.nextElement()).frameBegin(fe);

                return true;
        } // startFrame

        /** 
         * Move onto the next frame, continuing an operation that overflowed
         * the previous frame: the first-line state is carried over and the
         * pending floats are added to the new frame.
         *
         * Returns false if there are no more flow frames on the current page.
         */
        private boolean startFrame(boolean firstLine, List floatList)
        {
                JCFlowEvent fe;

                JCDebug.print("flow", "\tstarting new frame\n");

                // try to advance to the next frame
                currentFrame = nextFrame();
                
                // if you're at the end, no more frames
                if (currentFrame == null) {
                        return false;
                }

                incrementFrame();

                JCDebug.print("flow", "\t\tname = \"" + currentFrame.getName() + "\"\n");
                JCFlowInfo fi = currentFrame.getFlowInfo();
                fi.currentTextStyle = currentTextStyle;
                // This variant keeps the first-line state from the frame that overflowed instead
                // of starting fresh.
                currentFrame.initialiseInfo(firstLine);


                fe = new JCFlowEvent(this, JCFlowEvent.FRAME_BEGIN, currentFrame);
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                        ((JCFlowListener)e.nextElement()).frameBegin(fe);

                // Pending floats are added after frameBegin has been fired, so listeners see the
                // frame before the floats are placed in it.
                currentFrame.addFloats(floatList);
                return true;
        } // startFrame

        /*
         * Creates a new page.
         */
        private void startPage()
        {
                // Follow-on pages always use the current page's flow page template. The template
                // of the page that just ended decides what comes next.
                JCPage pt = currentPage.getFlowPageTemplate();
                
                // The previous page is closed before the counters are bumped. Its pageEnd event
                // and its output check therefore still see the old page number.
                endPage(pt);

                // create a new page from this template
                currentPageNumber++;

                // The page name is the running currentPageNumber, while setPageNumber below takes
                // documentPageCount. These two can drift apart once setCurrentPageNumber or
                // setCurrentSectionNumber has been called.
                currentPage = new JCPage(Integer.toString(currentPageNumber), document, pt);
                document.addPage(currentPage);
                
                // total number of pages in section that
                // we are now working on
                sectionPageCount++;
                documentPageCount++;
                currentPage.setPageNumber(documentPageCount);

                JCFlowEvent fe;
                
                JCDebug.print("flow", "starting page #" + currentPageNumber  + "\n");
                JCDebug.print("flow", "\tusing template " + pt.getName() + "\n");                
                // Layout status is updated after the page counters are incremented, so page macros
                // see the new page's numbers.
                currentPage.updateLayoutStatus(this, currentPage);

                flowFrameList = currentPage.getFlowFrameList();
                // The frame cursor is reset so the first startFrame on this page takes flow frame
                // 0.
                nextFrameIndex = 0;

                fe = new JCFlowEvent(this, JCFlowEvent.PAGE_BEGIN, currentPage);
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                     ((JCFlowListener)e.nextElement()).pageBegin(fe);
                // The flow frame list is read again after pageBegin, so frames that listeners
                // change during pageBegin are the ones used.
                flowFrameList = currentPage.getFlowFrameList();
        } // startPage

        /*
         * Creates a new page from the given template.
         */
        private void startPage(JCPage p)
        {
                // The given template is passed to endPage as the page that follows. Unlike
                // startPage(), the next page is built from p and not from the current page's flow
                // template.
                endPage(p);

                // create a new page from this template
                currentPageNumber++;

                currentPage = new JCPage(Integer.toString(currentPageNumber), document, p);
                document.addPage(currentPage);
                
                // total number of pages in section that
                // we are now working on
                sectionPageCount++;
                documentPageCount++;
                currentPage.setPageNumber(documentPageCount);

                JCFlowEvent fe;
                
                JCDebug.print("flow", "starting page #" + currentPageNumber  + "\n");
                JCDebug.print("flow", "\tusing template " + p.getName() + "\n");                
                JCDebug.print("macros", "flow update page macro status: begin\n");
                currentPage.updateLayoutStatus(this, currentPage);
                JCDebug.print("macros", "flow update page macro status: end\n");

                flowFrameList = currentPage.getFlowFrameList();
                nextFrameIndex = 0;

                fe = new JCFlowEvent(this, JCFlowEvent.PAGE_BEGIN, currentPage);
                for (Enumeration e = JCListenerList.elements(flowListeners); e.hasMoreElements(); )
                     ((JCFlowListener)e.nextElement()).pageBegin(fe);
                // The list is read again after pageBegin, for the same reason as in startPage().
                flowFrameList = currentPage.getFlowFrameList();
        } // startPage


        /** 
         * Advance the current frame to the next tab position.
         * <p>
         * Advancing to the next tab position won't change the size and/or position
         * of the rendering frame.
         *
         * @see JCTextStyle
         */
        public void tab()
        {
                currentFrame.tab(currentTextStyle);
        } // tab

} // JCFlow
