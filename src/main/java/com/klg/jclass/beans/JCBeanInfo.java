package com.klg.jclass.beans;

import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCLocaleManager;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**
 * Superclass of JClass beaninfo files.
 */
public class JCBeanInfo extends SimpleBeanInfo {

    /**
     * Indicates a <CODE>PropertyDescriptor</CODE> describes a
     * normal feature.
     *
     * @see PropertyDescriptor#setExpert(boolean)
     */
    final public static int NORMAL = 0;
    /**
     * Indicates a <CODE>PropertyDescriptor</CODE> describes an
     * expert feature.
     *
     * @see PropertyDescriptor#setExpert(boolean)
     */
    final public static int EXPERT = 1;
    /**
     * Indicates a <CODE>PropertyDescriptor</CODE> describes a
     * hidden feature.
     *
     * @see PropertyDescriptor#setHidden(boolean)
     */
    final public static int HIDDEN = 2;

    /**
     * Name of the container event set.
     */
    public final static String CONTAINER_EVENT = "Container";

    /**
     * Event which occurs when components are added/removed from containers.
     */
    public final static JCEventSetDescriptor CONTAINER_EVENTSET =
    new JCEventSetDescriptor(CONTAINER_EVENT,
				   "java.awt.event",
				   new String[]{"componentAdded",
						"componentRemoved"});

    /**
     * String appended to Property name to form the key used in
     * lookuing up the property in the associated resource bundle.
     */
    final public static String DISPLAY_NAME_SUFFIX = "DisplayName";

    /**
     * String appended to Property name to get the short description of
     * the Property in the associated resource bundle.
     */
    final public static String SHORT_DESCRIPTION_SUFFIX = "ShortDescription";

    /**
     * Icon style for monochrome 16x16 icons.
     *
     * @see #getIcon
     */
    final public static int MONO16 = 0;

    /**
     * Icon style for color 16x16 icons.
     *
     * @see #getIcon
     */
    final public static int COLOR16 = 1;

    /**
     * Icon style for monochrome 32x32 icons.
     *
     * @see #getIcon
     */
    final public static int MONO32 = 2;

    /**
     * Icon style for color 32x32 icons.
     *
     * @see #getIcon
     */
    final public static int COLOR32 = 3;

    private static final boolean TRACE = false;

    /**
     * One static manager is shared by every instance, so each constructor adds its bundle to the
     * same manager and bundles from all bean infos build up there.
     */
    public static final JCLocaleManager localeManager =
    new JCLocaleManager("com.klg.jclass.beans.resources.BeanLocaleInfo");

    protected String      name;
    protected JCPropertyDescriptor[] properties;
    protected JCEventSetDescriptor[] events;
    protected String[]	      icons;
    protected Class	      beanClass;

    /*
     * Constructs an instance for the named bean class, adding the given
     * resource bundle to the locale manager as is.
     */
    private JCBeanInfo(String cls, JCPropertyDescriptor[] props,
		       JCEventSetDescriptor[] evts, String resourceBundle,
		       String[] icns) {
	name = cls;
	// A bean class that cannot be loaded fails construction with an Error.
	try	{
	  beanClass = Class.forName(cls);
	} catch (Exception ex) {
	    throw new Error(ex.toString());
	}

	properties = props;
	events = evts;
	icons = icns;

	// Unlike the public constructor, no load check is made on the bundle before it is added.
	localeManager.add(resourceBundle);
    }

    /**
     * Constructs an instance of JCBeanInfo.
     *
     * @param props Array of JCPropertyDescriptor ojects
     * @param evts Array of JCEventSetDescriptor objects
     * @param resourceBundle Name of resource bundle to use to find
     * properties
     */
    public JCBeanInfo(JCPropertyDescriptor[] props,
		      JCEventSetDescriptor[] evts, 
		      String resourceBundle, String[] icns) {
	// The bean class name is this class's name before its last "BeanInfo", e.g.
	// com.x.WidgetBeanInfo gives com.x.Widget. A name without "BeanInfo" makes substring throw.
	String pkgName;

	// determine class name from name of BeanInfo sub-class
	name = getClass().getName();

	// The name of each BeanInfo sub-class is the name of the associated
	// class with "BeanInfo" added.  We just need to strip that off to
	// determine the name of the class itself.

	name = name.substring(0, name.lastIndexOf("BeanInfo"));
	try {
	    beanClass = Class.forName(name);
	} catch (Exception ex) {
	    throw new Error(ex.toString());
	}

	properties = props;
	events = evts;
	icons = icns;

	// load resource bundle

	pkgName = name.substring(0, name.lastIndexOf("."));

	// resourceBundle must be non-empty and non-null, or charAt throws. For bean com.x.Widget,
	// "Res" gives com.x.Res and ":a.b.Res" gives a.b.Res. A bean class in the default package has
	// no '.', so pkgName's substring throws.
	String rb;
	// a leading ':' marks a fully qualified resource bundle name;
	// otherwise the name is relative to the bean's package
	if (resourceBundle.charAt(0) == ':')
	  rb = resourceBundle.substring(1);
	else
	  rb = pkgName + "." + resourceBundle;

	// The bundle must be loadable as a class, or construction fails with an Error before it is
	// registered.
	try {
	  Class.forName(rb);
	} catch (ClassNotFoundException ex) {
	  throw new Error(ex.toString());
	}

	localeManager.add(rb);
    }

