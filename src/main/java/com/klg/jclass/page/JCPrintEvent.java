package com.klg.jclass.page;

import java.util.EventObject;

/**
 *	Manages print events for the JCPrinter class
 *	Not normally used by users, but <code>JCPrintListener</code> requires a
 *	<code>Print Event</code> as an argument.
 *	@see JCPrintListener 
 */
public class JCPrintEvent extends EventObject {
	/**
	 * 	Event when a page begins.
	 */
	public static final int BEGIN_PAGE = 1;

	/**
	 * 	Event when a page ends.
	 */
	public static final int END_PAGE = 2;

	/**
	 * 	Event when a document begins.
	 */
	public static final int OPEN_DOCUMENT = 3;

	/**
	 * 	Event when a document is closed.
	 */
	public static final int CLOSE_DOCUMENT = 4;

	/**
	 * One of BEGIN_PAGE through CLOSE_DOCUMENT; the constructor rejects anything else.
	 */
	protected int eventId;

	/**
	 * -1 means no page number, as for document events and for END_PAGE raised by JCPrinter.
	 */
	protected int pageNumber = -1;

	public JCPrintEvent(JCPrinter jcprinter, int eventId) {
		this(jcprinter, eventId, -1);
	}

	public JCPrintEvent(JCPrinter jcprinter, int eventId, int pageNumber) {
		super(jcprinter);

		// The four ids fall through to one assignment; any other id throws.
		switch (eventId) {
		case BEGIN_PAGE:
		case END_PAGE:
		case OPEN_DOCUMENT:
		case CLOSE_DOCUMENT:

			this.eventId = eventId;
			this.pageNumber = pageNumber;
			break;

		default:
			throw new IllegalArgumentException("invalid value for event_id");
		}
	}

	public int getEventId() {
		return eventId;
	}

	public int getPageNumber() {
		return pageNumber;
	}
}  // end of JCPrintEvent
