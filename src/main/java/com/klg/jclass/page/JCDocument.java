package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * An object of this class represents a document. It consists of a list of pages.
 *
 */
public class JCDocument {
	/**
	 * This builds a one-page template list. The page serves as its own section and page template,
	 * with one frame inset by mar on every side, so w and h must exceed 2*mar. For example, 8.5 x
	 * 11 in with a 0.75 margin gives a 7.0 x 9.5 in frame at (0.75, 0.75).
	 */
	private static class BlankTemplate extends ArrayList {
		public BlankTemplate(JCUnit u, double w, double h, double mar) {
			// first, blank page
			JCPage page = new JCPage("blank", new JCUnit.Point(u, 0.0, 0.0), new JCUnit.Dimension(u, w, h));
			page.setFlowSectionTemplate(page);
			page.setFlowPageTemplate(page);
			page.setPageType(JCPage.PAGE_TYPE_TEMPLATE); // need frame too for flow
			// frame with margin inset
			JCFrame frame = new JCFrame("blank", new JCUnit.Point(u, mar, mar), new JCUnit.Dimension(u, w - (2.0 * mar), h - (2.0 * mar)));
			// The same Vector serves as both the frame list and the flow frame list.
			Vector v = new Vector(1);
			v.add(frame);
			page.setFrameList(v);
			page.setFlowFrameList(v);
			this.add(page);
		}
	}

	/**
	* 8.5X11
	*/
	public final static List BLANK_8p5X11 = new BlankTemplate(JCUnit.INCHES, 8.5, 11.0, 0.75);
	/**
	 * 8.5X14
	 */
	public final static List BLANK_8p5X14 = new BlankTemplate(JCUnit.INCHES, 8.5, 14.0, 0.75);
	/**
     * 11X17
     */
	public final static List BLANK_11X17 = new BlankTemplate(JCUnit.INCHES, 11.0, 17.0, 0.75);
	/**
	 * A3
	 */
	public final static List BLANK_A3 = new BlankTemplate(JCUnit.CM, 29.7, 42.0, 1.5);
	/**
	* A4
	*/
	public final static List BLANK_A4 = new BlankTemplate(JCUnit.CM, 21.0, 29.7, 1.5);
	/**
	 * A5
	 */
	public final static List BLANK_A5 = new BlankTemplate(JCUnit.CM, 14.8, 21.0, 1.5);

	/**
	 * 11X8.5 (landscape 8.5X11).
	 */
	public final static List BLANK_11X8p5 = new BlankTemplate(JCUnit.INCHES, 11.0, 8.5, 0.75);

	/**
	 * If this policy is selected, the document pages are kept after they have been output.
	 */
	public static final int FLUSH_POLICY_ALWAYS_SAVE = 1;
	/**
	 * Pages are deleted once they have been output.
	 */
	public static final int FLUSH_POLICY_ON_OUTPUT = 2;
	/**
	 * Document pages are output when print(JCPrinter) is called.
	 */
	public static final int OUTPUT_POLICY_ON_REQUEST = 1;
	/**
	 * When this policy is set, pages are output to the printer as they are completed.
	 */
	public static final int OUTPUT_POLICY_IMMEDIATE = 2;

	protected String name;
	protected List templatePages;	/* A List of JCPage templates */
	protected List pageList;		/* A List of JCPage */
	protected int pageCount;		/* number of pages */
	protected List tableList;		/* A List of JCPageTable */
	protected JCPrinter printer;
	protected JCFlow	flow;
	protected int lastPage;		/* used during print to indicate the last page printed */
	protected int flushPolicy;
	protected int outputPolicy;

	public JCDocument(JCPrinter printer) {
		this(null, printer, null);
	}

	public JCDocument(JCPrinter printer, List templates) {
		this(null, printer, templates);
	}