    /**
     * Tries a read/write descriptor first. If that fails, for example when there is no setter, it
     * retries as read-only. If both fail, it logs and returns null, and the caller drops the
     * entry.
     */
    protected PropertyDescriptor createDescriptor(JCPropertyDescriptor p)
					  throws IntrospectionException {
	PropertyDescriptor ret = null;

	try {
	  ret = new PropertyDescriptor(p.getName(), beanClass, 
				p.getGetterName(), p.getSetterName());
	} catch (Exception ex) {
	  JCDebug.printStackTrace("beans", ex);
	}

	if (ret == null) {
	    try {
	      ret = new PropertyDescriptor(p.getName(), beanClass, 
			   p.getGetterName(), null);
	    } catch (Exception ex) {
	      JCDebug.printStackTrace("beans", ex);
	    }
	}

	if (ret == null) {
	    return null;
	}

	// Display name and short description come from the locale manager and are null when the key is
	// missing.
	ret.setHidden(p.isHidden());
	ret.setExpert(p.isExpert());
	ret.setDisplayName(p.getDisplayName());
	ret.setShortDescription(p.getShortDescription());
	ret.setPropertyEditorClass(p.getPropertyEditorClass());
	return ret;
    }

    /**
     * Drops null entries and keeps the order of the rest.
     */
    protected Vector filterPropertyDescriptors(PropertyDescriptor[] props) {
	int i;
	Vector ret = new Vector();

	for (i=0; i<props.length; i++) {
	    if (props[i] != null)
		ret.addElement(props[i]);
	}

	return ret;
    }

    /**
     * Returns a <code>BeanDescriptor</code> instance
     */
    public BeanDescriptor getBeanDescriptor() {
	// Any failure building the descriptor yields null rather than an exception.
	BeanDescriptor ret = null;

	try {
	    ret = new BeanDescriptor(beanClass);
	    ret.setValue("FOLDER", "JClass");
	    ret.setValue("TOOLBAR", "JClass");
	} catch (Exception ex) {
	    ret = null;
	}

	return ret;
    }

    /**
     * Returns a <code>EventSetDescriptor</code> instance for the Component
     * listener.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
	int i;

	// A null result leaves event sets to the Introspector's automatic analysis.
	if (events == null) {
	    JCDebug.println("beans", "no events returning null!");
	    return null;
	}

	JCDebug.println("beans", "Returning events! "+events.length+" of them!");
	Vector eventSets = new Vector();

	for (i=0; i<events.length; i++) {
	    JCDebug.println("beans", "Creating EventSetDescriptor with the "+
			  "following paramaters:");

	    JCDebug.println("beans", "\tclass = "+
			  beanClass);

	    JCDebug.println("beans", "\tlistener class = "+
			  events[i].getListenerClass());

	    JCDebug.println("beans", "\tevent name = "+
			  events[i].getName());

	    JCDebug.println("beans", "\tlistener = "+
			  events[i].getListenerMethods());

	    JCDebug.println("beans", "\tadd = "+
			  events[i].getAddListenerMethod());

	    JCDebug.println("beans", "\tremove = "+
			  events[i].getRemoveListenerMethod());
	    // An event set that cannot be built is reported through the debug assert and skipped; the
	    // rest are still returned.
	    try {
		eventSets.addElement(new EventSetDescriptor(beanClass,
			   events[i].getName(),
			   events[i].getListenerClass(),
			   events[i].getListenerMethods(),
			   events[i].getAddListenerMethod(),
			   events[i].getRemoveListenerMethod()));
	    } catch (Exception ex) {
		JCDebug.assertTrue(false, "Error building EventSetDescriptor " + ex);
	    }
        }

	// When no event set was built, null is returned rather than an empty array.
	if (eventSets != null && eventSets.size() > 0) {
	    EventSetDescriptor[] ret = new EventSetDescriptor[eventSets.size()];
	    for (i = 0; i < eventSets.size(); i++) {
	      ret[i] = (EventSetDescriptor)eventSets.elementAt(i);
	    }
	    return ret;
	}

	JCDebug.println("beans", "return null because we have not created any events");
	return null;
    }

    /**
     * Returns an image for display in the toolbox for a given icon kind.
     * The image is loaded from the entry of the icon names array passed
     * to JCBeanInfo whose index matches the icon style:
     *	MONO16	index 0
     *	COLOR16	index 1
     *	MONO32	index 2
     *	COLOR32	index 3
     *
     * Returns null for any other kind.
     *
     * @see #loadImage
     */
    public java.awt.Image getIcon(int kind) {
	String name = null;

	// Color kinds read the entry after their mono size: 16x16 color reads index 1 and 32x32 color
	// reads index 3. icons must be non-null with four entries for the 32x32 kinds. A null entry or
	// an unknown kind gives null.
	switch(kind) {
	  case BeanInfo.ICON_COLOR_16x16:
	      name = icons[COLOR16];
	      break;

	  case BeanInfo.ICON_COLOR_32x32:
	      name = icons[COLOR32];
	      break;

	  case BeanInfo.ICON_MONO_16x16:
	      name = icons[MONO16];
	      break;

	  case BeanInfo.ICON_MONO_32x32:
	      name = icons[MONO32];
	      break;
	}

	return (name != null ? loadImage(name) : null);
    }

