package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Stack;

/**
 * Prints a document through a java.awt.print PrinterJob. The job runs on its own thread and calls
 * back into PrinterThread.print for each page. The two threads hand over control with wait and
 * notify.
 */
public class JCAWTPrinter extends JCPrinter
{

    public static class PrinterJobCancelledException extends Exception
    {
        public PrinterJobCancelledException()
        {
          super("User elected not to print");
        }
    }

    class PrinterThread implements Runnable, Printable
    {
        PrinterJob pj;
        int        copies, first, last, pageCount;
        boolean    collate, reverse;
        int        currentPage;
        int        numPages;
        int        lastIndex = -1;

        PrinterThread(PrinterJob pj)
        {
            this.pj          = pj;
        }

        /**
         * Called by the PrinterJob on the print thread for each page index. The first call blocks
         * until wakeUp signals that printing has started. If the job was aborted, it reports no
         * such page.
         */
        public synchronized int print(Graphics graphics, PageFormat format, int index) throws PrinterException
        {
            int result = PAGE_EXISTS;
            // Each callback replaces the shared graphics with the job's graphics, shifted for the
            // margins.
            setGraphics((Graphics2D) graphics);

            try
            {
                if (!actuallyPrinting)
                {
                    // Wait until printing is started
                    wait();
                    if (abort)
                    {
                        return NO_SUCH_PAGE;
                    }

                    openDocument(null,true);
                }
            }
            catch (InterruptedException ie)
            {
            }

            // Maps the job's running index onto a document page. For pages 2..4 (pageCount 3) and
            // 2 copies, collated gives 2,3,4,2,3,4 and uncollated gives 2,2,3,3,4,4. Reverse order
            // counts down from last in the same way.
            if (!reverse)
            {
                if (copies == 1)
                {
                    currentPage = first + index;
                }
                // Collated copies
                else if (collate)
                {
                    currentPage = first + index % pageCount;
                }
                // Uncollated copies
                else
                {
                    currentPage = first + index / copies;
                }
            }
            // Reverse order
            else
            {
                if (copies == 1)
                {
                    currentPage = last - index;
                }
                // Collated copies
                else if (collate)
                {
                    currentPage = last - index % pageCount;
                }
                // Uncollated copies
                else
                {
                    currentPage = last - index / copies;
                }
            }

            // numPages is pageCount times copies. The first index past it ends the job and closes
            // the document.
            if (index < numPages)
            {
                // The job may call back more than once for an index; the page events go out once.
                if (index == lastIndex)
                    ((JCPage) document.getPages().get(currentPage)).draw((Graphics2D) graphics);
                else
                    printPage(document, currentPage);
                lastIndex = index;
            }
            else
            {
                result             = NO_SUCH_PAGE;
                actuallyPrinting = false;
                closeDocument(null,true);
            }
            return result;
        }

        /**
         * Body of the print thread. pj.print() returns after the last page, then the thread state
         * and graphics are cleared and any thread waiting on this printer is notified, also when
         * the job fails. A PrinterException is only printed.
         */
        public void run()
        {
            try
            {
                pj.print();
            }
            catch (PrinterException pe)
            {
                pe.printStackTrace();
            }
            finally
            {
                clearThread();
                wakeUpMainThread();
            }
        }

        /**
         * Copies of zero or less count as one. The range is clamped: a first below 0 becomes 0, a
         * last of -1 or past the end becomes the last page, and a first after last moves to last.
         * For example, with 10 pages, range 3..-1 and 2 copies, this gives pages 3..9, pageCount 7
         * and numPages 14.
         */
        public synchronized void wakeUp()
        {
            copies     = getNumCopies();
            if (copies <= 0)
            {
                copies = 1;
            }

            collate     = getCollate();
            reverse     = getReverseOrder();
            first       = firstToPrint;
            last        = lastToPrint;
            pageCount   = document.getPages().size();
            // Clamp the page range to the document
            if (first < 0)
            {
                first = 0;
            }
            if ((last == -1) || (last >= pageCount))
            {
                last = pageCount - 1;
            }
            if (first > last)
            {
                first = last;
            }
            pageCount   = (last - first + 1);
            // A document with no pages leaves last at -1 and gives no page to print.
            numPages    = (last < 0) ? 0 : pageCount * copies;
            currentPage = -1;
            // Releases the print thread waiting in print().
            notifyAll();
        }
    }

    protected PrinterThread printerThread;
    protected Thread         thread;
    protected PrinterJob     printerJob;
    // Are we actually printing to a printer yet?
    protected boolean        actuallyPrinting;
    protected JCDocument document;
    // Should the JFC Print dialog be shown?
    protected boolean        showDialog = true;

    protected Stack			clipStack = new Stack();

    protected java.awt.print.PageFormat pageFormat = new java.awt.print.PageFormat();


    // This is used to cancel the print job
    protected volatile boolean abort = false;

    // Page range to print; -1 means unset
    protected int firstToPrint = -1;
    protected int lastToPrint = -1;


    public JCAWTPrinter() throws PrinterJobCancelledException
    {
			this(true);
    }

    public JCAWTPrinter(PageFormat format) throws PrinterJobCancelledException {
		  this(format, true);
	 }
  	 
    /**
     * With the dialog enabled, getGraphics shows it and starts the print thread. A null result
     * means the user cancelled.
     */
    public JCAWTPrinter(java.awt.print.PageFormat format, boolean dialog) throws PrinterJobCancelledException
    {
        showDialog = dialog;
        pageFormat = format;

        // If Dialog is shown then force PrinterJobCancelledException if dialog is cancelled...
        if(showDialog && getGraphics()==null)
        {
            throw new PrinterJobCancelledException();
        }

    }

