package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.Version;
import com.klg.jclass.util.value.JCValueEvent;

import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <p>
 * A spin box that steps through the elements of a data model.
 *
 * <p>  A JCSpinBox uses a JCSpinBoxModel to hold its elements and
 * the selected item, and a JCSpinBoxRenderer or JCSpinBoxEditor to
 * display the selected item.  Spinning past the last element wraps
 * around to the first one, and vice versa.
 */
public class JCSpinBox
    extends AbstractSpinBox
    implements ItemSelectable
{

    protected JCSpinBoxModel model;
    protected JCListenerList itemListeners = null;
    protected JCListenerList actionListeners = null;

    protected String actionCommand = "spinBoxChanged";

    /**
     * The listener is kept in a field so the same instance can be removed from the old model in
     * setModel.
     */
    protected ListDataListener listDataListener = new ListListener();

    /**
     * <B>NOTE:</B> this is not a bound property
     */
    protected boolean modelChanging = false;

    protected KeySelectionManager keySelectionManager;
    /**
     * This is the item last reported as SELECTED; it is used to fire DESELECTED on the next
     * change.
     */
    protected Object lastSelectedItem = null;

    /**
     * Whether the next paint is the first one
     */
    protected boolean firstPaint = true;

    /**
     * Construct an empty spin box with a default data model.
     *
     * @see JCSpinBoxModel
     */
    public JCSpinBox()
    {
        super();
        this.setModel(new DefaultSpinBoxModel());
        this.updateUI();
    }

    /**
     * Construct a spin box with the specified model.
     *
     * @see JCSpinBoxModel
     */
    public JCSpinBox(JCSpinBoxModel aModel)
    {
        super();
        this.setModel(aModel);
        this.setOpaque(true);
        this.updateUI();
    }

    /**
     * Construct a spin box that contains the elements in
     * the specified Vector.  By default, the first item
     * in the vector is selected.
     */
    public JCSpinBox(Vector items)
    {
        super();
        this.setModel(new DefaultSpinBoxModel(items));
        this.updateUI();
    }

    /**
     * Construct a spin box that contains the elements in
     * the specified array.  By default, the first item
     * in the array (and therefore the data model) is
     * selected.
     */
    public JCSpinBox(Object items[])
    {
        super();
        this.setModel(new DefaultSpinBoxModel(items));
        this.updateUI();
    }

    /**
     * Add an ActionListener
     */
    public void addActionListener(ActionListener l)
    {
        // The list stays null until the first add, and add returns the list to keep.
        this.actionListeners = JCListenerList.add(this.actionListeners, l);
    }

    /**
     * Add an item to the data model
     */
    public void addItem(Object anObject)
    {
        // The check throws InternalError for a non-mutable model, so this cast is only reached for
        // a JCSpinBoxMutableModel.
        this.checkSpinBoxMutableModel();
        ((JCSpinBoxMutableModel)this.model).addElement(anObject);
    }

    /**
     * Add an ItemListener
     */
    public void addItemListener(ItemListener l)
    {
        itemListeners = JCListenerList.add(itemListeners, l);
    }

    /**
     * The arrows always stay enabled, since spinning wraps around.
     */
    protected void checkArrowButtons()
    {
    }

    /**
     * Test to see if the data model is Mutable
     */
    protected void checkSpinBoxMutableModel()
    {
        // Every add, insert and remove method calls this before casting the model.
        if (!(model instanceof JCSpinBoxMutableModel)) {
            throw new InternalError("Cannot use this method with a non-Mutable data model.");
        }
    }

    /**
     * Get the "about" string.
     */
    public String getAbout()
    {
        return Version.getVersionString();
    }

    /**
     * Get the command String sent to
     * ActionListeners added to this JCSpinBox
     */
    public String getActionCommand()
    {
        return this.actionCommand;
    }

    /**
     * Return the element at the specified index in the data model.
     */
    public Object getItemAt(int anIndex)
    {
        return this.model.getElementAt(anIndex);
    }

    /**
     * Return the number of elements in the data model.
     */
    public int getItemCount()
    {
        return this.model.getSize();
    }

    /**
     * Get the object used to find
     * a matching model element when keys
     * are pressed
     */
    public KeySelectionManager getKeySelectionManager()
    {
        return this.keySelectionManager;
    }

    /**
     * Return the data model
     *
     * @see JCSpinBoxModel
     */
    public JCSpinBoxModel getModel()
    {
        return this.model;
    }

    /**
     * Return the index of the currently
     * selected element in the data model.
     */
    public int getSelectedIndex()
    {
        // This is a linear scan of the model on every call, and spinUp and spinDown both call it.
        Object selectedObject = this.model.getSelectedItem();
        int size = this.model.getSize();
        int i;
        Object element;

        for (i = 0; i < size; i++) {
            element = this.model.getElementAt(i);
            if (element.equals(selectedObject)) {
                // Elements are matched with equals, so with duplicate elements the first equal one
                // wins. With no selection or no match the result is -1.
                return i;
            }
        }
        return -1;
    }

    public Object getSelectedItem()
    {
        return this.model.getSelectedItem();
    }

    /**
     * Return the selection state of all selected elements.
     * This method has been provided to satisfy the ItemSelectable
     * interface.
     */
    public Object[] getSelectedObjects()
    {
        Object selectedObject = this.getSelectedItem();

        // No selection yields an empty array, never null.
        if (selectedObject == null)
            return new Object[0];

        Object result[] = new Object[1];
        result[0] = selectedObject;

        return result;
    }

    /**
     * Select an element by the typed key when not editable
     */
    protected void handleKeyPressed(KeyEvent e)
    {
        if (!isEditable()) {
            // Keys reach the key selection manager only when the box is not editable. The event is
            // consumed only on a match, so unmatched keys still propagate.
            if (selectWithKeyChar(e.getKeyChar()))
                e.consume();
        }
    }

    /**
     * Add an item to the data model at the specified index.
     */
    public void insertItemAt(Object anObject, int anIndex)
    {
        this.checkSpinBoxMutableModel();
        ((JCSpinBoxMutableModel)this.model).insertElementAt(anObject, anIndex);
    }

    /**
     * Delegate called when the model changes.
     */
    protected void modelChanged()
    {
        // show the current value in the editor and renderer
        this.modelChanging = true;
        // While modelChanging is set, processValueChanged drops its events. Value changes raised
        // by refreshing the editor and renderer therefore never write back into the model.
        this.editor.setItem(this.model.getSelectedItem());
        this.renderer.getComponent(this, this.model.getSelectedItem());
        this.modelChanging = false;

        // fire the change events
        Object selectedObject = model.getSelectedItem();
        // Items are compared by identity, not equals, so a distinct but equal object still fires
        // DESELECTED.
        boolean changed = lastSelectedItem != selectedObject;
        if (changed && lastSelectedItem != null) {
            ItemEvent ie;
            ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                               lastSelectedItem, ItemEvent.DESELECTED);

            // Fire the listeners attached to this object
            Enumeration listenerEnum = JCListenerList.elements(this.itemListeners);
            while (listenerEnum.hasMoreElements()) {
                ItemListener listener = (ItemListener)listenerEnum.nextElement();
                listener.itemStateChanged(ie);
            }
        }

        // the new item becomes the last selected item;
        // it could be the same as the old one -- that's ok
        lastSelectedItem = selectedObject;

        // SELECTED fires after DESELECTED, and on every list data event while something is
        // selected. Adding or removing an element elsewhere fires it even though the selection
        // stays the same.
        if (selectedObject != null) {
            ItemEvent ie;
            ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                               selectedObject, ItemEvent.SELECTED);

            // Fire the listeners attached to this object
            Enumeration listenerEnum = JCListenerList.elements(this.itemListeners);
            while (listenerEnum.hasMoreElements()) {
                ItemListener listener = (ItemListener)listenerEnum.nextElement();
                listener.itemStateChanged(ie);
            }
        }

        // the action listeners hear of each change of the selection
        if (changed) {
            ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getActionCommand());
            Enumeration listenerEnum = JCListenerList.elements(this.actionListeners);
            while (listenerEnum.hasMoreElements()) {
                ((ActionListener)listenerEnum.nextElement()).actionPerformed(ae);
            }
        }
    }

    /**
     * Painting method.
     */
    public void paint(Graphics g)
    {
        // Initialize to the first element in the data model
        if (!this.isEditable() && this.firstPaint) {
            // The flag is cleared first so this runs only on the first paint. When the model has
            // no selection, the first element is shown.
            this.firstPaint = false;
            Object selected = this.getModel().getSelectedItem();
            if (selected == null)
                selected = this.getItemAt(0);
            this.setValue(selected);
        }
        super.paint(g);
    }

    /**
     * Compute the preferred size of the spinning components
     * as the widest of all elements in the data model.
     */
    protected int preferredWidthOfView()
    {
        int width, result;

        result = 10;

        for (int i=0; i < this.getItemCount(); i++) {
            if (this.isEditable()) {
                // Each element is put into the editor only to measure it. The editor's real
                // content is restored after the loop.
                this.editor.setItem(this.getItemAt(i));
                width = this.editor.getEditorComponent().getPreferredSize().width;
            }
            else {
                width = this.renderer.getComponent(this, this.getItemAt(i)).getPreferredSize().width;
                // Only renderer widths get the extra 8; editor widths are used as they are.
                width += 8;
            }

            if (width > result)
                result = width;
        }

        // Reinstate the real value of the spinbox
        if (this.isEditable()) {
            // The editor or renderer is restored from the value model, since measuring left it
            // showing the last element.
            this.editor.setItem(this.valueModel.getValue());
        }
        else {
            this.renderer.getComponent(this, this.valueModel.getValue());
        }

        return result;
    }

    /**
     * Delegate a value changed event
     */
    protected void processValueChanged(JCValueEvent e)
    {
        // drop the request if the model is changing
        // when the model is changing, the renderer and
        // editor are also changing, so there's really no
        // need to update them here (this happens only from
        // modelChanged() );

        if (this.modelChanging) {
            JCDebug.println("spinbox", "valueChanged returns");
            return;
        }

        JCDebug.println("spinbox", "valueChanged setting selected item");

        // Select the item in our data model
        this.model.setSelectedItem(e.getNewValue());

        super.processValueChanged(e);
    }

    /**
     * Remove an ActionListener
     */
    public void removeActionListener(ActionListener l)
    {

        this.actionListeners = JCListenerList.remove(this.actionListeners, l);
    }

    /**
     * Remove all elements from the data model
     */
    public void removeAllItems()
    {
        this.checkSpinBoxMutableModel();

        JCSpinBoxMutableModel m = (JCSpinBoxMutableModel)this.model;
        int size = m.getSize();

        // DefaultSpinBoxModel can clear itself in one call. Other models lose their current head
        // once per element, and the count is read before the loop starts.
        if (!(m instanceof DefaultSpinBoxModel)) {
            for (int i = 0; i < size; i++) {
                m.removeElement(m.getElementAt(0));
            }
        }
        else {
            ((DefaultSpinBoxModel) m).removeAllElements();
        }
    }

    /**
     * Remove the specified item from the data model
     */
    public void removeItem(Object anObject)
    {
        this.checkSpinBoxMutableModel();
        ((JCSpinBoxMutableModel)this.model).removeElement(anObject);
    }

    /**
     * Remove the item at the specified index from the data model
     */
    public void removeItemAt(int anIndex)
    {
        this.checkSpinBoxMutableModel();
        ((JCSpinBoxMutableModel)this.model).removeElementAt(anIndex);
    }

    /**
     * Remove an ItemListener
     */
    public void removeItemListener(ItemListener l)
    {
        itemListeners = JCListenerList.remove(itemListeners, l);
    }

    /**
     * Given a key, determine what item in the data model to choose
     */
    public boolean selectWithKeyChar(char keyChar)
    {
        if (this.keySelectionManager == null) {
            // The default manager is created lazily on the first key.
            this.keySelectionManager = new DefaultKeySelectionManager();
        }
        int index = this.keySelectionManager.selectionForKey(keyChar, this.getModel());
        if (index != -1) {
            // Any index the manager returns must be -1 or in range, or setSelectedIndex throws.
            this.setSelectedIndex(index);
            return true;
        }
        return false;
    }

    /**
     * Does nothing; the "about" property is read-only.
     */
    public void setAbout(String infoString)
    {
    }

    /**
     * Set the command string to
     * be passed to the action listeners
     */
    public void setActionCommand(String
                                 aCommand)
    {
        this.actionCommand = aCommand;
    }

    /**
     * Set the object used to find
     * a matching model element when keys
     * are pressed
     */
    public void setKeySelectionManager(KeySelectionManager aManager)
    {
        this.keySelectionManager = aManager;
    }

    /**
     * Set the data model backing this spin box
     *
     * @see JCSpinBoxModel
     */
    public void setModel(JCSpinBoxModel aModel)
    {
        JCSpinBoxModel oldModel = this.model;

        // The single listener instance is detached from the old model, so events from a replaced
        // model no longer reach this box.
        if (this.model != null) {
            this.model.removeListDataListener(this.listDataListener);
        }

        this.model = aModel;

        // Listeners hear about the new model before it is wired up and before its first element is
        // selected.
        this.firePropertyChange("model", oldModel, this.model);

        // aModel must be non-null.
        this.model.addListDataListener(this.listDataListener);
        this.lastSelectedItem = this.model.getSelectedItem();

        // Default to the first element if we aren't editable
        if (!this.isEditable()) {
            this.setValue(this.model.getElementAt(0));
        }

        this.invalidate();
    }

    /**
     * Set the selected element in the data model.
     * -1 is the index of a deselected component
     *
     * @see JCSpinBoxMutableModel
     * @exception IllegalArgumentException If the index is < -1 or >= getItemCount()
     */
    public void setSelectedIndex(int anIndex)
    {
        int size = this.model.getSize();

        // -1 clears the selection. Any other index must be in 0..getItemCount()-1.
        if (anIndex == -1) {
            this.setSelectedItem(null);
        }
        else if (anIndex < -1 || anIndex >= size) {
            throw new IllegalArgumentException("setSelectedIndex: " + anIndex + " out of bounds");
        }
        else {
            this.setSelectedItem(this.model.getElementAt(anIndex));
        }
    }

    /**
     * The editor should set the value when the item
     * changes.  This is a convenience method and this
     * is the suggested way for an editor to change the
     * SpinBox value
     */
    public void setSelectedItem(Object anObject)
    {
        // Every selection path goes through the value model. processValueChanged then copies the
        // new value into the data model.
        this.setValue(anObject);
    }

    /**
     * Internal method for spinning
     */
    protected Object spinDown()
    {
        int index = this.getSelectedIndex();

        // Spinning wraps around. Index 0 goes to the last element, and no selection (-1) also ends
        // at the last element. With 3 items and item 0 selected, the result is item 2.
        index--;

        if (index >=0) {
            JCDebug.println("spinbox", "spinDown = " + this.getItemAt(index));
            return this.getItemAt(index);
        }
        else {
            JCDebug.println("spinbox", "spinDown = " + this.getItemAt(this.getItemCount()-1));
            return this.getItemAt(this.getItemCount()-1);
        }
    }

    /**
     * Internal method for spinning
     */
    protected Object spinUp()
    {
        int index = this.getSelectedIndex();

        // No selection (-1) becomes 0, the first element. Spinning past the last element wraps to
        // 0.
        index++;

        if (index < this.getItemCount()) {
            JCDebug.println("spinbox", "spinUp = " + this.getItemAt(index));
            return this.getItemAt(index);
        }
        else {
            JCDebug.println("spinbox", "spinUp = " + this.getItemAt(0));
            return this.getItemAt(0);
        }
    }

    /**
     * Every list data event, whatever its range, is handled as a full model change.
     */
    class ListListener
        implements ListDataListener, Serializable
    {
        public void contentsChanged(ListDataEvent e)
        {
            modelChanged();
        }

        public void intervalAdded(ListDataEvent e)
        {
            modelChanged();
        }

        public void intervalRemoved(ListDataEvent e)
        {
            modelChanged();
        }
    }

    /**
     * Keyboard selection manager.
     */
    public interface KeySelectionManager
    {
        /**
         * Given <code>aKey</code> and the model, returns the row
         * that should become selected. -1 indicates no row should
         * be selected.
         */
        public int selectionForKey(char aKey, JCSpinBoxModel aModel);
    }

    /**
     * Default keyboard selection manager: selects the next element,
     * after the selected one, whose text starts with the typed key.
     */
    class DefaultKeySelectionManager
        implements KeySelectionManager, Serializable
    {
        public int selectionForKey(char aKey, JCSpinBoxModel aModel)
        {

            int i, c;
            Object selectedItem = aModel.getSelectedItem();
            String v;
            String pattern;

            c = -1;

            // The selected position is found by comparing toString results, not by equals, and the
            // first such match is used. If nothing is selected or nothing matches, c stays -1 and
            // the search starts at 0.
            if (selectedItem != null) {
                pattern = selectedItem.toString();
                int count = aModel.getSize();

                for (i = 0; i < count; i++) {
                    if (pattern.equals(aModel.getElementAt(i).toString())) {
                        c = i;
                        break;
                    }
                }
            }

            // Make the key lower case
            aKey = String.valueOf(aKey).toLowerCase().charAt(0);

            // Searching starts just after the selected index. The wrap-around loop ends at that
            // index, so the selected item itself is tried last. With "apple", "banana" and
            // "avocado" and "apple" selected, 'a' gives 2. Pressing 'a' again from there wraps to
            // 0.
            c++;
            int maxCount = aModel.getSize();

            // Search from my spot to the end
            for (i = c; i < maxCount; i++) {
                v = aModel.getElementAt(i).toString().toLowerCase();
                if (v.length() > 0 && v.charAt(0) == aKey) {
                    return i;
                }
            }
            // wasn't found: search from zero to where I started
            for (i = 0; i < c; i++) {
                v = aModel.getElementAt(i).toString().toLowerCase();
                if (v.length() > 0 && v.charAt(0) == aKey) {
                    return i;
                }
            }
            return -1;
        }
    }
}
