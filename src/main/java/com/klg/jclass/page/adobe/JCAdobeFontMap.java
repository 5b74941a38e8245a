/*
 * Maps font names, a family optionally followed by "-Bold", "-Italic" or "-BoldItalic", to the
 * names of the standard Times, Helvetica and Courier base fonts, served through the ResourceBundle
 * lookup that ListResourceBundle builds from getContents.
 */
package com.klg.jclass.page.adobe;

import java.util.ListResourceBundle;

/**
 * Map of the different font variations.
 */

public class JCAdobeFontMap extends ListResourceBundle
{
	/**
	 * ListResourceBundle reads this array when it builds its lookup table, so
	 * getString("Arial-Italic") yields "Helvetica-Oblique".
	 */
	@Override
	public Object[][] getContents()
	{
		// Hands out the shared static array itself, so a caller that changes an entry changes it
		// for every later lookup.
		return contents;
	}

	/**
	 * Each row is a key and its value; the Helvetica and Courier families use "Oblique" for
	 * italic. A key not listed here makes getString throw MissingResourceException.
	 */
	static final Object[][] contents = {
		{"Times",						"Times-Roman"},
		{"Times-Bold",			"Times-Bold"},
		{"Times-Italic",		"Times-Italic"},
		{"Times-BoldItalic","Times-BoldItalic"},
		{"TimesRoman",						"Times-Roman"},
		{"TimesRoman-Bold",			"Times-Bold"},
		{"TimesRoman-Italic",		"Times-Italic"},
		{"TimesRoman-BoldItalic","Times-BoldItalic"},
		{"Times_New_Roman",						"Times-Roman"},
		{"Times_New_Roman-Bold",			"Times-Bold"},
		{"Times_New_Roman-Italic",		"Times-Italic"},
		{"Times_New_Roman-BoldItalic","Times-BoldItalic"},
		{"Helvetica",						"Helvetica"},
		{"Helvetica-Bold",			"Helvetica-Bold"},
		{"Helvetica-Italic",		"Helvetica-Oblique"},
		{"Helvetica-BoldItalic","Helvetica-BoldOblique"},
		{"Arial",							"Helvetica"},
		{"Arial-Bold",				"Helvetica-Bold"},
		{"Arial-Italic",			"Helvetica-Oblique"},
		{"Arial-BoldItalic",	"Helvetica-BoldOblique"},
		{"Courier",						"Courier"},
		{"Courier-Bold",			"Courier-Bold"},
		{"Courier-Italic",		"Courier-Oblique"},
		{"Courier-BoldItalic","Courier-BoldOblique"},
		{"Courier_New",						"Courier"},
		{"Courier_New-Bold",			"Courier-Bold"},
		{"Courier_New-Italic",		"Courier-Oblique"},
		{"Courier_New-BoldItalic","Courier-BoldOblique"},
		{"Dialog",						"Helvetica"},
		{"Dialog-Bold",				"Helvetica-Bold"},
		{"Dialog-Italic",			"Helvetica-Oblique"},
		{"Dialog-BoldItalic", "Helvetica-BoldOblique"},
		{"DialogInput",						"Courier"},
		{"DialogInput-Bold",			"Courier-Bold"},
		{"DialogInput-Italic",		"Courier-Oblique"},
		{"DialogInput-BoldItalic","Courier-BoldOblique"},
		{"Monospaced",						"Courier"},
		{"Monospaced-Bold",			"Courier-Bold"},
		{"Monospaced-Italic",		"Courier-Oblique"},
		{"Monospaced-BoldItalic","Courier-BoldOblique"},
		{"Serif",							"Times-Roman"},
		{"Serif-Bold",				"Times-Bold"},
		{"Serif-Italic",			"Times-Italic"},
		{"Serif-BoldItalic",	"Times-BoldItalic"},
		{"SansSerif",							"Helvetica"},
		{"SansSerif-Bold",				"Helvetica-Bold"},
		{"SansSerif-Italic",			"Helvetica-Oblique"},
		{"SansSerif-BoldItalic",	"Helvetica-BoldOblique"}
	};
}