    public JCAWTPrinter(PrinterJob pj, PageFormat format) throws PrinterJobCancelledException {
        this(pj, format, true);
    }

    public JCAWTPrinter(PrinterJob pj, java.awt.print.PageFormat format, boolean dialog) throws PrinterJobCancelledException {
        showDialog = dialog;
		  printerJob = pj;
		  pageFormat = format;

        // If Dialog is shown then force PrinterJobCancelledException if dialog is cancelled...
        if(showDialog && getGraphics()==null)
        {
            throw new PrinterJobCancelledException();
        }
    }

    public JCAWTPrinter(boolean dialog) throws PrinterJobCancelledException {
        showDialog = dialog;
        Paper p = new Paper();
        // The default imageable area is a whole 612 x 792 point page (8.5 x 11 inches) with no
        // margins.
        p.setImageableArea(0.0, 0.0, 612, 792);
        pageFormat.setPaper(p);

        // If Dialog is shown then force PrinterJobCancelledException if dialog is cancelled...
        if(showDialog && getGraphics()==null)
        {
            throw new PrinterJobCancelledException();
        }

    }


    public void beginPage(Rectangle2D bounds, int pageNum) {

    }


    /**
     * The abort flag is set first, so the waiting print() callback returns no page once it is
     * woken. The job is cancelled only while its print thread exists.
     */
    public void cancel()
    {
        abort = true;

        // Terminate the printer job and try to stop and wake up any waiting thread...
        PrinterThread pt = printerThread;
    	if(pt != null)
    	{
            printerJob.cancel();
            synchronized (pt)
            {
                pt.notifyAll();
            }
        }
    }


    protected synchronized void clearThread()
    {
        printerThread = null;
        graphics      = null;
    }

    /**
     * Does nothing. The document is closed from the print thread through the two-argument form
     * after the last page.
     */
    public synchronized void closeDocument(Rectangle2D bounds) {
	 }

	 // JCAWTPrinter specific closeDocument:
	 public void closeDocument(Rectangle2D bounds, boolean triggerPrinting) {
        super.closeDocument(bounds);
	 }
  
    public void endPage(Rectangle2D bounds) {

	 }
	 
    /**
     * Sets up the job on first use. It creates the PrinterJob and PrinterThread and shows the
     * dialog if enabled, returning null on cancel. It then starts the print thread and polls every
     * 100 ms until the first callback supplies graphics or the job is aborted or has ended; null
     * is returned then.
     */
    public java.awt.Graphics getGraphics()
    {
        if (graphics == null)
        {
            if (printerJob == null)
            {
                printerJob = PrinterJob.getPrinterJob();
            }

            printerThread = new PrinterThread(printerJob);
            printerJob.setPrintable(printerThread, pageFormat);

            if (showDialog && printerJob != null &&!printerJob.printDialog())
            {
                return null;
            }

            thread = new Thread(printerThread, "PageLayout print thread");
            thread.start();

            // Wait for the print thread to supply the graphics,
            // unless the job has been cancelled or has failed
            while ((graphics == null) && !abort && thread.isAlive())
            {
                try
                {
                    Thread.currentThread().sleep(100);
                } catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return graphics;
    }

    public boolean getShowDialog()
    {
        return showDialog;
    }

    public boolean isImageScalable() {
        return false;
    }
 

    /**
     * Runs on the caller's thread. If printing has not started, it marks it started, wakes the
     * print thread and waits on this printer until wakeUpMainThread notifies at the end of the
     * job.
     */
    public synchronized void openDocument(Rectangle2D bounds) {
        if (printerThread == null) getGraphics();
        if (!actuallyPrinting)
        {
            actuallyPrinting = true;       // That we are printing, but we don't have a printerJob yet
            printerThread.wakeUp();
            try
            {
                wait();                   // Wait for the print thread to finish
            }
            catch (InterruptedException ie)
            {
            }
        }
    }    
 	
    public void openDocument(Rectangle2D bounds, boolean triggerPrinting) {
        super.openDocument(bounds);
	 }

	 /**
	  * Hands the document to the waiting print thread, starting it first if needed, and returns
	  * without waiting for the job to finish.
	  */
	 public void print(JCDocument doc)
    {
        if (printerThread == null) getGraphics();
        document   = doc;
        // Actually printing means we are calling the PrinterJob
        // Otherwise we are just setting it up for the print dialog.
        actuallyPrinting = true;
        printerThread.wakeUp();
    }

    /**
     * Draws one page of the document onto the printer graphics.
     */

    protected void printPage(JCDocument doc, int pagenum) {
        // The base class's beginPage and endPage are called because this class's own versions do
        // nothing.
        JCPage p = (JCPage) doc.getPages().get(pagenum);
        super.beginPage(null, p.getPageNumber());
        p.draw((Graphics2D) getGraphics());
        super.endPage(null);
    }
	
    public void registerDocument(JCDocument doc) {
        document = doc;
    }
	 
    public void registerFirstLast(int first, int last) {
        firstToPrint = first;
        lastToPrint  = last;
    }

    /**
     * Called with each page's graphics from the job. The fixed shift is applied to every new
     * graphics object.
     */
    protected void setGraphics(Graphics2D g2d)
    {
        graphics = g2d;

        // translate for the print margins
        graphics.translate(-13, -13);
    }

    /**
     * Does nothing, so showDialog is set only by the constructors.
     */
    public void setShowDialog(boolean show) {

    }

    public void setup() {

    }

    protected synchronized void wakeUpMainThread()
    {
        notifyAll();
    }

}