	public JCDocument(String name) {
		this(name, null, null);
	}
	/**
	 * A null templates list leaves an empty template list. setTemplates rejects a null or empty
	 * list, so it is called only when templates are given.
	 */
	private JCDocument(String name, JCPrinter printer, List templates) {
		if (name != null)		
			this.name = new String(name);
		this.pageList = new Vector();
		this.pageCount = 0;
		this.flushPolicy = FLUSH_POLICY_ALWAYS_SAVE;
		this.outputPolicy = OUTPUT_POLICY_ON_REQUEST;
		if (templates != null) {
			setTemplates(templates);
		} else {
			templatePages = new ArrayList();
		}
		this.tableList = new Vector();
		this.flow = null;
		this.printer = printer;
	}

	/**
	 * Constructor where the list of templates is defined.
	 * @param templates		 list of page templates
	 */
	public JCDocument(List templates) {
		this(null, null, templates);
	}

	/**
	 * pageCount counts only the pages added here. The immediate branch of print iterates up to
	 * pageCount, not up to pageList.size().
	 */
	public void addPage(JCPage page) {
		pageList.add(page);
		pageCount++;
		page.setDocument(this);
	}
	public void addTable(JCPageTable table) {
		tableList.add(table);
	}

	/*
	** Check whether the page should be flushed from memory
	*/
	private void checkFlushPage(JCPage page)
	{
		// With FLUSH_POLICY_ON_OUTPUT each page is deleted once output. It stays in pageList, so
		// page indices and lastPage remain valid.
		if (this.flushPolicy == FLUSH_POLICY_ON_OUTPUT)
			page.delete();
	}
	public void checkOutputPage(JCPage page)
	{
		// Pages go out only in immediate mode, and then printer must be set. The first call opens
		// the document using this page's size.
		if (this.outputPolicy != OUTPUT_POLICY_IMMEDIATE)
			return;
		
		Rectangle2D pbounds = page.getPageSize();
		if (!printer.isDocumentOpen())
		{
			printer.openDocument(pbounds);
			lastPage = -1;
		}

		// Output the page only if it is next after the one was printed last time.
		// Pages must be printed in order.
		int currpage = pageList.indexOf(page);
		// A page is printed only if it directly follows lastPage. A page finished out of order is
		// skipped here, and print() later continues from lastPage.
		if (currpage != (lastPage + 1))
			return;

		int numcopy = printer.getNumCopies();
		// Each copy is a separate begin/end page pair. With zero copies nothing is drawn, yet the
		// page is still flushed and lastPage still advances.
		while(numcopy > 0)
		{
			printer.beginPage(pbounds, page.getPageNumber());
			page.draw((Graphics2D)printer.getGraphics());
			printer.endPage(pbounds);
			numcopy--;
		}
		checkFlushPage(page);
		lastPage = currpage;
	}
	public JCPage findFirstTemplate() {
		for (int i = 0; i < templatePages.size(); i++) {
			JCPage page = (JCPage) templatePages.get(i);
			if (page.isFirstTemplate()) return page;
		}
		// When no page is marked as the first template, the first list entry is used. An empty
		// list throws IndexOutOfBoundsException.
		return (JCPage)templatePages.get(0);
	}

	public JCFlow getFlow()
	{
		return (flow);
	}
	/**
	 * Get the behavior of pages for deleting content after they have been published to a Printer
	 * @return the page flush policy
	 * @see #FLUSH_POLICY_ALWAYS_SAVE
	 * @see #FLUSH_POLICY_ON_OUTPUT
	 */
	public int getFlushPolicy()
	{
		return (this.flushPolicy);
	}

	public String getName() {
		return (name);
	}
	/**
	 * Get the output behavior of pages
	 * @return the page output policy
	 * @see #OUTPUT_POLICY_ON_REQUEST
	 * @see #OUTPUT_POLICY_IMMEDIATE
	 */
	public int getOutputPolicy()
	{
		return (this.outputPolicy);
	}
	public int getPageCount() {
		return(pageCount);
	}
	public List getPages() {
		return(pageList);
	}
	/**
	 * Get the JCPrinter associated with this Document or null if there is none.
	 * @see #setOutputPolicy
	 */
	public JCPrinter getPrinter()
	{
		return this.printer;
	}
	public Graphics getPrinterGraphics()
	{
		return printer.getGraphics();
	}
	public List getTables() {
		return(tableList);
	}
	public List getTemplates() {
		return(templatePages);
	}