    /**
     * Returns resource associated with this BeanInfo file
     */
    public static JCLocaleManager getLocaleManager() {
	return localeManager;
    }

    /**
     * Returns an array of <code>PropertyDescriptors</code> instances.
     *
     * @see PropertyDescriptor#setHidden(boolean)
     * @see PropertyDescriptor#setExpert(boolean)
     * @see PropertyDescriptor#setPropertyEditorClass(Class)
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	if (properties == null) 
	    return null;

	PropertyDescriptor descriptors[] = null;
	int i = 0;
	int offset = 0;

	descriptors = new PropertyDescriptor[properties.length];

	// Descriptors that fail to build come back null and are filtered out. Any exception thrown
	// here aborts the whole list with an Error.
	try {
	    for (i = 0; i < properties.length; i++)
	      descriptors[offset + i] = createDescriptor(properties[i]);
	} catch (Exception ex) {
	  JCDebug.printStackTrace("beans", ex);
	  throw new Error(ex.toString());
	}
	Vector pd = filterPropertyDescriptors(descriptors);

	PropertyDescriptor[] ret = new PropertyDescriptor[pd.size()];
	for (i = 0; i < pd.size(); i++)
	  ret[i] = (PropertyDescriptor)pd.elementAt(i);

	return ret;
    }

    /**
     * Utility method to merge event sets.
     *
     * @param base Array of base event set descriptors.
     * @param add Array of events to add to base event sets.
     * @return Array of the union of both event sets (base + add).
     */
    public static JCEventSetDescriptor[] mergeEvents(JCEventSetDescriptor[] base,
						     JCEventSetDescriptor[] add) {
	// If either array is null, the other array itself is returned, not a copy, so both null gives
	// null. Otherwise a new array holds base entries followed by add entries.
	if (add == null)	return base;
	if (base == null)	return add;

	try {
	    JCEventSetDescriptor[] ret = new JCEventSetDescriptor[base.length+add.length];
	    System.arraycopy(base, 0, ret, 0, base.length);
	    System.arraycopy(add, 0, ret, base.length, add.length);
	    return ret;
        } catch (Exception ex) {
	    ex.printStackTrace();
        }

	return null;
    }

    /**
     * Utility method to merge property sets.
     *
     * @param base Array of base property descriptors.
     * @param add Array of properties to add to base property sets.
     * @return Array of the union of both property sets (base + add).
     */
    public static JCPropertyDescriptor[] mergeProperties(JCPropertyDescriptor[] base,
							 JCPropertyDescriptor[] add) {
	// Same rule as mergeEvents. With a null add, callers receive the base array itself, which may
	// be a shared static list.
	if (add == null)	return base;
	if (base == null)	return add;

	try {
	    JCPropertyDescriptor[] ret = new JCPropertyDescriptor[base.length+add.length];
	    System.arraycopy(base, 0, ret, 0, base.length);
	    System.arraycopy(add, 0, ret, base.length, add.length);
	    return ret;
        } catch (Exception ex) {
	    ex.printStackTrace();
        }

	return null;
    }

}
