package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.adobe.JCAdobeFontMap;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * A PostScript font described by its Adobe Font Metrics. AFMParser sets the values, and text laid
 * out for PDF is measured with them rather than with the machine's fonts.
 */
public class FontPS extends FontBase implements Cloneable
{
	/**
	 * The zip of the AFM files of the 14 standard fonts, looked up relative to com/klg/jclass/page/.
	 */
	protected static String FONT_ARCHIVE = "adobe/postscript/afm.zip";

	/**
	 * The fonts loaded so far, keyed by PostScript name.
	 */
	protected static Hashtable fontTable = new Hashtable();

	/**
	 * False until the first getAllFonts(), which loads the standard fonts.
	 */
	protected static boolean loaded = false;

	protected static ResourceBundle fontMap = new JCAdobeFontMap();

	/**
	 * The glyphs shown for codes 144 to 255 by the encoding JCPDFPrinter.writeFontEncoding writes:
	 * its Differences up to 159, then WinAnsiEncoding.
	 */
	private static final String[] WIN_ANSI = ("dotlessi grave acute circumflex tilde macron breve dotaccent "
		+ "dieresis .notdef ring cedilla .notdef hungarumlaut ogonek caron space exclamdown cent sterling currency "
		+ "yen brokenbar section dieresis copyright ordfeminine guillemotleft logicalnot hyphen registered macron "
		+ "degree plusminus twosuperior threesuperior acute mu paragraph periodcentered cedilla onesuperior "
		+ "ordmasculine guillemotright onequarter onehalf threequarters questiondown Agrave Aacute Acircumflex "
		+ "Atilde Adieresis Aring AE Ccedilla Egrave Eacute Ecircumflex Edieresis Igrave Iacute Icircumflex "
		+ "Idieresis Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply Oslash Ugrave Uacute "
		+ "Ucircumflex Udieresis Yacute Thorn germandbls agrave aacute acircumflex atilde adieresis aring ae "
		+ "ccedilla egrave eacute ecircumflex edieresis igrave iacute icircumflex idieresis eth ntilde ograve "
		+ "oacute ocircumflex otilde odieresis divide oslash ugrave uacute ucircumflex udieresis yacute thorn "
		+ "ydieresis").split(" ");

	/**
	 * The character metrics in file order.
	 */
	public CharMetricPS[] charMetricList;

	/**
	 * The metrics indexed by character code, built on first use.
	 */
	protected CharMetricPS[] codeList;

	/**
	 * Keyed by glyph name, as getCharByName reads it.
	 */
	protected Hashtable charMetrics = new Hashtable();
	protected Hashtable trackKerning = new Hashtable();
	protected BoundBox fontBBox = new BoundBox();
	protected String afmVersion;
	protected String encodingScheme;
	protected String familyName;
	protected String fontName;
	protected String fullName;
	protected String notice;
	protected String version;
	protected String weight;
	protected int ascender;
	protected int capHeight;
	protected int descender;
	protected int xHeight;
	protected int underlinePosition;
	protected int underlineThickness;
	protected int stdHW;
	protected int stdVW;
	protected float italicAngle;
	protected boolean fixedPitch;

	public FontPS(String name, int style, int size)
	{
		super(name, style, size);
	}

	/**
	 * Measures the string with the AFM metrics.
	 */
	public GlyphVector createGlyphVector(FontRenderContext frc, String str)
	{
		return new GlyphVectorPS(new FontMetricsPS(this), frc, str);
	}

