package com.klg.jclass.page;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.LineMetrics;

/**
 * Adapts the integer values of FontMetrics to LineMetrics. Apart from getNumChars, every value
 * describes the font, not the string.
 */
public class LineMetricsBase extends LineMetrics {

	protected FontMetrics fontMetrics;
	protected String string;

	/**
	 * Get a LineMetrics object that provides font measurement
	 * information for a particular string.
	 */
	public LineMetricsBase(FontMetrics fontMetrics, String string) {
		this.fontMetrics = fontMetrics;
		this.string = string;
	}

	/**
	 * Returns the ascent of the text.
	 * <br>
	 * The ascent is the distance from the position of the
	 * baseline to the highest character ascent.  Ascents
	 * are typically derived from upper case letters.  The
	 * ascent returned represents distance with respect to
	 * the default transform.
	 * @return the ascent of the text.
	 */
	public float getAscent() {
		// FontMetrics gives an int, so the float never has a fractional part.
		return (float) fontMetrics.getAscent();
	}

	/**
	 * Returns the baseline index of the text.
	 * <br>
	 * This method returns the index of the baseline
	 * used by this text.
	 * @return the baseline index of the text.
	 */
	public int getBaselineIndex() {
		return Font.ROMAN_BASELINE;
	}

	/**
	 * Returns the baseline offsets of the text.
	 * <br>
	 * A new array is returned on each call.
	 * @return the array of baseline offsets.
	 */
	public float[] getBaselineOffsets() {
		// Indexed by Font.ROMAN_BASELINE, CENTER_BASELINE and HANGING_BASELINE, relative to the
		// roman baseline in use, as the JDK's own line metrics give them. A fresh array is built
		// on each call, so one caller's changes never reach another.
		float[] offsets = {0f, (getDescent() / 2f - getAscent()) / 2f, -getAscent()};
		return offsets;
	}

	/**
	 * Returns the descent of the text.
	 * <br>
	 * The descent is the distance from the position of the
	 * baseline to the lowest character descent.  Descents
	 * are typically derived from lower case letters that
	 *  descend below the baseline -- for example, 'p'.
	 * The descent returned represents distance with respect
	 * to the default transform.
	 * @return the descent of the text.
	 */
	public float getDescent() {
		// Like the ascent, this is a whole number.
		return (float) fontMetrics.getDescent();
	}

	/**
	 * Returns the height of the text.</p>
	 * The height is equal to the sum of ascent, descent, and leading.
	 * The height returned represents distance with respect to the
	 * default transform.
	 * @return the height of the text, with respect to the default transform.
	 * @see #getAscent
	 * @see #getDescent
	 * @see #getLeading
	 */
	public float getHeight() {
		return (float) fontMetrics.getHeight();
	}

	/**
	 * Returns the leading of the text.</p>
	 * The leading is the suggested distance from the bottom of
	 * the descent of one line of text to the top of the
	 * ascent of the next line.  The leading returned represents
	 * distance with respect to the default transform.
	 * @return the leading of the text, with respect to the default transform.
	 */
	public float getLeading() {
		return (float) fontMetrics.getLeading();
	}

	/**
	 * Returns the number of characters in the coverage of the text.
	 * @return the number of characters in the string.
	 */
	public int getNumChars() {
		// Counts every char of the whole string; a null string throws NullPointerException.
		return string.length();
	}

	/**
	 * Returns the strikethrough offset of the text relative to the baseline.
	 * <br>
	 * The strikethrough offset is the position of the top of the strikethrough
	 * relative to the baseline.  The offset is negative
	 * if the top of the strikethrough is above the baseline and is
	 * positive if it is below the baseline.  The strikethrough offset
	 * a distance with respect to the default transform.
	 * @return the strikethrough offset of the text relative to the baseline.
	 * @see #getStrikethroughThickness
	 */
	public float getStrikethroughOffset() {
		// The offset is half the ascent above the baseline: an ascent of 12 gives -6.
		return -(getAscent() / 2f);
	}

	/**
	 * Returns the strikethrough thickness of the text.
	 * <br>
	 * The strikethrough thickness is the thickness
	 * of the strikethrough and is the same regardless of its position.
	 * The thickness returned represents distance with respect to
	 * the default transform.
	 * @return the strikethrough thickness of the text, with respect to the
	 *          default transform.
	 * @see #getStrikethroughOffset
	 */
	public float getStrikethroughThickness() {
		// The thickness scales with point size: a 12-point font gives 1.0, and a 24-point font
		// gives 2.0.
		return fontMetrics.getFont().getSize() / 12f;
	}

	/**
	 * Returns the underline offset of the text relative to the baseline.
	 * <br>
	 * The underline offset is the position of the top of the underline
	 * relative to the baseline.  The offset is negative
	 * if the top of the underline is above the baseline and is
	 * positive if it is below the baseline.  The underline offset
	 * represents a distance with respect to the default transform.
	 * @return the underline offset of the text relative to the baseline.
	 * @see #getUnderlineThickness
	 */
	public float getUnderlineOffset() {
		// A zero offset puts the top of the underline on the baseline.
		return 0f;
	}

	/**
	 * Returns the underline thickness of the text.
	 * <br>
	 * The underline thickness is the thickness
	 * of the underline and is the same regardless of its position.
	 * The thickness represents distance with respect to
	 * the default transform.
	 * @return the underline thickness of the text, with respect to the
	 *          default transform.
	 * @see #getUnderlineOffset
	 */
	public float getUnderlineThickness() {
		// With zero thickness the underline has no height.
		return 0f;
	}
}
