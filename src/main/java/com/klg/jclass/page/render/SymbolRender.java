/*
 * Represents tab, newline and new-paragraph symbols within a laid-out text flow. For a tab with a
 * dotted or underlined fill, draw builds a leader string whose measured width fits between
 * leaderStart and leaderEnd, centres it in that span and draws it at the origin's y. For newline
 * and paragraph symbols, draw does nothing unless the graphics context is a Markup, in which case
 * it calls that context's matching method. Both leader bounds and a style must be set before a
 * filled tab is drawn.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.FontMetricsBase;
import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.RectangularShape;
import java.text.AttributedString;

/*
 * This class has objects that are used to denote symbol information
 */
public class SymbolRender extends Render implements Cloneable {
    /**
     * Meant to hold one of the three symbol constants; the no-argument constructor leaves it zero,
     * which draw treats as no symbol.
     */
    protected int symbolType;
    protected JCTextStyle style;
    protected int alignment;

    /**
     * Span the tab leader must cover; draw reads both as points and subtracts start from end, so a
     * filled tab with either one null fails.
     */
    protected JCUnit.Measure leaderStart, leaderEnd;
    protected int leaderFill;

    public final static int TAB_SYMBOL = 1;
    public final static int NEWLINE_SYMBOL = 2;
    public final static int NEWPARAGRAPH_SYMBOL = 3;

    /**
     * Constructs a SymbolRender object.
     */
    public SymbolRender() {
        symbolType = 0;
        style = null;
    }

    /**
     * Constructs a SymbolRender object.
     *
     * @param symbolType One of {@link com.klg.jclass.page.render.SymbolRender#TAB_SYMBOL TAB_SYMBOL},
     *  {@link com.klg.jclass.page.render.SymbolRender#NEWLINE_SYMBOL NEWLINE_SYMBOL}, or
     *  {@link com.klg.jclass.page.render.SymbolRender#NEWPARAGRAPH_SYMBOL NEWPARAGRAPH_SYMBOL}.
     * @param style The text style.
     * 
     **/
    public SymbolRender(int symbolType, JCTextStyle style) {
        this.symbolType = symbolType;
        this.style = style;
    }

    /**
     * Clones the SymbolRender object
     */
    public Object clone() {
        SymbolRender obj = (SymbolRender) super.clone();
        // The leader measures are copied so that changing one copy's bounds does not move the
        // other's.
        if (leaderStart != null) {
            obj.leaderStart = (JCUnit.Measure) leaderStart.clone();
        }
        if (leaderEnd != null) {
            obj.leaderEnd = (JCUnit.Measure) leaderEnd.clone();
        }
        return obj;
    }

    /**
     * Draws the tab, newline or new paragraph for the layout manager.
     *
     * @param gc The Java2D graphics context.
     */
    public void draw(Graphics2D gc) {
        if (symbolType == TAB_SYMBOL && (leaderFill == JCTab.TAB_FILL_UNDERLINE || leaderFill == JCTab.TAB_FILL_DOTS)) {
            // The cloned end is reduced in place, which keeps the stored leaderEnd unchanged.
            JCUnit.Measure spaceUsed = (JCUnit.Measure) leaderEnd.clone();
            spaceUsed.subtract(leaderStart);

            double space_used = spaceUsed.getAs(JCUnit.POINTS);
            String mainString;
            String incString;
            String singleSpace;
            // fill 3 draws a dotted leader, fill 2 an underlined run of spaces
            if (leaderFill == JCTab.TAB_FILL_DOTS) {
                mainString = ". .";
                incString = ". . .";
                singleSpace = " .";
            } else if (leaderFill == JCTab.TAB_FILL_UNDERLINE) {
                mainString = "  ";
                incString = "   ";
                singleSpace = " ";
            } else {
                return;
            }

            // Widths are measured with the style's font, with no subscript scaling.
            FontMetrics fm = gc.getFontMetrics(style.getFont());
            RectangularShape fmbnds = FontMetricsBase.getStringBounds(fm, mainString, gc);
            RectangularShape fmbnds2 = FontMetricsBase.getStringBounds(fm, incString, gc);
            double base_width = fmbnds.getWidth();
            // inc approximates the width one more repeat adds, taken as the difference between the
            // two sample strings so that inter-character spacing is included; for example, 8pt and
            // 12pt samples give inc of 4pt.
            double inc = fmbnds2.getWidth() - base_width;
            // A span narrower than the base string draws nothing, which also keeps iter from going
            // negative.
            if (space_used < base_width) {
                return;
            }
            // Whole repeats that fit after the base string; for example, a 30pt span with base 8pt
            // and inc 4pt gives (30-8)/4 = 5.5, truncated to 5.
            int iter = (int) ((space_used - base_width) / inc);

            StringBuffer leader = new StringBuffer(mainString);
            for (int i = 0; i < iter; i++) {
                leader.append(singleSpace);

            }

            String t = new String(leader);

            fmbnds = FontMetricsBase.getStringBounds(fm, t, gc);
            // The built leader is re-measured because its real width can differ from base plus
            // iter times inc; in the example, a 28pt leader leaves 2pt.
            double leftover = space_used - fmbnds.getWidth();

            // Half the leftover shifts the start so the leader is centred between the bounds; 2pt
            // leftover moves it right by 1pt.
            float x = (float) leaderStart.getAs(JCUnit.POINTS) + (float) leftover / 2;
            float y = (float) JCUnit.getAsPoints(origin.units, origin.y);

            AttributedString str = new AttributedString(t);
            int end = leader.length();
            // The leader is drawn in the style's font, the one its widths were measured with.
            str.addAttribute(TextAttribute.FONT, style.getFont(), 0, end);
            if (leaderFill == JCTab.TAB_FILL_UNDERLINE) {
                str.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, end);
            }
            gc.setColor(style.getColor());
            gc.drawString(str.getIterator(), x, y);
        } else if ((symbolType == NEWLINE_SYMBOL) && (gc instanceof Markup)) {
            ((Markup) gc).newLine();
        } else if ((symbolType == NEWPARAGRAPH_SYMBOL) && (gc instanceof Markup)) {
            ((Markup) gc).newParagraph();
        }
    }

    public int getAlignment() {
        return alignment;
    }

    public JCUnit.Measure getLeaderEnd() {
        return leaderEnd;
    }

    public int getLeaderFill() {
        return leaderFill;
    }

    public JCUnit.Measure getLeaderStart() {
        return leaderStart;
    }

    public JCTextStyle getStyle() {
        return style;
    }

    public int getType() {
        return symbolType;
    }

    public boolean isAtomic() {
        return true;
    }

    public void setAlignment(int al) {
        alignment = al;
    }

    public void setLeaderEnd(JCUnit.Measure end) {
        leaderEnd = end;
    }

    public void setLeaderFill(int lStyle) {
        leaderFill = lStyle;
    }

    public void setLeaderStart(JCUnit.Measure start) {
        leaderStart = start;
    }

    public void setStyle(JCTextStyle s) {
        this.style = s;
    }

    public void setType(int s) {
        // Only values 1 to 3 are accepted here, though the two-argument constructor stores any
        // value unchecked.
        if (s <= 0 || s > NEWPARAGRAPH_SYMBOL) {
            throw new IllegalArgumentException("Unrecognised symbol type");
        }
        symbolType = s;
    }
}
