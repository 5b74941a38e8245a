package com.klg.jclass.page;

/**
 * This class describes a {@link JCFlow} event to listeners
 * interested in flow events.
 * @see JCFlowListener
 * @see JCFlow
 */
public class JCFlowEvent {
  public static final int PAGE_BEGIN = 1;  ///< Fired at the beginning of a page
  public static final int PAGE_END = 2;    ///< Fired at the end of a page
  public static final int PAGE_COMPLETE = 3; ///< Fired when a page is completed
  public static final int FRAME_BEGIN = 4; ///< Fired at the begining of a frame
  public static final int FRAME_END = 5;   ///< Fired at the end of a frame
  public static final int FRAME_COMPLETE = 6; ///< Fired when all frames are complete

  // instance variables
  protected JCFlow source;
  protected int eventId;
  protected PageArea currentPageArea;
  protected PageArea nextPageArea;
  protected String nextAreaName;

  // constructors
  public JCFlowEvent(JCFlow source, int event_id,
                      PageArea current_area) {

    // The three-argument form rejects PAGE_END and FRAME_END, so end events must always go through
    // the constructor that takes a next area.
    if (event_id == PAGE_BEGIN || event_id == FRAME_BEGIN
        || event_id == PAGE_COMPLETE || event_id == FRAME_COMPLETE) {
      this.source = source;
      eventId = event_id;
      this.currentPageArea = current_area;
      nextPageArea = null;
      nextAreaName = null;
    } else {
      throw new IllegalArgumentException("invalid value for event_id");
    }
  }

  public JCFlowEvent(JCFlow source, int event_id,
                      PageArea current_area, PageArea next_area) {
    if (event_id == PAGE_BEGIN || event_id == PAGE_END || event_id == FRAME_BEGIN
        || event_id == FRAME_END || event_id == PAGE_COMPLETE
        || event_id == FRAME_COMPLETE) {
      this.source = source;
      eventId = event_id;
      this.currentPageArea = current_area;
      nextPageArea = next_area;
      // The next area's name is captured here, and again whenever setNextPageArea changes the area.
      if (nextPageArea != null) {
        this.nextAreaName = next_area.getName();
      } else {
        this.nextAreaName = null;
      }
    } else {
      throw new IllegalArgumentException("invalid value for event_id");
    }
  }

  /**
   * Returns the current page area for this flow event
   */
  public PageArea getCurrentPageArea() {
    return this.currentPageArea;
  }

  /**
   * Returns the name of the next element that flow iterator will flow to
   * @see JCFlow
   */
  public String getNextElementName() {
    return this.nextAreaName;
  }

  /**
   * Returns the next {@link PageArea} that the flow iterator will flow to
   * @see JCFlow
   */
  public PageArea getNextPageArea() {
    return this.nextPageArea;
  }

  /**
   * Returns the {@link JCFlow} that created the event.
   */
  public JCFlow getSource() {
    return this.source;
  }

  /**
   * Sets the next {@link PageArea} that this event will be flowing to.
   * This call will fail except in the following two cases:
   * <ol>
   * <li>PAGE_BEGIN
   * <li>FRAME_BEGIN
   * </ol>
   * @param next_area The {@link PageArea} to flow to next
   * @see JCFlow
   */
  public void setNextPageArea(PageArea next_area) {
    // Only begin events accept a new next area; any other event type throws.
    if (this.eventId == PAGE_BEGIN || this.eventId == FRAME_BEGIN) {
      this.nextPageArea = next_area;
      this.nextAreaName = (next_area != null) ? next_area.getName() : null;
    } else {
      throw new IllegalArgumentException("cannot set next page area in a begin call");
    }

  }
}
