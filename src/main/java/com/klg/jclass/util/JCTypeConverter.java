package com.klg.jclass.util;

/**
 * Converts text to other types.
 */
public class JCTypeConverter {

    /**
     * Converts text to a boolean: "true" and "false" in any case.
     * @param s the text
     * @param defaultValue the value returned for null or other text
     * @return the boolean
     */
    public static boolean toBoolean(String s, boolean defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        // Surrounding spaces are ignored, so " TRUE " reads as true; empty or any other text gives
        // the default.
        s = s.trim();
        if (s.equalsIgnoreCase("true")) {
            return true;
        }
        if (s.equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }
}
