package com.klg.jclass.page;

import com.klg.jclass.page.render.DocumentPageCountMacro;
import com.klg.jclass.page.render.PageNumberMacro;
import com.klg.jclass.page.render.RomanPageMacro;
import com.klg.jclass.page.render.SectionNumberMacro;
import com.klg.jclass.page.render.SectionPageCountMacro;
import com.klg.jclass.page.render.SectionPageNumberMacro;

/**
 * This interface defines the behavior of a text macro.  Text macros
 * allow users to add dynamic text to their headers or footers.
 * This means that the text can change on each page; for example,
 * there can be a page number.
 * <p>
 * The macro is evaluated at runtime and the text will be substituted
 * in place of the macro text.
 * <p>
 * A set of pre-defined macros is provided:
 * <ul>
 * <li>Document page number, e.g. 5
 * <li>Document page count, e.g. 200
 * <li>Section page number, e.g. 5
 * <li>Section page count, e.g. 200
 * <li>Section number, e.g. 5
 * <li>Document page number as Roman numbers, e.g. v
 * </ul>
 * @see com.klg.jclass.page.render.PageNumberMacro
 * @see com.klg.jclass.page.render.DocumentPageCountMacro
 * @see com.klg.jclass.page.render.RomanPageMacro
 * @see com.klg.jclass.page.render.SectionNumberMacro
 * @see com.klg.jclass.page.render.SectionPageCountMacro
 * @see com.klg.jclass.page.render.SectionPageNumberMacro
 * @see com.klg.jclass.page.JCFlow
 */
public interface TextMacro {
	/**
	 * Each constant is one instance, created when the interface is initialized. It is shared by
	 * every flow and page that refers to it.
	 */
	public static final TextMacro PAGE_NUMBER = new PageNumberMacro();
	public static final TextMacro ROMAN_NUMBER = new RomanPageMacro();
	public static final TextMacro SECTION_NUMBER = new SectionNumberMacro();
	public static final TextMacro SECTION_PAGE_NUMBER = new SectionPageNumberMacro();
	public static final TextMacro SECTION_PAGE_TOTAL = new SectionPageCountMacro();
	public static final TextMacro PAGE_TOTAL = new DocumentPageCountMacro();

	/**
	 *<p>
	 * Returns an integer that represents the state of the macro.
	 */
	public abstract int getStatus();

	/**
	 *<p>
	 * Returns a string that describes the name of the macro.
	 * If the macro is detected, then this name will be replaced
	 * with the evaluated value.
	 */
	public abstract String getText();

	/**
	 *<p>
	 * Evaluates the contents of the macro for the given flow and page.
	 */
	public abstract int evaluate(JCFlow flow, JCPage page);
}
