package com.klg.jclass.beans;

/**
 * Holds a programmatic name and the key root used for resource lookups.
 */
public class JCFeatureDescriptor {

    protected String        name;
    protected String        keyRoot;

    public JCFeatureDescriptor(String name, String keyRoot) {
	// Only an uppercase first character is lowered, e.g. "Container" becomes "container" and "X"
	// becomes "x". Null or empty names and keyRoot are kept unchanged.
	if (name != null && name.length() > 0) {
	    char c = name.charAt(0);
	    if (Character.isUpperCase(c)) {
		String lc;
		if (name.length() > 1) {

		    lc = new StringBuffer().append(
			    Character.toLowerCase(c)).append(
			    name.substring(1)).toString();
		} else {
		    lc = String.valueOf(Character.toLowerCase(c));
		}
		name = lc;
	    }
	}
	this.name = name;
	this.keyRoot = keyRoot;
    }

    /**
     * Gets the localized display name of this feature.
     *
     * @return The localized display name for the property.
     */
    public String getDisplayName() {
	// Looks up keyRoot + "DisplayName", e.g. "opaqueDisplayName". Any lookup failure gives null.
	try {
	    return JCBeanInfo.getLocaleManager().getString(
			keyRoot + JCBeanInfo.DISPLAY_NAME_SUFFIX);
	} catch (Exception ex) { return null; }
    }

    public String getKeyRoot() {
	return keyRoot;
    }

    /**
     * Gets the programmatic name of this feature.
     *
     * @return The programmatic name of the property
     */
    public String getName() {
	return name;
    }

    /**
     * Gets the localized short description associated with this feature
     *
     * @return The localized short description associated with this property.
     */
    public String getShortDescription() {
	try {
	    return JCBeanInfo.getLocaleManager().getString(
			keyRoot + JCBeanInfo.SHORT_DESCRIPTION_SUFFIX);
	} catch (Exception ex) { return null; }
    }
}
