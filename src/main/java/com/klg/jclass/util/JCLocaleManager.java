package com.klg.jclass.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Looks up localized strings in a list of resource bundles, for the default locale.
 * A bundle that cannot be found is skipped.
 */
public class JCLocaleManager {

    /** The names of the bundles searched, in the order they were added. */
    protected Vector bundleNames = new Vector();

    /**
     * Creates a locale manager that searches the named bundle.
     * @param bundleName the base name of the first bundle
     */
    public JCLocaleManager(String bundleName) {
        add(bundleName);
    }

    /**
     * Adds a bundle to search.
     * @param bundleName the base name of the bundle
     */
    public void add(String bundleName) {
        // Null and repeated names are ignored; the order added is the search order, and the first
        // match wins.
        if (bundleName != null && !bundleNames.contains(bundleName)) {
            bundleNames.addElement(bundleName);
        }
    }

    /**
     * Returns the string for the key from the first bundle that holds it.
     * @param key the key
     * @return the localized string
     * @exception MissingResourceException if no bundle holds the key
     */
    public String getString(String key) {
        for (int i = 0; i < bundleNames.size(); i++) {
            try {
                // The bundle is looked up on each call with the locale current at that moment.
                ResourceBundle bundle = ResourceBundle.getBundle(
                        (String) bundleNames.elementAt(i), Locale.getDefault());
                // containsKey also searches the bundle's parents.
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            }
            catch (MissingResourceException e) {
                // a bundle that cannot be found is skipped
            }
        }
        // Also thrown when no bundle could be loaded at all.
        throw new MissingResourceException("No resource for " + key, getClass().getName(), key);
    }
}
