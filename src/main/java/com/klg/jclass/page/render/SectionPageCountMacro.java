/*
 * Gives the current section's total page count as text, but only once the flow reports the section
 * complete; otherwise evaluate clears the text and returns LAYOUT_PASS_1.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.TextMacro;
import com.klg.jclass.util.JCDebug;

/**
 * Macro that returns the current section's total page count.
 * Not valid until the entire section is complete.
 */
public class SectionPageCountMacro implements TextMacro {
    protected String text;
    protected int status;

    public int evaluate (JCFlow flow, JCPage page) {
	JCDebug.print("macro", "evaluating total section page count macro ");
        if ((flow != null) && flow.isSectionComplete()) {
            text = Integer.toString(flow.getSectionTotalPages());
            status = Render.LAYOUT_COMPLETE;
        } else {
            text = null;
            status = Render.LAYOUT_PASS_1;
        }
	JCDebug.print("macro", "= \"" + text + "\"\n");
        return(status);
    }

    public int getStatus () {
        return(status);
    }

    public String getText () {
        // Until a completed section has been evaluated, the text is "-1" rather than a count.
        return (text == null) ? "-1" : text;
    }
}
