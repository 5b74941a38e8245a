package com.klg.jclass.util.swing;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

/**
 * Converts text to Swing and AWT types.
 */
public class JCSwingTypeConverter {

    /**
     * Converts text to a colour: a name of a <code>java.awt.Color</code> constant
     * ("red", "lightGray"), a number such as "#FF0000" or "0xFF0000", or "r,g,b".
     * @param s the text
     * @return the colour, or null for text it cannot read
     */
    public static Color toColor(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        try {
            // Any comma means r,g,b. Each part must be 0 to 255. Fewer than three parts, or a part
            // that is not a number, gives null. Parts after the third are ignored.
            if (s.indexOf(',') >= 0) {
                StringTokenizer st = new StringTokenizer(s, ",");
                return new Color(Integer.parseInt(st.nextToken().trim()),
                                 Integer.parseInt(st.nextToken().trim()),
                                 Integer.parseInt(st.nextToken().trim()));
            }
            // Only text starting with # or 0x reaches Color.decode.
            if (s.startsWith("#") || s.toLowerCase().startsWith("0x")) {
                return Color.decode(s);
            }
            // Field names are case-sensitive: "red" and "RED" both exist, "Red" does not. A
            // non-Color field gives null.
            Field field = Color.class.getField(s);
            if (field.getType() == Color.class) {
                return (Color) field.get(null);
            }
        }
        catch (Exception e) {
            // text it cannot read
        }
        return null;
    }
}
