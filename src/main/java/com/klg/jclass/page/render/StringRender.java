package com.klg.jclass.page.render;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontMetricsBase;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.util.JCDebug;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.RectangularShape;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.List;
import java.util.Vector;

/*
 * This class holds information about strings involved in layout structures 
 */
public class StringRender extends Render implements Splitable, Cloneable {
    /**
     * text is always fullText.substring(textStart, textEnd) after the constructors and setText;
     * splitAfter and trimTrailingWhitespace can leave the indices out of step with text.
     */
    protected String text, fullText;
    protected int textStart, textEnd;    //Contains the start, and end indices into the fullText String
    protected JCTextStyle style;
    protected Graphics2D saved_gc;
    protected int splitIndex;
    protected JCUnit.Measure splitDistance;

    protected int macroFlags;
    protected JCUnit.Measure leadingSpace, trailingSpace;

    /**
     * Constructs a StringRender object.
     */
    public StringRender() {
        style = null;
        text = fullText = null;
        textStart = textEnd = -1;
        // The no-argument constructor leaves text and style null, so setText or setStyle must run
        // before any width is measured or the string is drawn.
        origin = new JCUnit.Point(JCUnit.POINTS);
        bounds = new JCUnit.Dimension(JCUnit.POINTS);
    }

    /**
     * Constructs a StringRender object.
     *
     * @param saved_gc The Graphics2D object used for drawing size and metric information.
     * @param fullText Complete String from which text will be drawn.
     * @param textStart The initial character from the fullText String.
     * @param textEnd The character at which to stop drawing.
     * @param style The text style.
     */
    public StringRender(Graphics2D saved_gc, String fullText, int textStart, int textEnd, JCTextStyle style) {
        this.style = style;
        // textStart and textEnd follow String.substring rules: 0 <= textStart <= textEnd <=
        // fullText.length(), end exclusive.
        this.text = fullText.substring(textStart, textEnd);
        this.fullText = fullText;
        this.textStart = textStart;
        this.textEnd = textEnd;
        this.saved_gc = saved_gc;
        FontMetrics fm = getFontMetrics(saved_gc, style);

        // Bounds are measured with the same sub/superscript-scaled font that draw uses, so layout
        // width matches drawn width.
        RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text, saved_gc);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
        origin = new JCUnit.Point(JCUnit.POINTS);
    }

    public StringRender(Graphics2D saved_gc, String text, JCTextStyle style) {
        this.style = style;
        this.text = this.fullText = text;
        this.textStart = 0;
        this.textEnd = text.length();
        this.saved_gc = saved_gc;
        FontMetrics fm = getFontMetrics(saved_gc, style);

        RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text, saved_gc);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
        origin = new JCUnit.Point(JCUnit.POINTS);
    }

    /**
     * Clones the StringRender object
     */
    public Object clone() {
        StringRender obj = (StringRender) super.clone();
        // Strings are immutable, so these copies are not needed for independence; origin and
        // bounds stay shared with the original through super.clone unless Render copies them.
        obj.text = new String(text);
        obj.fullText = new String(fullText);
        return obj;
    }

    /**
     * Draws the string with the style information contained within its style object. Called by the 
     * draw method in layout managers.
     *
     * @param gc The Java2D graphics context.
     */
    public void draw(Graphics2D gc) {
        // Empty text draws nothing, and this also avoids an AttributedString with attributes over
        // an empty range.
        if (text == null || text.length() == 0) {
            JCDebug.print("string", "found zero-length string!!\n");
            return;
        }

        JCDebug.print("draw", "\t\tdraw string: \"" + text + "\"\n");
        JCDebug.print("draw", "\t\t\tat: (" + origin.x + ", " + origin.y + ")\n");
        float x = (float) JCUnit.getAsPoints(origin.units, origin.x);
        float y = (float) JCUnit.getAsPoints(origin.units, origin.y);

        AttributedString str = new AttributedString(text);
        int end = text.length();
        Font f = style.getFont();
        int baseLine = style.getBaselineOffset();
        float size = (float) style.getPointSize();
        // baseline offsets 2 and 3 are drawn at the reduced sub/superscript size
        if (baseLine == JCTextStyle.OFFSET_SUBSCRIPT || baseLine == JCTextStyle.OFFSET_SUPERSCRIPT) {
            // For example, a 12pt font with a subscript ratio of 0.5 is drawn at 6pt.
            size *= (float) style.getSubscriptRatio();
        }
        Font derivedFont = FontBase.deriveFont(f, size);
        str.addAttribute(TextAttribute.FONT, derivedFont, 0, end);
        if (style.getUnderlining() == JCTextStyle.LINEMODE_UNDERLINE) {
            str.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, end);
        }
        gc.setColor(style.getColor());
        gc.drawString(str.getIterator(), x, y);

    }

    /**
     * Used to split a ForceSplit Render for use during layout. The string is split at an arbitrary location
     * such that the bounds of the string will be less than or equal to the horizontalSpace argument.
     *
     * @param gc The Graphics2D object used for drawing.
     * @param horizontalSpace The distance to the next obstacle or margin
     * @returns a new StringRender object containing a substring of the original.
     */
    public Render forceSplit(Graphics2D gc, JCUnit.Measure horizontalSpace) {
        JCDebug.print("string", "force-splitting string: " + text + "\n");
        JCDebug.print("string", "\tthe string has " + text.length() + "chars\n");
        double space_avail = horizontalSpace.getAs(JCUnit.POINTS);
        JCDebug.print("string", "\tWe have available space: " + space_avail + "\n");
        // because the split is forced, we need to split the String up arbitrarily (1 char at a time)
        // so, we guess it is about there. (Assume that the string is linearly distributed).
        int index = (int) (space_avail / bounds.getWidth().getAs(JCUnit.POINTS) * text.length());

        saved_gc = gc;
        FontMetrics fm = getFontMetrics(gc, style);

        RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, index), gc);
        JCDebug.print("string", "\tfirst index: " + index + " gives length " + bnds.getWidth() + "\n");
        if (bnds.getWidth() <= space_avail) {
            // Grows until the prefix overflows or the text runs out, then steps back one, so the
            // kept prefix is the longest that fits. If the whole text fits, index ends at length -
            // 1.
            while (index < text.length() && bnds.getWidth() <= space_avail) {
                index++;
                bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, index), gc);
            }
            index--;
        } else {
            // Shrinks until the prefix fits; it can reach 0 when even one character is too wide.
            while (index > 0 && bnds.getWidth() > space_avail) {
                index--;
                bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, index), gc);
            }
        }

        //Avoid a zero-size index -  we're force splitting here.
        if (index == 0) {
            // At least one character is always taken, even if it overflows, so a forced split
            // always makes progress.
            index++;
        }

        // splitAfter relies on splitIndex and splitDistance to cut at the same place without
        // measuring again.
        this.splitIndex = index;
        this.splitDistance = horizontalSpace;
        JCDebug.print("string", "\tusing substring: " + text.substring(0, index) + "\n");
        return new StringRender(gc, text, 0, index, style);
    }

    public JCUnit.Measure getDecimalPosition() {
        // The decimal point is at the midpoint of the widths before and after the '.'. For
        // example, if "12" is 10pt wide and "12." is 13pt wide, it sits at 11.5pt. -1 means there
        // is no '.'.
        int decPos = text.indexOf(".");
        if (decPos == -1) {
            return new JCUnit.Measure(JCUnit.POINTS, -1.0);
        }
        // Uses saved_gc, so a graphics context must already have been supplied by a constructor, a
        // setter or a split.
        FontMetrics fm = getFontMetrics(saved_gc, style);
        RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, decPos), saved_gc);
        JCUnit.Measure decPoint = new JCUnit.Measure(JCUnit.POINTS, bnds.getWidth());
        bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, decPos + 1), saved_gc);
        decPoint.add(new JCUnit.Measure(JCUnit.POINTS, bnds.getWidth()));
        decPoint.divide(2.0);

        return decPoint;
    }

    public int getEndIndex() {
        return textEnd;
    }

    private FontMetrics getFontMetrics(Graphics2D gc, JCTextStyle style) {
        Font f = style.getFont();
        // Offsets 2 and 3 scale the font exactly as draw does; every width measured in this class
        // goes through here.
        if (style.getBaselineOffset() == JCTextStyle.OFFSET_SUBSCRIPT || style.getBaselineOffset() == JCTextStyle.OFFSET_SUPERSCRIPT) {
            f = FontBase.deriveFont(f, (float) (FontBase.getSize2D(f) * style.getSubscriptRatio()));
        }
        return gc.getFontMetrics(f);
    }

    public String getFullText() {
        return fullText;
    }

    protected JCUnit.Measure getLeadingSpace() {
        return leadingSpace;
    }

    public int getMacroFlags() {
        return macroFlags;
    }

    public int getStartIndex() {
        return textStart;
    }

    public JCTextStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    protected JCUnit.Measure getTrailingSpace() {
        return trailingSpace;
    }

    /**
     * Returns the width of the String that will be printed, minus any trailing whitespace characters.
     *
     * @param gc The Graphics2D object used for drawing.
     */
    public JCUnit.Measure getTrimWidth(Graphics2D gc) {
        this.saved_gc = gc;
        FontMetrics fm = getFontMetrics(gc, style);
        int index = text.length();
        // Only trailing whitespace is left out of the measurement; text itself is not changed.
        while (index > 0 && Character.isWhitespace(text.charAt(index - 1))) {
            JCDebug.print("string", "\ttrimming trailing whitespace\n");
            index--;
        }
        RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, index), gc);
        return new JCUnit.Measure(JCUnit.POINTS, bnds.getWidth());
    }

    public boolean hasDecimal() {
        return text.indexOf(".") != -1;
    }

    public boolean isAtomic() {
        return false;
    }

    /**
     * Sets the full text of the String.
     */
    public void setFullText(String fullText) {
        this.fullText = fullText;
        // Only the first occurrence of text is found. If text is absent, textStart and textEnd
        // stay as they were.
        int sInd = this.fullText.indexOf(this.text);
        if (sInd != -1) {
            this.textStart = sInd;
            this.textEnd = textStart + this.text.length();
        }
    }

    public void setStyle(Graphics2D gc, JCTextStyle s) {
        this.style = s;
        saved_gc = gc;
        RectangularShape bnds = FontMetricsBase.getStringBounds(getFontMetrics(gc, style), text, gc);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
    }

    /**
     * Sets the text for the StringRender object.
     *
     * @param gc The Graphics2D object used for drawing.
     * @param text The String to be used for drawing.
     */
    public void setText(Graphics2D gc, String text) {
        this.text = text;
        fullText = text;
        textStart = 0;
        textEnd = text.length();
        saved_gc = gc;
        RectangularShape bnds = FontMetricsBase.getStringBounds(getFontMetrics(gc, style), text, gc);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
    }

    public void setText(Graphics2D gc, String fullText, int start, int end) {
        this.fullText = fullText;
        this.text = fullText.substring(start, end);
        this.textStart = start;
        this.textEnd = end;
        saved_gc = gc;
        RectangularShape bnds = FontMetricsBase.getStringBounds(getFontMetrics(gc, style), text, gc);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
    }

    /**
     * Split the string after the specified horizontalSpace argument.
     *
     * @param gc The graphics context used for drawing metrics.
     * @param horizontalSpace The available horizontal space.
     * @return This object, now holding the text after the split.
     */
    public Render splitAfter(Graphics2D gc, JCUnit.Measure horizontalSpace) {
        JCDebug.print("string", "splitting after: " + text + "\n");
        // we don't have to do much - we have text, saved_gc and style

        if (!horizontalSpace.equals(splitDistance)) {
            JCDebug.print("string", "\told split location not found!\n");
            //this shouldn't happen,
            splitBefore(gc, horizontalSpace);
        }

        //Skip the whitespace here.
        fullText = text;
        textStart = splitIndex;
        textEnd = text.length();
        while (splitIndex < textEnd && Character.isWhitespace(text.charAt(splitIndex))) {
            splitIndex++;
        }

        text = text.substring(splitIndex);
        RectangularShape bnds = FontMetricsBase.getStringBounds(getFontMetrics(gc, style), text, gc);
        this.bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());

        return this;
    }

    /**
     * Splits the string before the horizontalSpace argument.
     *
     * @param gc The graphics context
     * @param horizontalSpace The available horizontal space.
     *
     * @return Part of the original string.
     */
    public Render splitBefore(Graphics2D gc, JCUnit.Measure horizontalSpace) {
        JCDebug.print("string", "splitting string: " + text + "\n");
        JCDebug.print("string", "\tthe string has " + text.length() + "chars\n");
        double space_avail = horizontalSpace.getAs(JCUnit.POINTS);
        JCDebug.print("string", "\tWe have available space: " + space_avail + "\n");
        JCDebug.print("string", "\tString has length: " + bounds.getWidth().getAs(JCUnit.POINTS) + "\n");
        // assume that the string is longer than the short dimension so
        // guess where to split it
        int index = (int) (space_avail / bounds.getWidth().getAs(JCUnit.POINTS) * text.length());
        BreakIterator bi = BreakIterator.getLineInstance();
        bi.setText(text);
        saved_gc = gc;
        FontMetrics fm = getFontMetrics(gc, style);
        RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, index), gc);
        JCDebug.print("string", "\tfirst index: " + index + " gives length " + bnds.getWidth() + "\n");

        if (bnds.getWidth() <= space_avail) {
            // Backs up to just after whitespace, so the first forward step starts at a word
            // boundary.
            while (index > 0 && !Character.isWhitespace(text.charAt(index - 1))) {
                index--; // Don't get stuck in the middle of words.
            }
            int lastStop = index;
            // Moves one line-break opportunity at a time, measuring without trailing spaces. It
            // stops at the first break whose prefix is at least the available space, then keeps
            // the previous break.
            while (bnds.getWidth() < space_avail) {
                lastStop = index;
                index = bi.following(lastStop);
                // Past the last break the whole text fits, so it is kept.
                if (index == BreakIterator.DONE) {
                    break;
                }

                //Move back to the last non-whitespace character.
                int trimmed = index;
                while (trimmed > 0 && Character.isWhitespace(text.charAt(trimmed - 1))) {
                    trimmed--;
                }

                bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, trimmed), gc);
                JCDebug.print("string", "\tforward index: " + index + " gives length " + bnds.getWidth() + "\n");
            }
            index = lastStop;
            JCDebug.print("string", "\tselected index: " + index + "\n");
        } else {
            while (bnds.getWidth() > space_avail) {
                // Steps back by line-break opportunities, dropping trailing whitespace, until the
                // prefix fits.
                index = bi.preceding(index);
                while (index > 0 && Character.isWhitespace(text.charAt(index - 1))) {
                    index--;
                }
                bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, index), gc);
                JCDebug.print("string", "\tbackwards index: " + index + " gives length " + bnds.getWidth() + "\n");
            }
        }
        // splitIndex keeps the break position including whitespace; the returned piece has that
        // whitespace trimmed.
        splitIndex = index;
        this.splitDistance = horizontalSpace;
        while (index > 0 && Character.isWhitespace(text.charAt(index - 1))) {
            index--;
        }
        JCDebug.print("string", "\tusing substring: " + text.substring(0, index) + "\n");
        Render res = new StringRender(gc, text, 0, index, style);
        if (index == 0 && splitIndex != 0) { // give whitespace-only strings a tiny width so they still split
            JCUnit.Dimension d = res.getSize();
            d.setWidth(new JCUnit.Measure(JCUnit.POINTS, 0.01));
            res.setSize(d);
        }
        return res;
    }

    /*
     * Returns a Collection of Word Render objects in the StringRender object
     */
    public List splitIntoWords() {
        boolean inWord = false;
        int wordEnd = text.length();

        List collection = new Vector();

        FontMetrics fm = getFontMetrics(saved_gc, style);

        // Scans from the end so each word's end index is known when the whitespace before it is
        // reached. The list is in right-to-left order.
        for (int ind = wordEnd - 1; ind >= 0; ind--) {
            if (Character.isWhitespace(text.charAt(ind))) {
                if (inWord) {
                    // Each word is offset from origin by the width of the text up to and including
                    // the whitespace before it.
                    RectangularShape bnds = FontMetricsBase.getStringBounds(fm, text.substring(0, ind + 1), saved_gc);
                    JCUnit.Measure x = origin.getX();
                    x.add(new JCUnit.Measure(JCUnit.POINTS, bnds.getWidth()));
                    JCUnit.Point p = (JCUnit.Point) origin.clone();
                    p.setX(x);

                    Render r = new StringRender(saved_gc, text, ind + 1, wordEnd, style);
                    r.setLocation(p);
                    collection.add(r);
                    inWord = false;
                }

            } else {
                if (!inWord) {
                    inWord = true;
                    wordEnd = ind + 1;
                }
            }
        }

        // if inWord remains true at the end of the iteration, then
        // we will not have processed the first word because we
        // haven't hit a whitespace yet.
        if (inWord) {
            JCUnit.Point p = (JCUnit.Point) origin.clone();
            Render r = new StringRender(saved_gc, text, 0, wordEnd, style);
            r.setLocation(p);
            collection.add(r);
        }

        return collection;

    }

    public String toString() {
        return "StringRender: " + text;
    }

    // Removes trailing whitespace from the text and recomputes its bounds.
    public void trimTrailingWhitespace() {
        // textEnd is moved back in step with index, so the two stay tied to the same trailing run.
        int index = text.length() - 1;
        while (index >= 0 && Character.isWhitespace(text.charAt(index))) {
            textEnd--;
            index--;
        }
        if (index < 0) {
            textEnd = textStart;//Subsume the text completely.
            text = fullText.substring(textStart, textEnd);
            // All-whitespace text gets a small nonzero width instead of 0; the height in bounds is
            // left unchanged.
            bounds.setWidth(new JCUnit.Measure(JCUnit.POINTS, 0.05));
            return;
        }

        if (index < text.length() - 1) {
            text = fullText.substring(textStart, textEnd);
            RectangularShape bnds = FontMetricsBase.getStringBounds(getFontMetrics(saved_gc, style), text, saved_gc);
            bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
        }
    }

    public void unsplit(Graphics2D gc, Render collate) {
        StringRender toMerge = (StringRender) collate;
        int gap = toMerge.getStartIndex();
        // The part to merge must start at or after this part's end, and only whitespace may lie
        // between them in fullText.
        if (gap < this.textEnd) {
            throw new IllegalArgumentException("Strings do not adjoin");
        }

        for (int i = this.textEnd; i < gap; i++) {
            if (!Character.isWhitespace(fullText.charAt(i))) {
                throw new IllegalArgumentException("Strings do not adjoin");
            }
        }

        // textEnd moves to the merged end, so text and textEnd agree after a merge.
        textEnd = toMerge.getEndIndex();
        text = fullText.substring(textStart, textEnd);
        RectangularShape bnds = FontMetricsBase.getStringBounds(getFontMetrics(gc, style), text, gc);
        this.bounds = new JCUnit.Dimension(JCUnit.POINTS, bnds.getWidth(), bnds.getHeight());
    }
}
