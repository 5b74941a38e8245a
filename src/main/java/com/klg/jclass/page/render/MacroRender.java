package com.klg.jclass.page.render;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontMetricsBase;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.TextMacro;
import com.klg.jclass.util.JCDebug;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.RectangularShape;
import java.text.AttributedString;

/**
 * When the header in a multi-page document wants to draw a page number,
 * the object is not a simple text renderer.  Rather, it is
 * a more complex text renderer which contains a reference to a
 * text generattion macro.  It is the text generation macro
 * that determines the actual text to be rendered.<p>
 */

public class MacroRender
    extends Render
    implements Cloneable
{
    protected TextMacro macro;
    protected JCTextStyle style;
    protected String text;
    /**
     * Kept so that evaluateMacro can measure the text again when it changes; it is null after the
     * no-argument constructor.
     */
    protected Graphics2D saved_gc;
    protected int status;

    /**
     * Create a text render object.
     */
    public MacroRender() {
	this.macro = null;
	this.style = null;
	this.text = null;
        saved_gc = null;
        // A value of 1 is Render.LAYOUT_PASS_0.
        this.status = LAYOUT_PASS_0;
	this.origin = new JCUnit.Point(JCUnit.POINTS);
	this.bounds = new JCUnit.Dimension(JCUnit.POINTS);
    }

    /**
     * Create a text render object with a given style and macro
     * to render.<p>
     *
     * @param gc    graphics context to use for calculating string size
     * @param macro macro that generates the text
     * @param style text style to calculate size for
     */
    public MacroRender(Graphics2D gc, TextMacro macro, 
		       JCTextStyle style) 
    {
        this.macro = macro;
	this.style = style;
        this.saved_gc = gc;
	FontMetrics m = gc.getFontMetrics(style.getFont());
        
	this.text = macro.getText();
        // The status is taken from the macro as it stands, and the layout status with it.
        this.status = macro.getStatus();
        setLayoutStatus(status);

        // The size is measured with the style's font so it matches what draw renders.
        RectangularShape r = FontMetricsBase.getStringBounds(m, text, gc);
JCDebug.print("macro", "bounds: ("+r.getWidth()+", "+r.getHeight()+")\n");
        bounds = new JCUnit.Dimension(JCUnit.POINTS, r.getWidth(), r.getHeight());
    }

    /**
     * Clones the render object at the current state of the render
     * object.<p>
     */
    public Object clone() {
	// The clone shares the macro, the style and the saved graphics context.
	return super.clone();
    }

    /**
     * This is responsible for drawing the text defined
     * by this render object. <p>
     *
     * @param g the graphics context that this image should be
     * drawn into.<p>
     */
    public void draw(Graphics2D g) {
	float			left, bottom;
        AttributedString        astr;
            
        // An empty macro result draws nothing.
        if (text == null || text.length() == 0) {
            JCDebug.print("macro", "found zero-length string!!\n");
            return;
        }

JCDebug.print("macro", "\t\tdraw macro: \""+text+"\"\n");
JCDebug.print("macro", "\t\t\tat: ("+this.origin.x+", "+this.origin.y+")\n");
	left = (float)JCUnit.getAsPoints(origin.units, origin.x);
	bottom = (float)JCUnit.getAsPoints(origin.units, origin.y);
        
        astr = new AttributedString(text);
        int tlen = text.length();

        // Always set the fontsize. The FONT attribute below overrides SIZE and SUPERSCRIPT, so
        // offsets 2 and 3 take the reduced size in the font itself, as StringRender draws them.
        float size = (float) style.getPointSize();
        if (style.getBaselineOffset() == JCTextStyle.OFFSET_SUBSCRIPT || style.getBaselineOffset() == JCTextStyle.OFFSET_SUPERSCRIPT)
            size *= (float) style.getSubscriptRatio();
        Font font = FontBase.deriveFont(style.getFont(), size);
	astr.addAttribute(TextAttribute.SIZE, 
			  new Float(size),
			  0, tlen);

	// Baseline offset 2 renders the text as a subscript and 3 as a superscript.
	if (style.getBaselineOffset() == JCTextStyle.OFFSET_SUBSCRIPT) {
	    astr.addAttribute(TextAttribute.SUPERSCRIPT, 
			      TextAttribute.SUPERSCRIPT_SUB,
			      0, tlen);
	} else if (style.getBaselineOffset() == JCTextStyle.OFFSET_SUPERSCRIPT) {
	    astr.addAttribute(TextAttribute.SUPERSCRIPT, 
			      TextAttribute.SUPERSCRIPT_SUPER,
			      0, tlen);
	}
	astr.addAttribute(TextAttribute.FONT, font, 0, tlen);
        if (style.getUnderlining() == JCTextStyle.LINEMODE_UNDERLINE) {
            astr.addAttribute(TextAttribute.UNDERLINE,
                              TextAttribute.UNDERLINE_ON, 0, tlen);
        }

        g.setColor(style.getColor());
	// drawString places the baseline at the origin's y value.
	g.drawString(astr.getIterator(), left, bottom);
    }

    /**
     * Evaluate the macro to see if it should be expanded.
     */

    public int evaluateMacro(JCFlow flow, JCPage page) {
JCDebug.print("macro", "evaluating macro as a render object\n");
        status = macro.evaluate(flow, page);

	String newstring = macro.getText();
	// Unchanged text keeps the current bounds; only the layout status is updated.
	if (newstring.equals(text)) {
	    // setLayoutStatus throws for values outside 1 to 4.
	    setLayoutStatus(status);
	    return status;
	}

	this.text = newstring;
        // Changed text is measured again with the context saved at construction, so bounds follow
        // the new width.
        RectangularShape r = FontMetricsBase.getStringBounds(
		saved_gc.getFontMetrics(style.getFont()), text, saved_gc);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, r.getWidth(), r.getHeight());
        setLayoutStatus(status);
	return status;
    }

    /**
     * Macro renderers are always atomic, so this returns true.
     */
    public boolean isAtomic() {
	return true;
    }

    /**
     * get the text style used to render this.<p>
     */
    public JCTextStyle getStyle() {
	return this.style;
    }

    /**
     * get the String to be rendered when draw is called.<p>
     */
    public String getText() {
	return this.text;
    }

    /**
     * Get the status of the macro
     */
    public int getStatus() {
        return status;
    }
    /**
     * Set the style to be used when drawing this
     * object.<p>
     */
    public void setStyle(JCTextStyle style) {
	this.style = style;
    }

}
