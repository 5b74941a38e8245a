package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.TextMacro;
import com.klg.jclass.util.JCDebug;

/**
 * Sort of a laf around of all of the text render objects.
 *
 * When the header in a multi-page document wants to draw a page number,
 * the object is not a simple text renderer.  Rather, it is
 * a more complex text renderer which contains a reference to a
 * text generattion macro.  It is the text generation macro
 * that determines the actual text to be rendered.<p>
 */
public class PageNumberMacro implements TextMacro 
{

    protected String text;
    protected int    status;

    /**
     * Provides access to the layout context for generating text.<p>
     */
    public PageNumberMacro() {
    }

    /**
     * Evaluate the page number for this flow and page.  The flow
     * has priority and knows the current page number.
     * The page is referenced only if the flow is null.<p>
     *
     * @param currentFlow    The flow to provide the current page number.<p>
     * @param page    The page artwork drawn on.<p>
     */ 
    public int evaluate(JCFlow currentFlow, JCPage page) {
        JCDebug.print("macro", "evaluating page number macro ");
        // With no flow and no page there is no number. Status 2 equals Render.LAYOUT_PASS_1, and 4
        // equals LAYOUT_COMPLETE.
        if (page == null && currentFlow == null) {
            this.text = null;
            status = Render.LAYOUT_PASS_1;
        } else if (currentFlow != null) {
            this.text = Integer.toString(currentFlow.getCurrentPageNumber());
            status = Render.LAYOUT_COMPLETE;
        } else if (page.getPageType() == JCPage.PAGE_TYPE_DOCUMENT) {
            this.text = Integer.toString(page.getPageNumber());
            status = Render.LAYOUT_COMPLETE;
        } else {
            this.text = null;
            status = Render.LAYOUT_PASS_1;
        }
        JCDebug.print("macro", "= \""+text+"\"\n");
        return status;
    }

    /**
     * Get the status of this macro
     */
    public int getStatus() {
        return status;
    }

    /**
     * Return the text that this macro expands to.  If no text is
     * present then return the string "-1".<p>
     *
     * @return a new string object with the macro expanded.<p>
     */
    public String getText() {
        if (text == null) {
            // A placeholder is returned so callers that measure or draw the text always get a
            // non-null string.
            return "-1";
        }
	return this.text;
    }
}
