package com.klg.jclass.util;

import javax.swing.UIManager;

/**
 * Knows the adjustments that work around differences between platforms and looks.
 */
public class JCEnvironment {

    /**
     * Returns the adjustment, in pixels, for the named workaround, or 0 where it does not apply.
     * "MotifPreferedWidthAjustment" adds room to a spin box's preferred width under the Motif look.
     * @param key the name of the workaround
     * @return the adjustment in pixels
     */
    public static int isWorking(String key) {
        if ("MotifPreferedWidthAjustment".equals(key)) {
            // With no look and feel set the ID is empty, which gives 0.
            String look = UIManager.getLookAndFeel() == null ? "" : UIManager.getLookAndFeel().getID();
            return "Motif".equals(look) ? 4 : 0;
        }
        return 0;
    }
}
