package com.klg.jclass.util;

/**
 * Debugging output for the com.klg.jclass packages.
 * Output is grouped by category and is off by default; set the system property
 * <code>jclass.debug</code> to a comma separated list of categories (or "all") to see it.
 * No method here ever throws.
 */
public class JCDebug {

    /** The categories being printed; null when debugging is off. */
    protected static String categories = readCategories();

    private static String readCategories() {
        try {
            // Read once when the class loads, so later changes to the property are not seen.
            return System.getProperty("jclass.debug");
        }
        catch (SecurityException e) {
            // Where reading properties is not permitted, debugging is off.
            return null;
        }
    }

    /**
     * Returns true if any debugging output is enabled.
     * @return whether debugging is enabled
     */
    public static boolean isEnabled() {
        return categories != null;
    }

    /**
     * Returns true if output for the given category is enabled.
     */
    private static boolean isEnabled(String category) {
        if (categories == null) {
            return false;
        }
        if (categories.equals("all")) {
            return true;
        }
        // Commas on both sides match whole items only: "table,page" enables "page" but not "pag".
        // A space after a comma prevents a match.
        return ("," + categories + ",").indexOf("," + category + ",") >= 0;
    }

    /**
     * Prints a message in the given category.
     * @param category the category of the message
     * @param message the message, which carries its own line breaks
     */
    public static void print(String category, String message) {
        if (isEnabled(category)) {
            System.err.print(message);
        }
    }

    /**
     * Prints a message in the given category, followed by a line break.
     * @param category the category of the message
     * @param message the message
     */
    public static void println(String category, String message) {
        if (isEnabled(category)) {
            System.err.println(message);
        }
    }

    /**
     * Prints the stack trace of an exception in the given category.
     * @param category the category of the message
     * @param t the exception
     */
    public static void printStackTrace(String category, Throwable t) {
        if (isEnabled(category) && t != null) {
            // printStackTrace writes to System.err like the other output.
            t.printStackTrace();
        }
    }

    /**
     * Prints the message if the condition does not hold and debugging is enabled.
     * @param condition the condition that should hold
     * @param message the message printed when it does not
     */
    public static void assertTrue(boolean condition, String message) {
        // Checks only whether any category is on, not a particular one.
        if (!condition && isEnabled()) {
            System.err.println("Assertion failed: " + message);
        }
    }
}
