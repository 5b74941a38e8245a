package com.klg.jclass.util.swing;

/**
 * Extends the SpinBoxModel with methods to add and
 * remove elements.
 */
public interface JCSpinBoxMutableModel
    extends JCSpinBoxModel
{

    // Adds an object to the end of the model.  The component should be
    // repainted.

    void addElement(Object anObject);

    // Inserts an object at the given index.  All objects after the
    // index should get pushed down one place.  The component should
    // be repainted.

    void insertElementAt(Object anObject, int anIndex);

    // Remove an object from the model.  All items after the
    // specified object index
    // should have their index reduced by one.  The component should be
    // repainted.

    void removeElement(Object anObject);

    // Remove the object at the specified index.  The component should
    // be repainted.

    void removeElementAt(int anIndex);
}
