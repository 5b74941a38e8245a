/*
 * Static helpers that mostly forward to java.awt.Font to build glyph vectors, derive resized or
 * restyled fonts and decode font names. getDecodeString builds the family-style-size strings that
 * getFont passes to Font.decode. getFonts can also load fonts from a zip resource through a
 * pluggable FontParser into a caller-supplied Hashtable keyed by trimmed font name, then copies
 * the table's values into an array. The caller owns both the table and the loaded flag, and this
 * code never changes the flag.
 */
package com.klg.jclass.page;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.IOException;
import java.io.InputStream;
import java.text.CharacterIterator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class provides static access to various features of Java fonts.
 */
public abstract class  FontBase extends Font
{
	protected static int DEFAULT_FONT_SIZE = 12;
	protected static char REPLACEMENT_CHARACTER = '_';

	public FontBase(String name, int style, int size)
	{
		super(name,style,size);
	}

	public static GlyphVector createGlyphVector(Font font, FontRenderContext frc, String s)
	{
		return font.createGlyphVector(frc,s);
	}

	public static GlyphVector createGlyphVector(Font font, FontRenderContext frc, CharacterIterator ci)
	{
		return font.createGlyphVector(frc,ci);
	}

	public static GlyphVector createGlyphVector(Font font, FontRenderContext frc, char[] chars)
	{
		return font.createGlyphVector(frc,chars);
	}

	public static Font deriveFont(Font font, float size)
	{
		return font.deriveFont(size);
	}

	public static Font deriveFont(Font font, int style)
	{
		return font.deriveFont(style);
	}

	public static Font deriveFont(Font font, int style, float size)
	{
		return font.deriveFont(style,size);
	}

	/**
	 * For example, "Serif" with Font.BOLD and size 12 gives "Serif-Bold-12", and with Font.PLAIN
	 * gives "Serif-12", since a plain style adds no style part.
	 */
	public static String getDecodeString(String fontFamily, int fontStyle, int fontSize)
	{
		StringBuffer s = new StringBuffer(fontFamily);
		String style = getStyleString(fontStyle);
		if (!style.equals(""))
			 s.append(style);
		s.append("-"); 
		s.append(fontSize);
		return s.toString();
	}

	public static Font getFont(String s)
	{
		return Font.decode(s);
	}

	/**
	 * The Font argument is not read, so the result is the same as getFont(s).
	 */
	public static Font getFont(String s, Font font)
	{
		return Font.decode(s);
	}

	/**
	 * Any exception from loading, including the RuntimeException for a missing archive, is printed
	 * and then ignored, and fonts added before the failure stay in the table. The array follows
	 * the Hashtable's enumeration order, not the order the fonts were loaded.
	 */
	protected static Font[] getFonts(FontParser fontParser, String fontArchive, String extension, Hashtable fontTable, boolean loaded)
	{
		if (!loaded)
		{
			try
			{
				loadFonts(fontParser, fontArchive, extension, fontTable);
			}
			catch(Exception e)
			{
				System.out.println(e.toString());
			}
		}

		// Now, build the font array and return to the user
		Font[] value = new Font[fontTable.size()];
		int i = 0;
		for (Enumeration list = fontTable.elements(); list.hasMoreElements();)
		{
			value[i++] = (Font)list.nextElement();
		}
		return value;
	}

	public static float getSize2D(Font font)
	{
		return font.getSize2D();
	}

	/**
	 * BOLD+ITALIC is tested first because it is the combined bit value; PLAIN or any other value
	 * gives an empty string.
	 */
	protected static String getStyleString(int fontStyle)
	{
		String style = "";
		if (fontStyle == Font.BOLD+Font.ITALIC)
		{
			style = "-BoldItalic";
		}
		else if (fontStyle == Font.BOLD)
		{
			style = "-Bold";
		}
		else if (fontStyle == Font.ITALIC)
	 	{
				 style = "-Italic";
		}
		return style;
	}

	/**
	 * Both the extension and each entry name are lowercased, so matching ignores case. The parser
	 * reads the stream while it is positioned at the matching entry. A later font with the same
	 * trimmed name replaces an earlier one, and the finally block closes the zip stream even when
	 * parsing fails.
	 */
	private static void loadFonts(FontParser fontParser, String fontArchive, String extension, Hashtable fontTable) throws IOException
	{
		extension = extension.toLowerCase();
		InputStream fontArchiveStream = FontBase.class.getResourceAsStream(fontArchive);
		if (fontArchiveStream == null)
		{
			throw new RuntimeException("Font archive not found: "+fontArchive);
		}
		ZipInputStream fontZipStream = new ZipInputStream(fontArchiveStream);
		ZipEntry fontZipEntry;
		try
		{
			while ((fontZipEntry = fontZipStream.getNextEntry()) != null)
			{
				if (fontZipEntry.getName().toLowerCase().endsWith(extension))
				{
					// parse it and add them to the list
					Vector v = fontParser.parse(fontZipStream);
					for (Enumeration list = v.elements(); list.hasMoreElements();)
					{
						Font font = (Font)list.nextElement();
						fontTable.put(font.getName().trim(),font);
					}
					fontZipStream.closeEntry();
				}
			}
		}
		finally
		{
			fontZipStream.close();
		}
	}
}
