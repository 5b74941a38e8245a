/*
 * Supplies a shared list of standard Swing component properties that every bean-info subclass
 * inherits in front of its own properties. Each constructor passes its list through
 * mergeProperties to the JCBeanInfo constructor. That constructor finds the bean class by
 * stripping "BeanInfo" from the subclass name. The second constructor picks a shorter list without
 * the size bounds.
 */
package com.klg.jclass.beans;

public class ComponentBeanInfo extends JCBeanInfo {

    /**
     * Each name serves as property name, resource key root and method root, so AUTOSCROLLS yields
     * getter isAutoscrolls, setter setAutoscrolls and key autoscrollsDisplayName.
     */
    public final static String ALIGNMENTX = "alignmentX";
    public final static String ALIGNMENTY = "alignmentY";
    public final static String AUTOSCROLLS = "autoscrolls";
    public final static String BORDER = "border";
    public final static String DEBUGGRAPHICSOPTIONS = "debugGraphicsOptions";
    public final static String DOUBLEBUFFERED = "doubleBuffered";
    public final static String ENABLED = "enabled";
    public final static String MAXIMUMSIZE = "maximumSize";
    public final static String MINIMUMSIZE = "minimumSize";
    public final static String NAME = "name";
    public final static String NEXTFOCUSABLECOMPONENT = "nextFocusableComponent";
    public final static String OPAQUE = "opaque";
    public final static String PREFERREDSIZE = "preferredSize";
    public final static String REQUESTFOCUSENABLED = "requestFocusEnabled";
    public final static String TOOLTIPTEXT = "toolTipText";
    public final static String ABOUT = "about";
    public final static String BACKGROUND = "background";
    public final static String FONT = "font";
    public final static String FOREGROUND = "foreground";

    /**
     * Entries passing true are boolean properties read through an "is" getter; the rest use "get".
     * Only about and font name an editor class, loaded later by Class.forName.
     */
    protected static final JCPropertyDescriptor[] component_properties = {
	new JCPropertyDescriptor(ALIGNMENTX, null),
	new JCPropertyDescriptor(ALIGNMENTY, null),
	new JCPropertyDescriptor(AUTOSCROLLS, AUTOSCROLLS, AUTOSCROLLS, true,
				 0, null),
	new JCPropertyDescriptor(BORDER, null),
	new JCPropertyDescriptor(DEBUGGRAPHICSOPTIONS, null),
	new JCPropertyDescriptor(DOUBLEBUFFERED, DOUBLEBUFFERED,
				 DOUBLEBUFFERED, true, 0, null),
	new JCPropertyDescriptor(ENABLED, ENABLED, ENABLED, true, 0, null),
	new JCPropertyDescriptor(MAXIMUMSIZE, null),
	new JCPropertyDescriptor(MINIMUMSIZE, null),
	new JCPropertyDescriptor(NAME, null),
	new JCPropertyDescriptor(NEXTFOCUSABLECOMPONENT, null),
	new JCPropertyDescriptor(OPAQUE, OPAQUE, OPAQUE, true, 0, null),
	new JCPropertyDescriptor(PREFERREDSIZE, null),
	new JCPropertyDescriptor(REQUESTFOCUSENABLED, REQUESTFOCUSENABLED,
				 REQUESTFOCUSENABLED, true, 0, null),
	new JCPropertyDescriptor(TOOLTIPTEXT, null),
	new JCPropertyDescriptor(ABOUT, 
				 "com.klg.jclass.beans.AboutEditor"),
	new JCPropertyDescriptor(FOREGROUND, null),
	new JCPropertyDescriptor(BACKGROUND, null),
	new JCPropertyDescriptor(FONT,
				 "com.klg.jclass.beans.FontChooserEditor")
    };

    /**
     * Same entries and order as component_properties, minus maximumSize and minimumSize.
     */
    protected static final JCPropertyDescriptor[] component_properties2 = {
	new JCPropertyDescriptor(ALIGNMENTX, null),
	new JCPropertyDescriptor(ALIGNMENTY, null),
	new JCPropertyDescriptor(AUTOSCROLLS, AUTOSCROLLS, AUTOSCROLLS, true,
				 0, null),
	new JCPropertyDescriptor(BORDER, null),
	new JCPropertyDescriptor(DEBUGGRAPHICSOPTIONS, null),
	new JCPropertyDescriptor(DOUBLEBUFFERED, DOUBLEBUFFERED,
				 DOUBLEBUFFERED, true, 0, null),
	new JCPropertyDescriptor(ENABLED, ENABLED, ENABLED, true, 0, null),
	new JCPropertyDescriptor(NAME, null),
	new JCPropertyDescriptor(NEXTFOCUSABLECOMPONENT, null),
	new JCPropertyDescriptor(OPAQUE, OPAQUE, OPAQUE, true, 0, null),
	new JCPropertyDescriptor(PREFERREDSIZE, null),
	new JCPropertyDescriptor(REQUESTFOCUSENABLED, REQUESTFOCUSENABLED,
				 REQUESTFOCUSENABLED, true, 0, null),
	new JCPropertyDescriptor(TOOLTIPTEXT, null),
	new JCPropertyDescriptor(ABOUT, 
				 "com.klg.jclass.beans.AboutEditor"),
	new JCPropertyDescriptor(FOREGROUND, null),
	new JCPropertyDescriptor(BACKGROUND, null),
	new JCPropertyDescriptor(FONT,
				 "com.klg.jclass.beans.FontChooserEditor")
    };

    public ComponentBeanInfo(JCPropertyDescriptor[] properties,
			     JCEventSetDescriptor[] events,
			     String bundleName, String[] icons) {
	// Component properties come first in the merged array. A null properties argument makes
	// mergeProperties return the static array itself, not a copy.
	super(mergeProperties(component_properties, properties), events, bundleName, icons);
    }

    public ComponentBeanInfo(JCPropertyDescriptor[] properties,
			     JCEventSetDescriptor[] events,
			     String bundleName, String[] icons,boolean b) {
	// The boolean's value is never read; choosing this overload is what selects
	// component_properties2.
	super(mergeProperties(component_properties2, properties), events, bundleName, icons);
    }
}
