package com.klg.jclass.page.render;

/**
 * implementation of a text interface that prints the total page count in a flow.
 */

public class DocumentPageCountMacro implements com.klg.jclass.page.TextMacro
{
	protected int		status;
	protected String	text;

/** evaluate the macro. If the flow to this macro is complete, simply get the total
 *  pages attribute for this flow and use that as text. If the flow is not yet complete,
 *  return the evaluation pending.
 */
public int
evaluate(com.klg.jclass.page.JCFlow flow, com.klg.jclass.page.JCPage page)
{
    com.klg.jclass.util.JCDebug.print("macro", "evaluating total page count macro ");
    // The count is known only once the whole flow is laid out; before that the macro stays
    // pending.
    if ( flow != null && flow.isFlowComplete() )
    {
	this.text   = Integer.toString(flow.getDocumentTotalPages());
	this.status = Render.LAYOUT_COMPLETE;	// complete
    }
    else
    {
	this.text   = null;
	this.status = Render.LAYOUT_PASS_1;	// pending
    }
    com.klg.jclass.util.JCDebug.print("macro", "= \"" + this.text + "\"\n");
    return this.status;
}

/** return the status from the last call to evaluate.
 * @return	the evaluation status
 */
public int
getStatus()
{
    return this.status;
}


/**
 * @return	String	The last text produced from a successful evaluation, or "-1" if there is none.
 */
public String
getText()
{
    // "-1" shows the count was not yet available, e.g. while evaluation is still pending.
    if ( this.text == null ) return "-1";
    return this.text;
}

} // class
