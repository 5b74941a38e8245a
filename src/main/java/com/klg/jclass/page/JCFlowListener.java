package com.klg.jclass.page;

/**
 * JCFlowListener is a listener interface for flow page iterator events. 
 * <p>A class that implements the JCFlowListener interface can receive 
 * from the class {@link com.klg.jclass.page.JCFlow} notification of when
 * frames are started or ended, and pages are started or ended.</p>
 * <p>For all flow types:<br>
 * HorizontalFlow - column flow, H frames, columns are one frame<br>
 * VerticalFlow - row flow, V frames, rows are one frame<br>
 * OtherFlow - multiframe/custom flow</p>
 *
 * @see		JCFlowEvent
 * @see		JCFlow
 */
public interface JCFlowListener {
  /**
   * Listener for beginning of a page flow event.
   * <p>The structure of the page is built top down:</p>
   * <ul>
   * <li>page</li>
   * <li>frame</li>
   * <li>label</li>
   * </ul>
   * <p>When in the VerticalOtherFlow, you receive the following events:</p>
   * <ul>
   * <LI>pageBegin
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI><b>process 1 frame of labels</b>
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI><b>process 1 frame of labels</b>
   * <LI>pageEnd
   * <LI>pageBegin
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI><b>process 1 frame of labels</b>
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameBegin
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI>frameEnd
   * <LI><b>process 1 frame of labels</b>
   * <LI>pageEnd
   * <LI>pageBegin
   * <LI>frameBegin (at frame[0])
   * <LI>frameBegin (at frame[1])
   * <LI>frameBegin (at frame[2])
   * <LI>frameEnd (at frame[0])
   * <LI>frameEnd (at frame[1])
   * <LI>frameEnd (at frame[2])
   * <LI><b>process remaining labels in frame with most lables</b>
   * <LI>frameComplete (at frame[0])
   * <LI>frameComplete (at frame[1])
   * <LI>frameComplete (at frame[2])
   * <LI>pageComplete
   * </ul>
   *
   * When using a HorizontalOtherFlow, you will get the following events:
   * <ul>
   * <LI>pageBegin
   * <LI>frameBegin (at frame[0])
   * <LI>frameBegin (at frame[1])
   * <LI>frameBegin (at frame[2])
   * <LI>frameEnd (at frame[0])
   * <LI>frameEnd (at frame[1])
   * <LI>frameEnd (at frame[2])
   * <LI><b>process 1 frame of labels</b>
   * <LI>frameBegin (at frame[0])
   * <LI>frameBegin (at frame[1])
   * <LI>frameBegin (at frame[2])
   * <LI>frameEnd (at frame[0])
   * <LI>frameEnd (at frame[1])
   * <LI>frameEnd (at frame[2])
   * <LI><b>process 1 frame of labels</b>
   * <LI>pageEnd
   * <LI>pageBegin
   * ...
   * <LI>pageBegin
   * <LI>frameBegin (at frame[0])
   * <LI>frameBegin (at frame[1])
   * <LI>frameBegin (at frame[2])
   * <LI>frameEnd (at frame[0])
   * <LI>frameEnd (at frame[1])
   * <LI>frameEnd (at frame[2])
   * <LI><b>process remaining labels in frame with most lables</b>
   * <LI>frameComplete (at frame[0])
   * <LI>frameComplete (at frame[1])
   * <LI>frameComplete (at frame[2])
   * <LI>pageComplete
   * </ul>
   */
  public void pageBegin(JCFlowEvent e);
  /**
   * Fired at the end of each full page, before the next pageBegin; the final page ends with
   * pageComplete instead.
   */
  public void pageEnd(JCFlowEvent e);
  public void pageComplete(JCFlowEvent e);
  /**
   * In the flows described above, every frame gets frameBegin before any frame gets frameEnd, and
   * one frame of labels is processed after each such round.
   */
  public void frameBegin(JCFlowEvent e);
  public void frameEnd(JCFlowEvent e);
  /**
   * Fired once for each frame on the last page, after the remaining labels are processed and
   * before pageComplete.
   */
  public void frameComplete(JCFlowEvent e);
}
