/*
 * Checks the bean information of a JCSpinBox as the standard Introspector reports it: the number
 * of properties, their read methods, descriptions, display names and editors, the about editor's
 * behaviour, the event sets, and the property order of the BeanInfo read directly. Properties go
 * into a map by name, so lookups stay independent of the Introspector's ordering.
 */
package com.klg.jclass.beans;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.util.Version;
import com.klg.jclass.util.swing.JCSpinBox;
import com.klg.jclass.util.swing.JCSpinBoxBeanInfo;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ComponentBeanInfoTest {

    @Test
    void introspectorGivesPropertiesEditorsAndEvents() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(JCSpinBox.class);
        Map<String, PropertyDescriptor> props = new HashMap<>();
        for (PropertyDescriptor p : info.getPropertyDescriptors())
            props.put(p.getName(), p);
        // A map keyed by name counts distinct names only, so this also checks that no common
        // property is given twice.
        assertEquals(ComponentBeanInfo.component_properties.length + 1, props.size());

        PropertyDescriptor opaque = props.get("opaque");
        assertEquals("isOpaque", opaque.getReadMethod().getName());
        assertEquals("Whether the component paints every pixel of its area.", opaque.getShortDescription());
        // With no display name set, a descriptor reports its property name, so this checks that
        // toolTipText was given none.
        assertEquals("toolTipText", props.get("toolTipText").getDisplayName());
        PropertyDescriptor command = props.get("actionCommand");
        assertEquals("Action command", command.getDisplayName());
        assertEquals("The command sent to action listeners.", command.getShortDescription());

        assertEquals(AboutEditor.class, props.get("about").getPropertyEditorClass());
        assertEquals(FontChooserEditor.class, props.get("font").getPropertyEditorClass());
        // No editor class is set for border, unlike about and font.
        assertNull(props.get("border").getPropertyEditorClass());

        // the about editor shows the control's about text and keeps it
        JCSpinBox box = new JCSpinBox();
        assertEquals("com.klg.jclass.beans 5.0.0", Version.getVersionString("com.klg.jclass.beans"));
        assertEquals("com.klg.jclass.util 5.0.0", Version.getVersionString("com.klg.jclass.util"));
        // The spin box reports the util package's version string, not the beans one.
        assertEquals("com.klg.jclass.util 5.0.0", box.getAbout());
        PropertyEditor about = props.get("about").createPropertyEditor(box);
        about.setValue(box.getAbout());
        // After other text is set, the editor's text must still equal the control's about text.
        about.setAsText("changed");
        assertEquals(box.getAbout(), about.getAsText());

        String[] events = Arrays.stream(info.getEventSetDescriptors())
            .map(EventSetDescriptor::getName).sorted().toArray(String[]::new);
        assertArrayEquals(new String[] {"action", "container", "item"}, events);
        EventSetDescriptor container = Arrays.stream(info.getEventSetDescriptors())
            .filter(e -> e.getName().equals("container")).findFirst().get();
        assertEquals("addContainerListener", container.getAddListenerMethod().getName());
        // The container set carries both ContainerListener methods, componentAdded and
        // componentRemoved.
        assertEquals(2, container.getListenerMethods().length);
        assertEquals(java.awt.event.ContainerEvent.class, JCBeanInfo.CONTAINER_EVENTSET.getEventClass());

        // the Introspector sorts by name; the BeanInfo itself lists the common properties first
        PropertyDescriptor[] pds = new JCSpinBoxBeanInfo().getPropertyDescriptors();
        assertEquals("alignmentX", pds[0].getName());
        assertEquals("font", pds[pds.length - 2].getName());
        assertEquals("actionCommand", pds[pds.length - 1].getName());
    }
}