	/**
	 * Render the document to the printer assigned to this document.
	 */
	public void print()
	{
		print(printer);
	}
	/**
	 * Render the document to the printer assigned to this document.
	 *
	 * @param startIndex 	the start of the pages inclusive
	 * @param endIndex 		the end of the pages inclusive
	 */
	public void print(int startIndex, int endIndex) {
		print(printer, startIndex, endIndex);
	}

	/**
	 * Render the document to the printer marked as the first and last output page
	 * @param printer the JCPrinter to use
	 */
	public void print(JCPrinter printer) {
		// A negative start is clamped to 0, and an end of -1 means the last page. For example,
		// with 5 pages, start 2 and end -1 print indices 2 to 4. An active flow is ended first, as
		// that can add pages.
		if (flow != null && flow.isFlowActive()) flow.endFlow();
		int i = printer.getOutputPageStart();
		// Sanity check
		if (i < 0)
			i = 0;
		int last = pageList.size();
		int j = printer.getOutputPageEnd();
		// Sanity check
		if (j == -1 || j >= last)
			j = last - 1;
		// Don't bother printing if we don't have any pages to work with. A JCAWTPrinter's print
		// thread, waiting for the document, is ended.
		if (i > j) {
			if (printer instanceof com.klg.jclass.page.awt.JCAWTPrinter)
				((com.klg.jclass.page.awt.JCAWTPrinter)printer).cancel();
			return;
		}
		print(printer, i, j);
	}
	/**
	 * Render the document to the printer passed in as a parameter.
	 *
	 * @param printer	    the printer to use
	 * @param startIndex	the start of the pages inclusive
	 * @param endIndex	    the end of the pages inclusive
	 */
	public void print(JCPrinter printer, int startIndex, int endIndex) {

		// An active flow is ended before any page is output; a document without a flow has none.
		if (flow != null && flow.isFlowActive()) flow.endFlow();
		// In immediate mode, once checkOutputPage has opened the document, only the pages after
		// lastPage are printed and the index range is ignored.
		if( (this.outputPolicy == OUTPUT_POLICY_IMMEDIATE) && printer.isDocumentOpen()){
			// Taking pbounds from page 0 gives closeDocument bounds even when no page remains to
			// print.
			Rectangle2D pbounds = ((JCPage)pageList.get(0)).getPageSize();
			// Easy case where all we need to do is print out the rest of the pages
			while (++lastPage < pageCount) {
				JCPage page = (JCPage)pageList.get (lastPage);
				pbounds = page.getPageSize();
				int numcopy = printer.getNumCopies();
				while(numcopy > 0) {
					printer.beginPage(pbounds, page.getPageNumber());
					page.draw((Graphics2D)printer.getGraphics());
					printer.endPage(pbounds);
					numcopy--;
				}
				checkFlushPage(page);
			}
			printer.closeDocument (pbounds);
		} else {
			int size = pageList.size();
			// Indices are clamped to the list. A reversed range, or an empty list, returns before
			// the document is opened.
			if (startIndex < 0)
				startIndex = 0;
			if (endIndex >= size)
				endIndex = size-1;
			if (endIndex < startIndex)
				return;

			boolean collate = printer.getCollate();
			boolean reverse = printer.getReverseOrder();
			int numcopy = printer.getNumCopies();
			int jump = 1;
			// Reverse order swaps the ends and walks downward, so 0..3 prints as 3, 2, 1, 0.
			if (reverse) {
				int t = startIndex;
				startIndex = endIndex;
				endIndex = t;
				jump = -1;
			}
			// Inform of possible JCAWTPrinters, with the range in ascending order: their print
			// thread applies reverse order itself.
			if (printer instanceof com.klg.jclass.page.awt.JCAWTPrinter) {
				((com.klg.jclass.page.awt.JCAWTPrinter)printer).registerDocument(this);
				((com.klg.jclass.page.awt.JCAWTPrinter)printer).registerFirstLast(Math.min(startIndex, endIndex), Math.max(startIndex, endIndex));
			}

			JCPage page = (JCPage)pageList.get (startIndex);
			Rectangle2D pbounds = page.getPageSize();
			printer.setOrientation(page.getOrientation());
			printer.openDocument (pbounds);
			// TEMP FOR AWT
			if (printer instanceof com.klg.jclass.page.awt.JCAWTPrinter) {
				// For AWT printers numcopy is -1, so neither loop below runs. The document is only
				// registered, opened and closed here.
				numcopy = -1;
			}
			// When collated, the outer loop runs once per copy and each pass draws every page
			// once. When not collated, the outer loop runs once and draws each page numcopy times
			// in a row. For example, 2 copies of A,B print as A B A B collated and A A B B
			// uncollated.
			for (int i = 0; (collate || i == 0) && (i < numcopy); i++)
			{
				int j = startIndex;
				while(!(((jump > 0) && (j > endIndex)) || ((jump < 0) && (j < endIndex))))
				{
					page = (JCPage)pageList.get (j);
					pbounds = page.getPageSize();
					printer.setOrientation(page.getOrientation());
											
					int copy = 0;
					while (((!collate || copy == 0) && (copy < numcopy)))
					{
						printer.beginPage(pbounds, page.getPageNumber());
						page.draw((Graphics2D)printer.getGraphics());
						printer.endPage(pbounds);
						copy++;
					}
					// A page is flushed only after its last copy, because collated passes revisit
					// every page.
					if (!collate || (i+1) == numcopy)
					{
						checkFlushPage(page);
					}
											
					j += jump;
				}
			}
			printer.closeDocument(pbounds);
		}
	}
	public void setFlow(JCFlow flow)
	{
		this.flow = flow;
	}
	public void setFlushPolicy(int policy)
	{
		// Only the two defined constants, 1 and 2, are accepted.
		if ((policy <= 0) || (policy > FLUSH_POLICY_ON_OUTPUT))
		{
			throw new IllegalArgumentException("Unrecognised document flush policy");
		}
		this.flushPolicy = policy;
	}
	public void setOutputPolicy(int policy)
	{
		if ((policy <= 0) || (policy > OUTPUT_POLICY_IMMEDIATE))
		{
			throw new IllegalArgumentException("Unrecognised document output policy");
		}
		this.outputPolicy = policy;
	}

