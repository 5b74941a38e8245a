package com.klg.jclass.page.render;

/**
 * An empty interface which is used to identify
 * render containers which are flow chunk delimiters.
 */
 
public interface FlowMarker {
}
