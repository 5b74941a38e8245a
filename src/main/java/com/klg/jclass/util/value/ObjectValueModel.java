package com.klg.jclass.util.value;

/**
 * A value model that holds any object.
 */
public class ObjectValueModel extends AbstractValueModel {

    public Class getValueClass() {
        // Any value fits. setValue does not check the class in any case.
        return Object.class;
    }
}