	/**
	 * Returns a copy of this font at the given size, sharing its metrics.
	 */
	public Font deriveFont(float size)
	{
		try
		{
			FontPS font = (FontPS)clone();
			// pointSize keeps the exact size, and size rounds half up, e.g. 10.5 gives 11 and 10.4
			// gives 10.
			font.pointSize = size;
			font.size = (int)(size + 0.5);
			return font;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen, as FontPS implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Loads the standard fonts the first time.
	 * @return the fonts loaded so far
	 */
	public static Font[] getAllFonts()
	{
		// loaded is false only on the first call, so the standard archive is parsed once.
		Font[] fonts = getFonts(new AFMParser(), FONT_ARCHIVE, ".afm", fontTable, loaded);
		loaded = true;
		return fonts;
	}

	/**
	 * Loads the fonts of a user-defined archive into the same table as the standard fonts, after
	 * them, so that its fonts replace standard fonts of the same name.
	 * @param fontParser the parser of each font file
	 * @param fontArchive the zip resource, relative to com/klg/jclass/page/
	 * @param extension the ending of the names of the font files in the archive
	 * @param str3 not used
	 * @return the fonts loaded so far
	 */
	public static Font[] getAllFonts(FontParser fontParser, String fontArchive, String extension, String str3)
	{
		// Loads the standard fonts first, so a font of the same name in this archive replaces one
		// of them in fontTable.
		getAllFonts();
		return getFonts(fontParser, fontArchive, extension, fontTable, false);
	}

	public int getAscender()
	{
		return ascender;
	}

	public int getCapHeight()
	{
		return capHeight;
	}

	CharMetricPS getCharByName(String name)
	{
		return (CharMetricPS)charMetrics.get(name);
	}

	/**
	 * Returns the metric of the glyph the PDF shows for code ch: the AFM's own code below 127,
	 * except minus at 45, and WIN_ANSI from 144. Codes the font lacks take the space's metric, as
	 * they take its width in the PDF.
	 */
	public CharMetricPS getCharMetric(char ch)
	{
		if (codeList == null)
		{
			// Built on first use. AFM codes 127 and up are skipped, so 127 to 143 stay empty and
			// 144 to 255 come from WIN_ANSI by name.
			codeList = new CharMetricPS[256];
			for (int i = 0; i < charMetricList.length; i++)
			{
				if (charMetricList[i].getCode() >= 0 && charMetricList[i].getCode() < 127)
					codeList[charMetricList[i].getCode()] = charMetricList[i];
			}
			// '-' shows the minus glyph rather than the AFM's hyphen.
			codeList['-'] = getCharByName("minus");
			for (int i = 144; i < 256; i++)
				codeList[i] = getCharByName(WIN_ANSI[i - 144]);
		}
		// Characters above 255 also fall back to the space's metric.
		CharMetricPS metric = ch < 256 ? codeList[ch] : null;
		// Returns null only if the font has no glyph with code 32.
		return metric != null ? metric : codeList[' '];
	}

	Hashtable getCharMetrics()
	{
		return charMetrics;
	}

	public int getDescender()
	{
		return descender;
	}

	public String getEncodingScheme()
	{
		return encodingScheme;
	}

	public BoundBox getFontBBox()
	{
		return fontBBox;
	}

	/**
	 * Returns the standard font that stands for a Java font, at its size. The Java name, spaces
	 * written as underscores, and the style suffix of getStyleString are looked up in JCAdobeFontMap.
	 */
	public static FontPS getFontPS(Font font)
	{
		if (!loaded)
			getAllFonts();
		// E.g. "Times New Roman" is looked up as "Times_New_Roman" plus the style suffix. A key
		// the map lacks throws MissingResourceException.
		String name = fontMap.getString(font.getName().replace(' ', '_') + getStyleString(font.getStyle()));
		// getSize2D keeps a fractional point size.
		return (FontPS)((FontPS)fontTable.get(name)).deriveFont(font.getSize2D());
	}

	public float getItalicAngle()
	{
		return italicAngle;
	}

	/**
	 * Returns the PostScript name, e.g. Times-Bold.
	 */
	public String getName()
	{
		return fontName;
	}

	/**
	 * Measures the string with the AFM metrics.
	 */
	public Rectangle2D getStringBounds(String str, FontRenderContext frc)
	{
		return createGlyphVector(frc, str).getLogicalBounds();
	}

	Hashtable getTrackKerning()
	{
		return trackKerning;
	}

	int getUnderlinePosition()
	{
		return underlinePosition;
	}

	int getUnderlineThickness()
	{
		return underlineThickness;
	}

	int getXHeight()
	{
		return xHeight;
	}

	public boolean isFixedPitch()
	{
		return fixedPitch;
	}

	void setAfmVersion(String s)
	{
		afmVersion = s;
	}

	void setAscender(int i)
	{
		ascender = i;
	}

	void setCapHeight(int i)
	{
		capHeight = i;
	}

	void setDescender(int i)
	{
		descender = i;
	}

	void setEncodingScheme(String s)
	{
		encodingScheme = s;
	}

	void setFamilyName(String s)
	{
		familyName = s;
	}

	void setFixedPitch(boolean b)
	{
		fixedPitch = b;
	}

	void setFontName(String s)
	{
		fontName = s;
	}

	void setFullName(String s)
	{
		fullName = s;
	}

	void setItalicAngle(float f)
	{
		italicAngle = f;
	}

	void setNotice(String s)
	{
		notice = s;
	}

	void setStdHW(int i)
	{
		stdHW = i;
	}

	void setStdVW(int i)
	{
		stdVW = i;
	}

	void setUnderlinePosition(int i)
	{
		underlinePosition = i;
	}

	void setUnderlineThickness(int i)
	{
		underlineThickness = i;
	}

	void setVersion(String s)
	{
		version = s;
	}

	void setWeight(String s)
	{
		weight = s;
	}

	void setXHeight(int i)
	{
		xHeight = i;
	}
}
