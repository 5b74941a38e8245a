/*
 * Provides the text for the common component properties as a ListResourceBundle. Each property has
 * two keys, its name followed by "DisplayName" and by "ShortDescription". The ResourceBundle
 * lookup calls getContents to fill its table, so strings is the only data the bundle holds.
 */
package com.klg.jclass.beans.resources;

import java.util.ListResourceBundle;

/**
 * Display names and short descriptions of the common component properties
 * listed by ComponentBeanInfo.
 */
public class BeanLocaleInfo extends ListResourceBundle {

    /**
     * Nineteen properties with two rows each; every display name is the property name itself. A
     * property added here needs both rows to be found under both suffixes.
     */
    static final Object[][] strings = {
	{"alignmentXDisplayName", "alignmentX"},
	{"alignmentXShortDescription", "The horizontal alignment of the component."},
	{"alignmentYDisplayName", "alignmentY"},
	{"alignmentYShortDescription", "The vertical alignment of the component."},
	{"autoscrollsDisplayName", "autoscrolls"},
	{"autoscrollsShortDescription", "Whether the component scrolls its contents when dragged outside."},
	{"borderDisplayName", "border"},
	{"borderShortDescription", "The border drawn around the component."},
	{"debugGraphicsOptionsDisplayName", "debugGraphicsOptions"},
	{"debugGraphicsOptionsShortDescription", "The graphics debugging options of the component."},
	{"doubleBufferedDisplayName", "doubleBuffered"},
	{"doubleBufferedShortDescription", "Whether the component paints into an offscreen buffer."},
	{"enabledDisplayName", "enabled"},
	{"enabledShortDescription", "Whether the component accepts user input."},
	{"maximumSizeDisplayName", "maximumSize"},
	{"maximumSizeShortDescription", "The maximum size of the component."},
	{"minimumSizeDisplayName", "minimumSize"},
	{"minimumSizeShortDescription", "The minimum size of the component."},
	{"nameDisplayName", "name"},
	{"nameShortDescription", "The name of the component."},
	{"nextFocusableComponentDisplayName", "nextFocusableComponent"},
	{"nextFocusableComponentShortDescription", "The component that receives the focus next."},
	{"opaqueDisplayName", "opaque"},
	{"opaqueShortDescription", "Whether the component paints every pixel of its area."},
	{"preferredSizeDisplayName", "preferredSize"},
	{"preferredSizeShortDescription", "The preferred size of the component."},
	{"requestFocusEnabledDisplayName", "requestFocusEnabled"},
	{"requestFocusEnabledShortDescription", "Whether the component can get the focus on request."},
	{"toolTipTextDisplayName", "toolTipText"},
	{"toolTipTextShortDescription", "The text shown in the component's tool tip."},
	{"aboutDisplayName", "about"},
	{"aboutShortDescription", "The product and version of the component."},
	{"foregroundDisplayName", "foreground"},
	{"foregroundShortDescription", "The foreground color of the component."},
	{"backgroundDisplayName", "background"},
	{"backgroundShortDescription", "The background color of the component."},
	{"fontDisplayName", "font"},
	{"fontShortDescription", "The font of the component's text."},
    };

    /**
     * Returns the key/value pairs of this bundle.
     */
    public Object[][] getContents() {
	// Returns the shared static array itself, not a copy, so every instance of the bundle reads
	// the same rows.
	return strings;
    }
}
