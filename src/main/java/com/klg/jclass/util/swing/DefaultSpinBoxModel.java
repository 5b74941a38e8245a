package com.klg.jclass.util.swing;

import java.util.Vector;
import javax.swing.DefaultComboBoxModel;

/**
 * The default model of a JCSpinBox: a list of items, the first selected by default.
 */
public class DefaultSpinBoxModel extends DefaultComboBoxModel
    implements JCSpinBoxMutableModel {

    /** Creates an empty model. */
    public DefaultSpinBoxModel() {
        super();
    }

    /**
     * Creates a model over a vector of items.
     * @param items the items
     */
    public DefaultSpinBoxModel(Vector items) {
        // The vector itself becomes the item list, so later direct changes to it show in the model
        // without events.
        super(items);
    }

    /**
     * Creates a model over an array of items.
     * @param items the items
     */
    public DefaultSpinBoxModel(Object[] items) {
        // The array is copied into a new vector.
        super(items);
    }
}
