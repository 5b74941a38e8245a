package com.klg.jclass.util.formulae;

import java.io.Serializable;

/**
 * A single number used as the value of an expression variable.
 */
public class MathScalar implements Serializable {

    /** The value. */
    protected double value;

    /**
     * Creates a scalar.
     * @param value the value
     */
    public MathScalar(int value) {
        // The int widens to double without loss.
        this.value = value;
    }
}
