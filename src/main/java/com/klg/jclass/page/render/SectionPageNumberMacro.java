/*
 * Gives the flow's page number within the current section as text, storing the text and status
 * that getText and getStatus return.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.TextMacro;
import com.klg.jclass.util.JCDebug;

/**
 * Macro that returns the current section page number.
 */
public class SectionPageNumberMacro implements TextMacro {
    protected String text;
    protected int status;

    public int evaluate (JCFlow flow, JCPage page) {
	JCDebug.print("macro", "evaluating total section page number macro ");
        // With a null flow the status is LAYOUT_PASS_1 and getText falls back to "0".
        if (flow == null) {
            text = null;
            status = Render.LAYOUT_PASS_1;
        } else {
            text = Integer.toString(flow.getSectionPageNumber());
            status = Render.LAYOUT_COMPLETE;
        }
	JCDebug.print("macro", "= \"" + text + "\"\n");
        return(status);
    }

    public int getStatus () {
        return(status);
    }

    public String getText () {
        return (text == null) ? "0" : text;
    }
}
