/*
 * Describes the spin box as a bean to the ComponentBeanInfo base class. It declares one property,
 * actionCommand, whose display name and description come from the nested resource bundle. It also
 * declares the Action and Item event sets plus the shared container event set.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

import java.util.ListResourceBundle;

/**
 * A BeanInfo for JCSpinBox as a control would declare it, with its own bundle.
 */
public class JCSpinBoxBeanInfo extends ComponentBeanInfo {

    /**
     * The bundle is found under "JCSpinBoxBeanInfo$Resources", the binary name of this nested
     * class, so renaming either breaks the lookup.
     */
    public static class Resources extends ListResourceBundle {
        public Object[][] getContents() {
            return new Object[][] {
                {"actionCommandDisplayName", "Action command"},
                {"actionCommandShortDescription", "The command sent to action listeners."}};
        }
    }

    public JCSpinBoxBeanInfo() {
        super(new JCPropertyDescriptor[] {new JCPropertyDescriptor("actionCommand", null)},
              new JCEventSetDescriptor[] {
                  new JCEventSetDescriptor("Action", "java.awt.event", new String[] {"actionPerformed"}),
                  new JCEventSetDescriptor("Item", "java.awt.event", new String[] {"itemStateChanged"}),
                  JCBeanInfo.CONTAINER_EVENTSET},
              "JCSpinBoxBeanInfo$Resources", null);
    }
}
