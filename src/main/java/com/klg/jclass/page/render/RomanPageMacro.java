package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.TextMacro;

/**
 * Sort of a laf around of all of the text render objects.
 *
 * When the header in a multi-page document wants to draw a page number,
 * the object is not a simple text renderer.  Rather, it is
 * a more complex text renderer which contains a reference to a
 * text generattion macro.  It is the text generation macro
 * that determines the actual text to be rendered.<p>
 */
public class RomanPageMacro implements TextMacro 
{
    // Number cached for future referencing.
    protected String text;
    // The status of the macro
    protected int    status;

    /**
     * Provides access to the layout context for generating text.<p>
     */
    public RomanPageMacro() {
    }

    /**
     * Evaluate the macro for the current layout context.<p>
     */ 
    public int evaluate(JCFlow flow, JCPage page) {
	// Same rules as PageNumberMacro: the flow wins, page type 2 is required, and status is 2 or 4.
	if (page == null && flow == null) {
	    this.text = null;
	    status = Render.LAYOUT_PASS_1;
	} else if (flow != null) {
	    this.text = getRoman(flow.getCurrentPageNumber());
	    status = Render.LAYOUT_COMPLETE;
	} else if (page.getPageType() == JCPage.PAGE_TYPE_DOCUMENT) {
	    this.text = getRoman(page.getPageNumber());
	    status = Render.LAYOUT_COMPLETE;
	} else {
	    this.text = null;
	    status = Render.LAYOUT_PASS_1;
	}
	return status;
    }

    /**
     * Get a roman numeral representation for the given
     * integer.  This generates lower case roman numerals.<p>
     *
     * @param i an integer to convert to a string.<p>
     * 
     * @return a string of the same number.<p>
     */
    private String getRoman(int i) {
	final String symbs[] = { "m",  "d",  "c",  "l",  "x",  "v",  "i" };
	final int values[] = { 1000, 500, 100, 50,  10,   5,    1   };
	// Each entry is the index of the symbol that may be placed before that symbol to subtract it;
	// 7 means none.
	final int subtract[] = {  2,   2,   4,   4,   6,    6,  7   };
	int cur_value;
	int cur_index;

	cur_index = 0;
	StringBuffer str = new StringBuffer();
	// Only 1 to 4999 is accepted; values from 4000 repeat "m", e.g. 4000 gives "mmmm".
	if (i <= 0 || i >= 5000) {
	    throw new IllegalArgumentException("Can't handle "+i+
						    " as a roman numeral");
        }

	while (i > 0 && cur_index < 7) {
	    cur_value = values[cur_index];
	    // Append the symbol greedily as long as its value still fits.
	    if (i >= cur_value) {
	    	/* If there is some value left and it's bigger than
	    	   the current value, just add the symbol.
	    	   We will break out of this only if we've got 
	    	   less than the current number left */
		str.append(symbs[cur_index]);
	    	i -= cur_value;
	    } else {
	    	if (subtract[cur_index] < 7) {
	    	    // Try the subtractive pair, e.g. 49 gives "xl" (40) and then "ix" (9).
	    	    int val = cur_value - values[subtract[cur_index]];
	    	    if (i >= val) {
	    		i -= val;
			str.append(symbs[subtract[cur_index]]);
			str.append(symbs[cur_index]);
	    	    }
	    	} 
	    	// After a subtractive pair the index advances, so that pair is never emitted twice.
	    	cur_index++;
	    }
	}
	return new String(str);
    }

    /**
     * Get the status of this macro
     */
    public int getStatus() {
	return status;
    }

    /**
     * Return the number of this instance of the page number.
     * If no number is available then "icm" is returned.<p>
     *
     * @return a new string object with the macro expanded.<p>
     */
    public String getText() {
        if (text == null) {
            // A fixed placeholder is returned when no page number was found, so the result is
            // never null.
            return "icm";
        }
	return this.text;
    }
}
