package com.klg.jclass.page;

/*
 *	Listeners to events from the JCPrinter class.
 *	@see JCPrintEvent
 */
public interface JCPrintListener {
	/**
	 * JCPrinter.beginPage calls this with the page number in the event.
	 */
	public void beginPage(JCPrintEvent event_object);

	public void closeDocument(JCPrintEvent event_object);

	public void endPage(JCPrintEvent event_object);

	public void openDocument(JCPrintEvent event_object);
}  // end of JCPrintListener
