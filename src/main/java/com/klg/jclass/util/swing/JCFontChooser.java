package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCListenerList;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Component for choosing a font
 *
 */
public abstract class JCFontChooser 
extends JComponent
{

    private JCListenerList fontListeners = null;

    // font settings
    private String name = "";
    private int size = 10;
    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;

    // previously selected font
    protected Font oldFont;
    protected boolean oldUnderline;

    // choice lists
    private String[] nameList;
    private static String[] sizeList = {
        "8", "9", "10", "11", "12", "13", "14", "16",
        "18", "20", "24", "28", "32", "36", "48", "72"
    };

    // specify default font in case of wrongful parameters
    private static final String DEFAULT_NAME = "Serif";     // default font family
    private static final int DEFAULT_SIZE = 12;             // default font size
    private static final int DEFAULT_STYLE = Font.PLAIN;    // default font style

    //
    // Constants used to modify the contents of the JCFontChooser dialog
    //
    /** Remove all of the font style choices from the JCFontChooser dialog. */
    public static final int NONE = 0;
    /** Remove the bold style choice from the JCFontChooser dialog. */
    public static final int BOLD = 1 << 0;
    /** Remove the italic style choice from the JCFontChooser dialog. */
    public static final int ITALIC = 1 << 1;
    /** Remove the underline style choice from the JCFontChooser dialog. */
    public static final int UNDERLINE = 1 << 2;
    /** Include all of the font style choices in the JCFontChooser dialog. */
    public static final int ALL = 0x07;

    // ----------------------------- constructors -------------------------------------

    /**
     * Creates a font chooser with
     * the name family to "Serif", bold to false, italic to false, 
     * underline to false, and the size to 12.
     *
     */
    public JCFontChooser()
    {
        this(DEFAULT_NAME, DEFAULT_STYLE, DEFAULT_SIZE, false);
    }

    /**
     * Creates a new JCFontChooser object with the name family,
     * font style, size and underline based on the specified font.
     *
     * @param font The font object to use
     */
    public JCFontChooser(Font font)
    {
        // A null font throws NullPointerException.
        this(font.getName(), font.getStyle(), font.getSize(), isUnderline(font));
    }

    /**
     * Creates a new JCFontChooser object with the name family,
     * font style, size based on the specified font, and underline based on
     * the parameter passed in.
     *
     * @param font The font object to use
     * @param underline use underline?
     */
    public JCFontChooser(Font font, boolean underline)
    {
        this(font.getName(), font.getStyle(), font.getSize(), underline);
    }

    /**
     * Creates a new JCFontChooser object with the given font specs.
     * An empty name and a non-positive size are replaced with fallback values.
     *
     * @param name Font name
     * @param style Font style
     * @param size Font size
     * @param underline Use underline style?
     */
    public JCFontChooser(String name, int style, int size, boolean underline)
    {
        setFontValues(name, style, size, underline);
    }

    // -----------------------------------------------------------------------------

    public synchronized void addJCFontListener(JCFontListener l)
    { fontListeners = JCListenerList.add(fontListeners, l); }
    
    protected void fireJCFontChangedEvent(JCFontEvent e)
    {
        // Listeners are called in the order JCListenerList lists them. With no listeners, nothing
        // is called.
        Enumeration e_fLs = JCListenerList.elements(fontListeners);
        while (e_fLs.hasMoreElements())
            ((JCFontListener)(e_fLs.nextElement())).fontChanged(e);
    }

    protected void fireJCFontChangingEvent(JCFontEvent e)
    {
        Enumeration e_fLs = JCListenerList.elements(fontListeners);
        while (e_fLs.hasMoreElements())
            ((JCFontListener)(e_fLs.nextElement())).fontChanging(e);
    }

    /**
     * gets the name of the chosen font
     * 
     * @return the name of the font chosen
     */
    protected String getFontName()
    { return name; }

    /**
     * gets the size of the chosen font
     *
     * @return the size of the font chosen
     */
    protected int getFontSize()
    { return size; }

    /**
     * gets the list of visible named fonts
     *
     * @return the list of visible named font
     */
    public String[] getNameList()
    { return nameList; }

    /**
     * gets the current font that this chooser has been set to
     *
     * @return the current font
     */
    public Font getSelectedFont()
    {
        // get style
        int style = Font.PLAIN;
        // BOLD and ITALIC are separate bits, so adding them gives BOLD|ITALIC when both are set.
        if (bold || italic) {
            if (bold) style += Font.BOLD;
            if (italic) style += Font.ITALIC;
        }

        // build the font
        Font f = new Font(name, style, size);      // basic font
        // Underline is added through the attribute map because the Font(name, style, size)
        // constructor has no underline option.
        Map attrs = f.getAttributes();
        if (underline)
            attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        // The font is rebuilt from the map so the underline attribute becomes part of the returned
        // Font.
        return new Font(attrs);
    }

    /**
     * gets the list of sizes
     *
     * @return the list of sizes
     */
    protected static String[] getSizeList()
    { return sizeList; }

    /**
     * get whether the chooser is currently set to bold
     *
     * @return the bold style
     */
    protected boolean isBold()
    { return bold; }

    /**
     * get whether the chooser is currently set to italic
     *
     * @return the italic style
     */
    protected boolean isItalic()
    { return italic; }

    /**
     * gets the underline style
     *
     * @return the underline style
     */
    public boolean isUnderline()
    { return underline; }

    /**
     * gets the underline style based on the parameter passed in
     *
     * @param f the font to be checked for underline style
     * @return the underline style
     */
    public static boolean isUnderline(Font f)
    {
        Map attrs = f.getAttributes();
        Object underline = (attrs.get(TextAttribute.UNDERLINE));
        // Only UNDERLINE_ON counts. Any other underline value reads as not underlined.
        if ((underline != null) && (underline.equals(TextAttribute.UNDERLINE_ON)))
            return true;
        return false;
    }

    public synchronized void removeJCFontListener(JCFontListener l)
    { fontListeners = JCListenerList.remove(fontListeners, l); }

    /**
     * sets the bold style for the chosen font 
     * 
     * @param b TRUE if the font is to bold; FALSE otherwise
     */
    protected void setBold(boolean b)
    { bold = b; }

    /**
     * sets the name of the font family of the chosen font.
     * @param strName the name of the chosen font
     */
    protected void setFontName(String strName)
    {
        name = strName;
        // Null or empty falls back to "Serif". Any other name is kept even if no such family is
        // available.
        if (strName == null || strName.length() == 0) {
            // we should never get this .. unless it is a major bug
            name = new String(DEFAULT_NAME);
        }
    }

    /**
     * sets the size of the chosen font
     * @param num the size of the chosen font
     */
    protected void setFontSize(int num)
    {
        // Sizes of zero or below become the default size of 12, so the chosen font always has a
        // positive size.
        size = (num > 0) ? num : DEFAULT_SIZE; 
    }

    /**
     * Sets the font values for this chooser
     *
     * @param f Font specifying values to display
     * @param underline Use underline style?
     */
    protected void setFontValues(Font f, boolean underline)
    {
        setFontValues(f.getName(), f.getStyle(), f.getSize(), underline);
    }

    /**
     * Sets the font values for this chooser
     *
     * @param name Font name
     * @param style Font style
     * @param size Font size
     * @param underline Use underline style?
     */
    protected void setFontValues(String name, int style, int size, boolean underline)
    {

        setFontName(name);
        // font size
        setFontSize(size);
        // font style
        bold = false;
        italic = false;
        if ((style & Font.BOLD) != 0)
            bold = true;
        if ((style & Font.ITALIC) != 0)
            italic = true;
        // font underline
        setUnderline(underline);
    }

    /**
     * Sets the italic style for the chosen font.
     *
     * @param b Italic style?
     */
    protected void setItalic(boolean b)
    { italic = b; }

    /**
     * Sets the name list to the available font families,
     * leaving out names ending in ".bold", ".bolditalic" or ".italic".
     */
    protected void setNameList()
    {
        // determine which fonts are actually available
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        // Families ending in the style suffixes are left out, so the list shows base names and
        // style comes from the bold and italic flags.
        String names[] = ge.getAvailableFontFamilyNames();
        int cnt = 0;
        // The first pass counts the matches to size the array, and the second pass fills it. Both
        // passes must use the same filter, or the array will be too short or end in nulls.
        for (int i=0; i<names.length; i++) {
            if (!names[i].endsWith(".bold") && !names[i].endsWith(".bolditalic") && !names[i].endsWith(".italic")) {
                cnt++;
            }
        }
        nameList = new String[cnt];
        cnt = 0;
        for (int i=0; i<names.length; i++) {
            if (!names[i].endsWith(".bold") && !names[i].endsWith(".bolditalic") && !names[i].endsWith(".italic")) {
                nameList[cnt++] = names[i];
            }
        }
    }

    /**
     * sets the list of fonts allowed
     *
     * @param strList the list of names from which to choose fonts
     */
    protected void setNameList(String strList[])
    { nameList = strList; }

    /**
     * Sets the "old" font to the font currently specified by the chooser.
     */
    protected void setOldFont()
    {
        // This records the current selection so it can be compared with later or restored.
        oldFont = getSelectedFont();
        oldUnderline = isUnderline();
    }

    /**
     * Sets the current font of the chooser to the font passed in.
     * Underline style is set based on the underline style of the font.
     *
     * @param f Font with values to display
     */
    protected void setSelectedFont(Font f)
    {
        setSelectedFont(f.getName(), f.getStyle(), f.getSize(),isUnderline(f));
    }

    /**
     * Sets the current font of the chooser to the font passed in with
     * the correct underline style
     *
     * @param f Font with values to display
     * @param underline Use underline style?
     */
    protected void setSelectedFont(Font f, boolean underline)
    {
        setSelectedFont(f.getName(), f.getStyle(), f.getSize(), underline);
    }

    /**
     * Sets the current font of the chooser, firing fontChanging before
     * and fontChanged after the change
     *
     * @param name Font name
     * @param style Font style
     * @param size Font size
     * @param underline Use underline style?
     */
    protected void setSelectedFont(String name, int style, int size, boolean underline)
    {
        setOldFont();
        fireJCFontChangingEvent(new JCFontEvent(this, oldFont, setUnderline(new Font(name, style, size), underline)));
        setFontValues(name, style, size, underline);
        fireJCFontChangedEvent(new JCFontEvent(this, oldFont, getSelectedFont()));
    }

    /**
     * sets the underline style of a particular font
     *
     * @param f the font to be set with an underline style
     * @param underline the value passed to specify whether underline choosen
     * @return the font with the underline properly set
     */
    public static Font setUnderline(Font f, boolean underline)
    {
        Map attrs = f.getAttributes();
        // the attribute map may not support removal
        try { attrs.remove(TextAttribute.UNDERLINE);
        } catch (UnsupportedOperationException uoe) {}
        if (underline)
            attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        return new Font(attrs);
    }

    /**
     * Set the underline style of the current font.
     *
     * @param b Underline style?
     */
    protected void setUnderline(boolean b)
    { underline = b; }
}
