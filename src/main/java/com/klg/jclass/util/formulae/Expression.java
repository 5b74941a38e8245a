package com.klg.jclass.util.formulae;

/**
 * A formula held as a cell value. A table gives each cell that inherits an
 * expression its own copy, so an expression can be cloned.
 */
public abstract class Expression implements Cloneable {

    /**
     * Returns a copy of this expression.
     * @return the copy
     * @exception CloneNotSupportedException if the expression cannot be copied
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: fields that refer to other objects are shared with
        // the original.
        return super.clone();
    }
}
