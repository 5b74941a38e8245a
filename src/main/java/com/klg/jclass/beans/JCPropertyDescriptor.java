package com.klg.jclass.beans;

/**
 * JCPropertyDescriptor - A JCPropertyDescriptor describes a property for a
 * composite component.
 * <P>
 * The JCPropertyDescriptor makes the following assumptions:
 * <BR>
 * <UL>
 * <LI>All properties follow standard stylistic convention</LI>
 * <LI>All 'get' properties take no arguments</LI>
 * <LI>All 'set' properties can only take ONE argument</LI>
 * </UL>
 *
 * @see java.beans.PropertyDescriptor
 * @see java.beans.FeatureDescriptor
 */
public class JCPropertyDescriptor extends JCFeatureDescriptor {

    /**
     * Indicates a <CODE>JCPropertyDescriptor</CODE> describes a
     * normal feature.
     *
     * @see java.beans.PropertyDescriptor#setExpert(boolean)
     */
    final public static int NORMAL = 0;
    /**
     * Indicates a <CODE>JCPropertyDescriptor</CODE> describes an
     * expert feature.
     *
     * @see java.beans.PropertyDescriptor#setExpert(boolean)
     */
    final public static int EXPERT = 1;
    /**
     * Indicates a <CODE>JCPropertyDescriptor</CODE> describes a
     * hidden feature.
     *
     * @see java.beans.PropertyDescriptor#setHidden(boolean)
     */
    final public static int HIDDEN = 2;

    protected boolean   isBoolean;
    protected int	modifier;
    protected String    methodRoot;
    protected String    propertyEditor;

    /**
     * Non-boolean and NORMAL; the second argument is taken as the editor class name.
     */
    public JCPropertyDescriptor(String name, String theEditor) {
	this(name, name, name, false, NORMAL, theEditor);
    }

    public JCPropertyDescriptor(String name, String keyRoot,
			      String root, boolean isBool, int modifier,
			      String theEditor) {
	super(name, keyRoot);
	// Method names use the capitalized root: "toolTipText" gives getToolTipText/setToolTipText,
	// and a boolean "opaque" gives isOpaque. A null root makes capitalize throw.
	methodRoot = capitalize(root);
	isBoolean = isBool;
	this.modifier = modifier;
	propertyEditor = theEditor;
    }

    public JCPropertyDescriptor(String name, String theEditor, boolean isBool) {
	this(name, name, name, isBool, NORMAL, theEditor);
    }

    /**
     * Only the first character is raised; an empty string is returned as is.
     */
    private static String capitalize(String name) {
	if (name.length() == 0)
	    return name;

	char chars[] = name.toCharArray();
	chars[0] = Character.toUpperCase(chars[0]);
	return new String(chars);
    }

    public String getGetterName() {
	return (isBoolean ? "is" : "get") + methodRoot;
    }

    public Class getPropertyEditorClass() {
	// An editor class that cannot be found yields null with no error, the same as giving no
	// editor.
	if (propertyEditor != null && propertyEditor.length() > 0) {
	    try {
		return Class.forName(propertyEditor);
	    } catch (ClassNotFoundException ex) { }
	}
	return null;
    }

    public String getSetterName() {
	return "set" + methodRoot;
    }

    /**
     * Returns whether or not this <CODE>JCPropertyDescriptor</CODE>
     * contains information on an expert feature.
     *
     * @return true if this property contains information on an expert feature
     */
    public boolean isExpert() {
	// Only EXPERT counts; NORMAL and any other value mean not expert, so a descriptor cannot be
	// both expert and hidden.
	return (modifier == EXPERT);
    }

    /**
     * Returns whether or not this <CODE>JCPropertyDescriptor</CODE>
     * describes a hidden feature.
     *
     * @return true if this property contains information on a hidden feature
     */
    public boolean isHidden() {
	return (modifier == HIDDEN);
    }

}
