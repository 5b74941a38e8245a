package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;

import java.awt.Graphics2D;

/**
 * Class for drawing a horizontal rule as a markup in a
 * flow.
 */

public class HRuleMarker extends Render
                       implements Cloneable, FlowMarker
{
    // Horizontal rule length is either percentage or measure. Measure if non-null, percentage
    // otherwise.
    public  JCUnit.Measure      length = null;
    /**
     * Fraction from 0.0 to 1.0, used only when length is null; 1.0 means a full-width rule.
     */
    public  double              percent = 1.0;
    protected JCTextStyle		style;
    protected JCDrawStyle		dStyle;
    protected int               alignment = JCTextStyle.ALIGNMENT_CENTER;

public
HRuleMarker()
{
}

public
HRuleMarker(JCTextStyle ts, JCDrawStyle ds, double pct)
{
    super();
    this.style      = ts;
    this.dStyle     = ds;
    this.alignment  = ts.getAlignment();
    // Values outside 0.0 to 1.0 are refused, so percent always stays in that range.
    if ( pct < 0.0 || pct > 1.0 ) throw (new IllegalArgumentException("Width fraction must be between 0.0 and 1.0"));
    this.percent    = pct;
}

public
HRuleMarker(JCTextStyle ts, JCDrawStyle ds, JCUnit.Measure width)
{
    super();
    this.style      = ts;
    this.dStyle     = ds;
    this.alignment  = ts.getAlignment();
    this.length     = (JCUnit.Measure) width.clone();
}

public Object
clone()
{
    return super.clone();
}

public void
draw(Graphics2D g)
{ 
    // Can only be executed when graphics object supports our Markup interface
    if( !(g instanceof Markup) ) return;
    Markup m = (Markup) g;
    // A fixed length is cut to whole points before it is passed on.
    if( length != null )    m.hRule( (int) length.getAs(JCUnit.POINTS) );
    else                    m.hRule( percent );
}

public int
getAlignment()
{
    return this.alignment;
}

public JCDrawStyle
getDrawStyle()
{
    return this.dStyle;
}

/**
 * Return the length of the rule, in PageLayout Measure. Null value indicates a fractional length.
 */
public JCUnit.Measure
getLength()
{
    return this.length;
}

/**
 * Return the fractional width of a rule. Valid only when <CODE>getLength()</CODE> returns a null value.
 */
public double
getPercentWidth()
{
    return this.percent;
}

public JCTextStyle
getTextStyle()
{
    return this.style;
}
public boolean
isAtomic()
{
    return true;
}
public void
setDrawStyle(JCDrawStyle ds)
{
    this.dStyle = ds;
}
public void 
setLength( JCUnit.Measure value)
{
    // A copy is stored, and a null value throws, so a fixed length cannot be cleared back to a
    // fraction here.
    this.length = (JCUnit.Measure) value.clone();
}
public void
setPercentWidth(double pct)
{
    if ( pct < 0.0 || pct > 1.0 ) throw (new IllegalArgumentException("Width fraction must be between 0.0 and 1.0"));
    this.percent = pct;
}
public void
setTextStyle(JCTextStyle ts)
{
    this.style = ts;
}
} // class
