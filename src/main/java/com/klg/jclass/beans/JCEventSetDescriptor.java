package com.klg.jclass.beans;

import com.klg.jclass.util.JCDebug;

/**
 * JCEventSetDescriptor - An JCEventSetDescriptor describes a listener event for a
 * composite component.
 * <P>
 * The JCEventSetDescriptor makes the following assumptions:
 * <BR>
 * <UL>
 * <LI>All listeners follow standard stylistic convention</LI>
 * <LI>The listener extension 'Listener'</LI>
 * </UL>
 *
 * @see java.beans.EventSetDescriptor
 * @see java.beans.FeatureDescriptor
 */
public class JCEventSetDescriptor extends JCFeatureDescriptor {

    protected String	  listenerClass;
    protected String    addRemoveRoot;
    protected String[]  listenerMethods;
    protected String    eventPackage;

    /**
     * lis is a simple class name resolved inside pkg, and root forms the add/remove method names.
     */
    public JCEventSetDescriptor(String name, String keyRoot, String pkg,
			      String lis, String root, String[] methods) {
	super(name, keyRoot);
	eventPackage = pkg;
	listenerClass = lis;
	addRemoveRoot = root;
	listenerMethods = methods;
    }

    public JCEventSetDescriptor(String name, String pkg, String[] methods) {
	// Example: ("Container", "java.awt.event", ...) gives listener
	// java.awt.event.ContainerListener, addContainerListener/removeContainerListener, and key root
	// "Container".
	this(name, name, pkg, name + "Listener", name, methods);
    }

    public String getAddListenerMethod() {
	return "add" + addRemoveRoot + "Listener";
    }

    public Class getEventClass() {
	try {
	    return Class.forName(eventPackage + "." + addRemoveRoot + "Event");
	} catch (ClassNotFoundException ex) { 
	    return null;
	}
    }

    /**
     * A missing listener class is reported through the debug assert and null is returned.
     */
    public Class getListenerClass() {
	try {
	    return Class.forName(eventPackage + "." + listenerClass);
	} catch (ClassNotFoundException ex) {
	    JCDebug.assertTrue(false, "Cannot locate class \"" + 
			 eventPackage + "." + listenerClass + "\"");
	}
	return null;
    }

    public String[] getListenerMethods() {
	return listenerMethods;
    }

    public String getRemoveListenerMethod() {
	return "remove" + addRemoveRoot + "Listener";
    }

}
