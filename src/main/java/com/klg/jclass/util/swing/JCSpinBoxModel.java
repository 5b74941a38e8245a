/*
 * Spin box model type whose list and selection methods are ComboBoxModel's.
 */
package com.klg.jclass.util.swing;

import javax.swing.ComboBoxModel;

public interface JCSpinBoxModel
    extends ComboBoxModel
{
}
