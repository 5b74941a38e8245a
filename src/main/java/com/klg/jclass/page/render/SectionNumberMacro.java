/*
 * Turns the flow's current section number into text; evaluate stores the text and a status, which
 * getStatus and getText then return.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.TextMacro;

/**
 * Macro that returns the current section number.
 */
public class SectionNumberMacro implements TextMacro {
    protected String text;
    protected int status;

    public int evaluate (JCFlow flow, JCPage page) {
        if (flow == null) {
            text = null;
            status = Render.LAYOUT_PASS_1;
        } else {
            text = Integer.toString(flow.getCurrentSectionNumber());
            status = Render.LAYOUT_COMPLETE;
        }
        return(status);
    }

    public int getStatus () {
        return(status);
    }

    public String getText () {
        // Before any evaluate call, or after one with a null flow, the text is "0".
        return (text == null) ? "0" : text;
    }
}