	/**
	  * Sets the printer that handles immediate printing of pages.<p>
	  *
	  * @param printer the JCPrinter to use 
	  * @see #setOutputPolicy
	  */
	public void setPrinter(JCPrinter printer)
	{
		this.printer = printer;
	}

	public void setTemplates(List templatesToUse) {
		// Every template page is bound to this document. The list is kept by reference, so later
		// changes to it are seen here.
		if (templatesToUse == null || templatesToUse.size() == 0) throw new IllegalArgumentException(
						"templates list may not be null");
		this.templatePages = templatesToUse;
		if (templatePages != null) {
			int size = templatePages.size();
			for (int i = 0; i < size; i++) {
				JCPage page = (JCPage) templatePages.get(i);
				page.setDocument(this);
			}
		}
	}

	/**
	 * Retrieve a Page template with a specified name from the list. 
	  * @param name		the name of the JCPage
	  * @return the matching JCPage
	  * @exception <code>NoSuchElementException</code> if the name is not found.
	  */
	public JCPage stringToTemplate(String name) {
		for (Iterator iter = templatePages.iterator(); iter.hasNext();) {
			JCPage page = (JCPage) iter.next();
			// Names are compared exactly, and the first matching template wins.
			if (page.getName().equals(name)) return (page);
		}
		throw (new NoSuchElementException("Named page template not found"));
	}
}
