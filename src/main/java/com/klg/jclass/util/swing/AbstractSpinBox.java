package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;
import com.klg.jclass.util.value.ObjectValueModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

public abstract class AbstractSpinBox extends JComponent {
    protected boolean            continuousScroll = false;
    protected JCSpinBoxEditor    editor;
    protected JCSpinBoxRenderer  renderer;
    protected JPanel             renderPanel = new JPanel(new BorderLayout());
    protected JButton            downArrow;
    protected JButton            upArrow;
    protected boolean            arrowKeySpinningAllowed = true;
    protected Listener           l = new Listener();
    protected RendererListener   rl = new RendererListener();
    private static boolean       TRACE = false;
    protected Timer              buttonTimer;
    protected JButton            currentButton = null;
    protected JCValueModel       valueModel;
    protected JCListenerList     valueListeners;
    protected boolean            editable = true;
    protected static boolean     editorIsValidateRoot = true;

    protected static final Border metalBorder = new MetalBorder();
    protected static final Dimension defaultPreferredSize = new Dimension(1, 1);

    protected static final int    NONE = 0;
    protected static final int    INCREMENT = 1;
    protected static final int    DECREMENT = -1;

    static final int              BEGIN = 0;
    static final int              END = 1;

    /**
    * boolean for keeping track of wether getPreferredSize is called the first time
    */
    private boolean               firstTime = true;

    //--------------------------------------------------------------
    // CONSTRUCTOR
    //--------------------------------------------------------------
    public AbstractSpinBox() {
        this (new ObjectValueModel(), new DefaultEditor());
    }

    //--------------------------------------------------------------
    public AbstractSpinBox(JCValueModel valueModel, JCSpinBoxEditor editor) {
        this (valueModel, editor, new DefaultRenderer());
    }

    //--------------------------------------------------------------
    public AbstractSpinBox(JCValueModel valueModel, JCSpinBoxEditor editor, JCSpinBoxRenderer renderer) {
        // The public setLayout is overridden to do nothing, so the superclass call is the only way
        // to clear the layout manager. With no manager, doLayout places every child by hand.
        super.setLayout(null);

        // The value model must be set before the renderer, because setRenderer reads the model's
        // value to build its component. The arrows are built last, so their enabled state follows
        // the finished component.
        this.setValueModel(valueModel);
        this.setEditor(editor);
        this.setRenderer(renderer);

        configureArrowButtons();
    }

    //--------------------------------------------------------------
    // PUBLIC METHODS
    //--------------------------------------------------------------
    /**
    * Adds a <code>JCValueListener</code> to the JCSpinBox
    * <p>
    *
    * @param     listener       The listener to add
    * @see       JCValueListener
    */
    public void addValueListener(JCValueListener listener) {
       valueListeners = JCListenerList.add(valueListeners, listener);
    }

    //--------------------------------------------------------------------------
    /**
    * Checks the state of the increment and decrement arrows with respect to the current value. The arrow is disabled if
    *      NULL value is returns. Abstract since we don't know what the value is.
    *</p>
    */
    protected abstract void checkArrowButtons();

    //--------------------------------------------------------------------------
    /**
     * Compares the passed in object with the existing value. This method checks for nulls
     *
     * @param compObject Object to be compared the existing value
     * @return true if objects are equal or false if not
     */
    public boolean compareToValue(Object compObject) {
        // With no model, nothing compares equal, not even null.
        JCValueModel model = getValueModel();
        if (model == null) {
            return false;
        }
        Object valueObject = model.getValue();
        // A null current value equals only a null argument. Otherwise the current value's equals
        // decides.
        if (valueObject == null) {
            if (compObject != null) {
                return false;
            } else {
                return true;
            }
        }

        return valueObject.equals(compObject);
    }

    //--------------------------------------------------------------------------
    /**
    * Configures the arrow buttons. Called internally if the UI is updated
    *</p>
    */
    public void configureArrowButtons() {
        if (upArrow != null) {
            remove(upArrow);
            upArrow = null;
        }

        if (downArrow != null) {
            remove(downArrow);
            downArrow = null;
        }

        if (buttonTimer != null) {
            buttonTimer.stop();
        }
        buttonTimer = null;

        add(upArrow = createIncrArrow());
        add(downArrow = createDecrArrow());
        // Pushes the box's current enabled state onto the newly created arrows, and onto the
        // editor when the box is editable.
        setEnabled(isEnabled());

        upArrow.setRequestFocusEnabled(false);
        upArrow.setPreferredSize(new Dimension(14, 14));

        downArrow.setRequestFocusEnabled(false);
        downArrow.setPreferredSize(new Dimension(14, 14));

        // Removing before adding keeps each arrow from holding the shared listener twice.
        upArrow.removeMouseListener(l);
        downArrow.removeMouseListener(l);
        upArrow.addMouseListener(l);
        downArrow.addMouseListener(l);

        // The timer repeats every 200 ms. When continuous scrolling is off, its listener is
        // detached, so the running timer does nothing. In that mode mousePressed makes one direct
        // actionPerformed call for a single step instead.
        buttonTimer = new Timer(200, l);
        if (continuousScroll == false) {
            buttonTimer.removeActionListener(l);
        }
        // allow immediate effect from pushing button
        buttonTimer.setInitialDelay(0);
    }

    //--------------------------------------------------------------------------
    /**
    * Creates the lower or decrement arrow. Change method to create an arrow of your choice for decrementing values
    *
    *</p>
    */
    protected JButton createDecrArrow() {
        if (UIManager.getLookAndFeel().getID().equals("Metal")) {
            return new MetalArrowButton(this, ArrowIcon.DOWN);
        } else {
            return new ArrowButton(this, BasicArrowButton.SOUTH);
        }
    }

    //--------------------------------------------------------------------------
    /**
    * Creates the upper or increment arrow. Change method to create an arrow of your choice for incrementing values
    *
    *</p>
    */
    protected JButton createIncrArrow() {
        if (UIManager.getLookAndFeel().getID().equals("Metal")) {
            return new MetalArrowButton(this, ArrowIcon.UP);
        } else {
            return new ArrowButton(this, BasicArrowButton.NORTH);
        }
    }

    //--------------------------------------------------------------------------
    /**
    * Put a border around the renderPanel component.
    * Override this for different borders
    *</p>
    */
    protected void doBorder() {
        // Configure the border of the renderer panel
        if (UIManager.getLookAndFeel().getID().equals("Metal")) {
            renderPanel.setBorder(metalBorder);
        } else {
            renderPanel.setBorder(UIManager.getBorder("ComboBox.border"));
        }
    }
    //--------------------------------------------------------------------------
    /**
    * Implements the look for a focused rendering component
    *</p>
    */
    protected void doFocusedLook(Graphics g) {
        // The renderer component is recolored on every paint. Motif adds a rectangle around the
        // whole box, and other non-Metal looks use the selection colors.
        if (isEditable()) {
            return;
        }

        Component comp = null;
        if (getValueModel() == null) {
            comp = renderer.getComponent(this, null);
        }  else {
            comp = renderer.getComponent(this, getValueModel().getValue());
        }

        String lnf = UIManager.getLookAndFeel().getID();
        comp.setForeground(UIManager.getColor("ComboBox.foreground"));
        comp.setBackground(UIManager.getColor("ComboBox.background"));

        if (lnf.equals("Metal")) {
        } else if (lnf.equals("Motif")) {
            g.setColor(UIManager.getColor("activeCaptionBorder"));
            g.drawRect(0,0,getSize().width-1, getSize().height-1);
        } else {
            comp.setBackground(UIManager.getColor("ComboBox.selectionBackground"));
            comp.setForeground(UIManager.getColor("ComboBox.selectionForeground"));
        }
    }
    //--------------------------------------------------------------------------
    /**
    * Do the layout of the components
    *</p>
    */
    public synchronized void doLayout() {
        // The view is at least 20 pixels tall, and each arrow is half that height and half that
        // wide. Example: a 100x30 box gives ofs = 15. The editor and renderer panel get
        // (0,0,85,30), the up arrow (85,0,15,15) and the down arrow (85,15,15,15). A box 12 pixels
        // high still lays out a 20-pixel view, with arrows of 10x10.
        Dimension d = getSize();
        int viewHeight = 20;
        if (viewHeight < d.height) {
            viewHeight = d.height;
        }

        int ofs = viewHeight / 2;
        int arrow = ofs;
        int arrowX = getSize().width-arrow;

        editor.getEditorComponent().setBounds(0, 0, getSize().width-arrow, ofs*2);

        Component comp = null;
        if (getValueModel() == null) {
            comp = renderer.getComponent(this, null);
        }  else {
            comp = renderer.getComponent(this, getValueModel().getValue());
        }

        renderPanel.setBounds(0, 0, getSize().width-arrow, ofs*2);
        doBorder();
        comp.setFont(getFont());

        upArrow.setBounds(arrowX, 0, arrow, ofs);
        downArrow.setBounds(arrowX, ofs, arrow, ofs);
        // Run after layout so the arrow enabled states match the value now shown.
        checkArrowButtons();
    }

    //--------------------------------------------------------------------------
    /**
    * Implements the look for a renderer when not in a focused state
    *</p>
    */
    protected void doNonFocusedLook(Graphics g) {
        if (isEditable()) {
            return;
        }

        Component comp = null;
        if (getValueModel() == null) {
            comp = renderer.getComponent(this, null);
        }  else {
            comp = renderer.getComponent(this, getValueModel().getValue());
        }

        String lnf = UIManager.getLookAndFeel().getID();
        comp.setBackground(UIManager.getColor("ComboBox.background"));
        comp.setForeground(UIManager.getColor("ComboBox.foreground"));

        if (lnf.equals("Metal")) {
        } else if (lnf.equals("Motif")) {
        } else {
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the decrementing arrow button used to decrease the value
     *
     * @return The decrement arrow button
     */
    public JButton getDecrementArrow() {
        return downArrow;
    }

    //--------------------------------------------------------------------------
    /**
     * Return the editor used for this spin box
     *
     * @return The editor of the spin box
     */
    public JCSpinBoxEditor getEditor() {
        return editor;
    }
    //--------------------------------------------------------------------------
    /**
     * Returns the incrementing arrow button used to increase the value
     *
     * @return The increment arrow button
     */
    public JButton getIncrementArrow() {
        return upArrow;
    }

    //--------------------------------------------------------------------------
    /**
    * Returns the preferred size of the spin box
    *</p>
    * @return The preferred size of the spin box
    */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // firstTime forces one measurement even when a size is already present. setPreferredSize
        // then stores the result, so later calls return it unless it is null or the 1x1
        // placeholder.
        if (d == null || d.equals(defaultPreferredSize) || (firstTime)) {
            // The border is applied first so the renderer panel insets used below are the final
            // ones.
            doBorder();

            d = new Dimension(preferredWidthOfView() +
                                upArrow.getPreferredSize().width +
                                renderPanel.getInsets().left +
                                renderPanel.getInsets().right,
                              preferredHeightOfView()
                             );
            setPreferredSize(d);
            firstTime = false;
        }
        return d;

    }
    //--------------------------------------------------------------------------
    /**
     * Returns the renderer being used for this spin box
     *
     * @return The renderer used by the spin box to draw the value
     */
    public JCSpinBoxRenderer getRenderer() {
        return renderer;
    }
    //--------------------------------------------------------------------------
    /**
    * Returns the <code>JCValueModel</code> associated with the spin box
    * <p>
    *
    * @return    The object that is registered as the model for the field.
    */
    public JCValueModel getValueModel() {
        return valueModel;
    }

    //--------------------------------------------------------------------------
    /**
    * Handle keypressed events (other than arrow keys)
    *</p>
    */
    protected void handleKeyPressed(KeyEvent e) {

    }

    //--------------------------------------------------------------------------
    /**
    * Tells wether the arrow keys can alter the value
    *</p>
    * @return True if arrow keys can be used to affect the valu
    */
    public boolean isArrowKeySpinningAllowed() {
        return arrowKeySpinningAllowed;
    }

    //--------------------------------------------------------------------------
    /**
    * Tells wether the box uses continuous scrolling with the arrows or a step incrementing/decrementing
    *</p>
    * @return True if continuous scrolling is performed on the arrows
    */
    public boolean isContinuousScroll() {
        return continuousScroll;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns a boolean that tells whether this spin box is editable.
     *<P>
     * @return true if the text of the spin box is editable
     */
    public boolean isEditable() {
        return editable;
    }
    //--------------------------------------------------------------------------
    public boolean isEnabled() {
        return super.isEnabled();
    }
    //--------------------------------------------------------------------------
    /**
    * True if the box can take focus
    *</p>
    */
    public boolean isFocusTraversable() {
        // The box takes keyboard focus only in renderer mode. In editor mode focus belongs to the
        // editor component.
        return !isEditable();
    }

    //--------------------------------------------------------------------------
    /**
     * Paint the component
     *
     * @param g The graphics context to be used for painting the component
     */
    public void paint(Graphics g) {
        // The focus-dependent renderer styling applies only in renderer mode.
        super.paint(g);
        if (isEditable()) {
            return;
        }
        if (hasFocus()) {
            doFocusedLook(g);
        } else {
            doNonFocusedLook(g);
        }
    }

    //--------------------------------------------------------------------------
    /**
    * Returns the preferred height of the view portion of the spin box. View portion would be the editor or the
    * renderer panel
    *</p>
    * @return The preferred height of the view
    */
    protected int preferredHeightOfView() {
        int h;
        if (isEditable()) {
            h = editor.getEditorComponent().getPreferredSize().height;
        } else {
            // In renderer mode the panel's vertical insets are added to the renderer's own height.
            h = renderer.getComponent(this, getValueModel().getValue()).getPreferredSize().height +
                renderPanel.getInsets().top + renderPanel.getInsets().bottom;
        }
        return h;
    }
    //--------------------------------------------------------------------------
    /**
    * Returns the preferred width of the view portion of the spin box. View portion would be the editor or the
    * renderer, without the arrow button
    *</p>
    * @return The preferred width of the view
    */
    protected int preferredWidthOfView() {
        int w;
        if (isEditable()) {
            w = editor.getEditorComponent().getPreferredSize().width;
        } else {
            w = renderer.getComponent(this, getValueModel().getValue()).getPreferredSize().width;
        }
        // getPreferredSize adds the arrow button width.
        return w;
    }

    //--------------------------------------------------------------------------
    /**
    * Process focus lost events. Commits an edited value and rechecks the arrow buttons
    *</p>
    */
    protected void processFocusLost(FocusEvent e) {
        // Leaving the editor commits its text to the model.
        if (isEditable()) {
           setValue(editor.getItem());
           checkArrowButtons();
        }
    }
    //--------------------------------------------------------------------------
    /**
    * Processes a value changed request, and throws the event to any listeners
    *</p>
    */
    protected void processValueChanged(JCValueEvent e) {
        // Listeners see this spin box as the event source, not the model.
        JCValueEvent new_e = new JCValueEvent(this, e.getOldValue(), e.getNewValue() );

        for (Enumeration en = JCListenerList.elements(valueListeners); en.hasMoreElements();) {
            JCValueListener listener = (JCValueListener) (en.nextElement());
            listener.valueChanged(new_e);
        }
    }

    //--------------------------------------------------------------------------
    /**
    * Processes the pre value changed event
    *</p>
    */
    protected void processValueChanging(JCValueEvent e) {
        // The model's event is copied with this box as source, and listeners change the copy. The
        // allow flag and the new value are then written back to the model's event, so any listener
        // can veto or replace the pending value.
        JCValueEvent new_e = new JCValueEvent(this, e.getOldValue(), e.getNewValue() );

        for (Enumeration en = JCListenerList.elements(valueListeners); en.hasMoreElements();) {
            JCValueListener listener = (JCValueListener) (en.nextElement());
            listener.valueChanging(new_e);
         }
        //check if we should allow the value change
        e.setAllowChange(new_e.getAllowChange());
        e.setNewValue(new_e.getNewValue());
    }

    //--------------------------------------------------------------------------
    /**
    * Removes a <code>JCValueListener</code> from the JCSpinBox
    * <p>
    *
    * @param     listener       The listener to remove
    * @see       JCValueListener
    */
    public void removeValueListener(JCValueListener listener) {
       valueListeners = JCListenerList.remove(valueListeners, listener);
    }

    //--------------------------------------------------------------------------
    /**
    * The requestFocus method is used to forward the focus to a subcomponent
    *</p>
    */
    public void requestFocus() {
        // Focus is forwarded to the editor in editable mode. In renderer mode the box takes focus
        // itself.
        if (editable) {
            if (editor.getEditorComponent() != null) {
               editor.getEditorComponent().requestFocus();
            }
        } else {
            super.requestFocus();
        }
    }

    //--------------------------------------------------------------------------
    /**
    * Sets a new enables/disables state for one of the arrow buttons
    *</p>
    */
    public void setArrowEnabled(JButton b, boolean enable) {
        // Only acts while the box itself is enabled and the button's state actually differs.
        if (isEnabled()) {
            if (b.isEnabled() != enable) {
               b.setEnabled(enable);
            }
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Specifies whether keyboard arrow keys can alter the value or not.
     *<P>
     *
     * @param arrowKeySpinningAllowed       If true, then keyboard arrow keys will alter value. If false, it won't..
     *
     * @see #isArrowKeySpinningAllowed
     */
    public void setArrowKeySpinningAllowed(boolean arrowKeySpinningAllowed) {
        this.arrowKeySpinningAllowed = arrowKeySpinningAllowed;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the background color of the component
     *
     * @param c The background color of the <code>JCSpinBox</code>
     */
    public void setBackground(Color c) {
        super.setBackground(c);
    }
    //--------------------------------------------------------------------------
    /**
     * Specifies the scrolling mechanism (either repeatable or step)
     *
     * @param continuous The scroll type
     */
    public void setContinuousScroll(boolean continuous) {
        continuousScroll = continuous;
        // The listener is always removed first, so turning continuous scrolling on twice still
        // leaves exactly one registration on the timer.
        buttonTimer.removeActionListener(l);
        if (continuous == true) {
            buttonTimer.addActionListener(l);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Specifies whether this spin box is editable.
     * <p>
     * value of changed property "editable" is raised if the value of this property changes
     *
     * @param flag  boolean flag is only 'true' if the text of the spin box is editable
     */
    public void setEditable(boolean flag) {
        boolean oldEditable = editable;

        // The editor and renderer are swapped, and the property event fired, only when the flag
        // really changes.
        boolean changed = (flag == editable? false: true);
        editable = flag;

        if (changed) {
            swapEditorRenderer();
            firePropertyChange("editable", oldEditable, editable);
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Set the editor for data input
     *
     * @param editor The editor to be set
     */
    public void setEditor(JCSpinBoxEditor editor) {
        JCSpinBoxEditor oldEditor = this.editor;

        // The old editor's component leaves the box and stops reporting focus and keys.
        if (this.editor != null) {
            remove(this.editor.getEditorComponent());
            this.editor.getEditorComponent().removeFocusListener(l);
            this.editor.getEditorComponent().removeKeyListener(l);
        }

        this.editor = editor;

        // A new editor is only placed in the box while the box is editable. Otherwise
        // swapEditorRenderer adds it later.
        if (isEditable()) {
           Component c = editor.getEditorComponent();
           setEnabled(isEnabled());
           add(c);
           c.addFocusListener(l);
           c.addKeyListener(l);
        }

        firePropertyChange("editor", oldEditor, editor);

        // The parent is invalidated because the box's preferred size can depend on the new editor.
        if (getParent() != null) {
            getParent().invalidate();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Enables/Disables the spin box
     *
     * @param enabled true to enable the component, false to disable it
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrows can be null during construction, before configureArrowButtons has run.
        if (downArrow != null && upArrow != null) {
            downArrow.setEnabled(enabled);
            upArrow.setEnabled(enabled);
        }
        if (isEditable() && editor.getEditorComponent() != null) {
            editor.getEditorComponent().setEnabled(enabled);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the foreground color of the component
     *
     * @param c The foreground color of the <code>JCSpinBox</code>
     */
    public void setForeground(Color c) {
        super.setForeground(c);
    }

    //--------------------------------------------------------------------------
    /**
     * Do not allow a layout manager to be set
     *
     * @param layout The layout manager to be used
     */
    public final void setLayout(LayoutManager layout) {

    }

    //--------------------------------------------------------------------------
    /**
    * Set the renderer to be used in the spin box
    *</p>
    * @param r The renderer object to be used by the spin box
    */
    public void setRenderer(JCSpinBoxRenderer r) {
        JCSpinBoxRenderer oldRenderer = this.renderer;

        // getComponent with null is used to obtain the old renderer's component so it can be
        // detached.
        if (this.renderer != null) {
            Component c = this.renderer.getComponent(this, null);
            renderPanel.remove(c);
            c.removeMouseListener(rl);
        }
        this.renderer = r;
        Component c = null;
        if (getValueModel() != null) {
           c = this.renderer.getComponent(this, getValueModel().getValue());
        } else {
            c = this.renderer.getComponent(this, null);
        }
        renderPanel.add(c, BorderLayout.CENTER);
        c.enableInputMethods(true);
        c.addMouseListener(rl);

        // In renderer mode the box itself takes keys and focus, so its own listeners are
        // installed. remove before add keeps the panel and the listeners from appearing twice.
        if (!isEditable()) {
            remove(renderPanel);
            add(renderPanel);
            removeFocusListener(l);
            removeKeyListener(l);
            addFocusListener(l);
            addKeyListener(l);
        }

        firePropertyChange("renderer", oldRenderer, renderer);
        if (getParent() != null) {
            getParent().invalidate();
        }
    }

    //--------------------------------------------------------------------------
    public void setUI(ComponentUI ui) {
        super.setUI(ui);
        configureArrowButtons();
    }
    //--------------------------------------------------------------------------
    /**
     * Set the value of the spinbox
     *
     * @param value Set the data object, or replaces the instance variable for the data object, with the given value.
     */
    public void setValue(Object value) {
        // Equal values are skipped, so no change events fire. A null value or a missing model
        // leaves the model untouched, so null can never be stored through this method.
        if (!compareToValue(value)) {
            // do this only if incoming item is different from the current
            JCValueModel model = getValueModel();
            if (model != null && value != null) {
                model.setValue(value);
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
    * Sets the <code>JCValueModel</code> associated with the spin box
    * <p>
    *
    * @param         model       The model holding the data object which shows in the spin box
    * @see       JCValueModel
    */
    public void setValueModel(JCValueModel model) {
        // Setting the same model again returns early, so the listener is never registered twice on
        // one model.
        JCValueModel oldModel = this.getValueModel();
        if (oldModel == model) { return; }
        // The old model is detached so its changes no longer reach this box's listeners.
        if (oldModel != null) { oldModel.removeValueListener(l); }
        this.valueModel = model;
        firePropertyChange("valueModel", oldModel, model);
        this.valueModel.addValueListener(l);
    }

    //--------------------------------------------------------------------------
    /**
    * Spin down the value one step
    *</p>
    */
    protected abstract Object spinDown();

    //--------------------------------------------------------------------------
    /**
    * Spin up the value one step
    *</p>
    */
    protected abstract Object spinUp();

    //--------------------------------------------------------------------------
    /**
    * Sets the spin box state to either Editor or Renderer depending on the editable property
    *</p>
    */
    protected void swapEditorRenderer() {
        // Everything from both modes is detached first, so the swap starts clean whichever mode is
        // current.
        Component editorComp = editor.getEditorComponent();
        remove(editorComp);
        editorComp.removeFocusListener(l);
        editorComp.removeKeyListener(l);
        remove(renderPanel);
        removeFocusListener(l);
        removeKeyListener(l);

        // Swap pieces
        if (isEditable()) {
            // Renderer to Editor
            setRequestFocusEnabled(false);
            add(editorComp);
            editorComp.setEnabled(isEnabled());
            editorComp.addFocusListener(l);
            editorComp.addKeyListener(l);
        } else {
            // Editor to Renderer
            setRequestFocusEnabled(true);
            add(renderPanel);
            addFocusListener(l);
            addKeyListener(l);
        }
        // Force a repaint
        repaint();
    }

    //--------------------------------------------------------------------------
    /**
     * Called by <code>JComponent</code>
     *
     * @see javax.swing.JComponent#updateUI
     */
    public void updateUI() {
        setUI(null);
    }

    //------------------------------------------------------------------------
    //----- INNER CLASSES ----------------------------------------------------
    //------------------------------------------------------------------------
    class RendererListener implements MouseListener, Serializable {
        public void mouseClicked(MouseEvent e) {
            requestFocus();
        }
        public void mouseEntered(MouseEvent e) {
        }
        public void mouseExited(MouseEvent e) {
        }
        public void mousePressed(MouseEvent evt) { }
        public void mouseReleased(MouseEvent evt) { }
    }

    //--------------------------------------------------------------------------
    class Listener implements KeyListener,
                              MouseListener,
                              ActionListener,
                              JCValueListener,
                              FocusListener,
                              Serializable {

        public void actionPerformed(ActionEvent evt) {
            // The event is null when mousePressed calls this directly, so it is never read.
            Object s = null;

            // No spin happens without a pressed, enabled button. This also stops the repeat once
            // an arrow becomes disabled at a limit.
            if (currentButton == null || (! currentButton.isEnabled())) {
                return;
            } else if (AbstractSpinBox.TRACE ) {
                System.out.println( "Spin.actionPerformed()");
            }

            if (upArrow.equals(currentButton)) {
                // Text typed but not yet committed is stored first, so the spin starts from what
                // the user sees.
                if (editable && ! compareToValue(editor.getItem())) {
                    setValue(editor.getItem());
                }
                s = spinUp();

            } else if (downArrow.equals(currentButton)) {
                if (editable && ! compareToValue(editor.getItem())) {
                    setValue(editor.getItem());
                }
                s = spinDown();
            } else {
                return;
            }

            if (AbstractSpinBox.TRACE ) {
                System.out.println("\tabout to check arrow buttons");
            }
            setValue(s);
            checkArrowButtons();
            if (AbstractSpinBox.TRACE ) {
                System.out.println("\tarrow buttons checked");
            }
            // Restarted after each step so the repeat keeps going while the button is held.
            buttonTimer.start();
        }

        public void focusGained(FocusEvent e) {
            repaint();
        }
        public void focusLost(FocusEvent e) {
            processFocusLost(e);
            repaint();
        }

        public void keyPressed(KeyEvent evt) {
            Object s = null;

            switch (evt.getKeyCode()) {

                case KeyEvent.VK_UP:
                  if (editable && ! compareToValue(editor.getItem())) {
                      setValue(editor.getItem());
                  }
                  // Arrow keys honor the same disabled state as the buttons, so they cannot spin
                  // past a limit the buttons already block.
                  if (upArrow.isEnabled() && arrowKeySpinningAllowed) {
                    s = spinUp();
                    evt.consume();
                    setValue(s);
                    checkArrowButtons();
                  }
                  break;

                case KeyEvent.VK_DOWN:
                  if (editable && ! compareToValue(editor.getItem())) {
                      setValue(editor.getItem());
                  }
                  if (downArrow.isEnabled() && arrowKeySpinningAllowed) {
                    s = spinDown();
                    evt.consume();
                    setValue(s);
                    checkArrowButtons();
                  }
                  break;

                // Enter falls through to Escape, and both commit the edited text.
                case KeyEvent.VK_ENTER:

                case KeyEvent.VK_ESCAPE:
                  if ( editable && ! compareToValue(editor.getItem())) {
                      setValue(editor.getItem());
                      checkArrowButtons();
                  }
                  break;

                default:
                    // Ask subclass to handle it if they want
                    handleKeyPressed(evt);

            }
        }

        public void keyReleased(KeyEvent evt) { }
        public void keyTyped(KeyEvent evt) { }

        //----------------------------------------------------------

        public void mouseClicked(MouseEvent evt) { }
        // these events should happen only for the currentButton
        public void mouseEntered(MouseEvent evt) {
            // The repeat resumes when the pointer comes back over the still-pressed button.
            JButton b = (JButton)evt.getSource();
            if (b.isEnabled() && b.equals(currentButton) &&
                                 currentButton.getModel().isPressed()) {
                buttonTimer.start();
            }
        }
        public void mouseExited(MouseEvent evt) {
            // The repeat pauses while the pointer is off the pressed button.
            if (((JButton)evt.getSource()).equals(currentButton) &&
                  currentButton.getModel().isPressed()) {
                buttonTimer.stop();
            }
        }
        /**
         * currentButton must be set before the timer starts or the first action call, because
         * actionPerformed returns early when it is null.
         */
        public void mousePressed(MouseEvent evt) {
            currentButton = (JButton)evt.getSource();
            buttonTimer.start();
            if (continuousScroll == false) {
                actionPerformed (null);
            }
            AbstractSpinBox.this.requestFocus();
        }
        public void mouseReleased(MouseEvent evt) {
            // Clearing the button stops any further action calls, even from a timer tick already
            // in progress.
            currentButton = null;
            if (buttonTimer.isRunning()) {
                buttonTimer.stop();
            }

            repaint();
        }

        //--------------------------------------------------------------
        public void valueChanged(JCValueEvent e) {
            processValueChanged(e);
        }

        public void valueChanging(JCValueEvent e) {
            processValueChanging(e);
        }
      //--------------------------------------------------------------
    }

    //------------------------------------------------------------------------
    //----- ARROW ICON ----------------------------------------------------
    //------------------------------------------------------------------------
    static class ArrowIcon implements Icon, Serializable {
        public static final int UP = 0;
        public static final int DOWN = 1;
        int direction;

        public ArrowIcon(int direction) {
            this.direction = direction;
        }

        public int getIconHeight() {
            return 4;
        }
        public int getIconWidth() {
            return 6;
        }
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int i = getIconWidth();

            Color color = c.getForeground();
            if (!((JComponent)c).isEnabled()) {
                color = UIManager.getColor("Button.disabledText");
            }
            g.setColor(color);

            g.translate(x, y);
            if (direction == DOWN) {
                // With width 6 the rows are 5, 3 and 1 pixels wide, forming a 3-row triangle
                // pointing down. The up branch draws the same rows in reverse order.
                g.drawLine(0, 0, i-2, 0);
                g.drawLine(1, 1, 1+(i-4), 1);
                g.drawLine(2, 2, 2+(i-6), 2);
            } else {
                g.drawLine(2, 0, 2+(i-6), 0);
                g.drawLine(1, 1, 1+(i-4), 1);
                g.drawLine(0, 2, i-2, 2);
            }
            g.translate(-x, -y);
        }
    }

    //------------------------------------------------------------------------
    //----- DEFAULT EDITOR ----------------------------------------------------
    //------------------------------------------------------------------------

    static class DefaultEditor extends JTextField implements JCSpinBoxEditor {
        public Component getEditorComponent() {
            return this;
        }
        public Object getItem() {
            return getText();
        }
        public void setItem(Object obj) {
            // null shows as an empty field.
            if (obj == null) {
               setText("");
            } else {
               setText(obj.toString());
            }
        }
    }

    //------------------------------------------------------------------------
    //----- DEFAULT RENDERER ----------------------------------------------------
    //------------------------------------------------------------------------

    static class DefaultRenderer extends JLabel implements JCSpinBoxRenderer {

        public DefaultRenderer() {
            super();
            setOpaque(true);
        }

        public Component getComponent(AbstractSpinBox box, Object defaultItem) {
            if (defaultItem != null) {
               setText(defaultItem.toString());
            } else {
               // A single space instead of empty text keeps the label from reporting a height with
               // no text in it.
               setText(" ");
            }
            return this;
        }

        //--------------------------------------------------
        public boolean isValidateRoot() {
            return AbstractSpinBox.editorIsValidateRoot;
        }
        //--------------------------------------------------
    }

    //------------------------------------------------------------------------
    //----- METAL ARROW BUTTON----------------------------------------------------
    //------------------------------------------------------------------------
    public static class MetalArrowButton extends JButton{

        private final AbstractSpinBox box;

        public MetalArrowButton(AbstractSpinBox box, int direction) {
            super(new ArrowIcon(direction));
            this.box = box;
        }

        public boolean isFocusTraversable() {
            return false;
        }

    }

    //------------------------------------------------------------------------
    //----- DEFAULT BASIC ARROW BUTTON----------------------------------------------------
    //------------------------------------------------------------------------
    public static class ArrowButton extends BasicArrowButton implements Serializable{

        private final AbstractSpinBox box;

        public ArrowButton (AbstractSpinBox box, int direction) {
            super(direction);
            this.box = box;
        }

        public boolean isFocusTraversable() {
            return false;
        }
    }

    //------------------------------------------------------------------------
    //----- METAL BORDER -----------------------------------------------------
    //------------------------------------------------------------------------
    public static class MetalBorder extends AbstractBorder implements UIResource, Serializable {

        /**
         * All instances share one Insets object of 4 pixels per side.
         */
        protected static Insets borderInsets = new Insets(4, 4, 4, 4);

        public MetalBorder() {
        }

        public Insets getBorderInsets (Component c) {
            return borderInsets;
        }

        public void paintBorder (Component c, Graphics g, int x, int y, int w, int h) {
            if (c.isEnabled()) {
               g.translate(x, y);

               g.setColor(MetalLookAndFeel.getControlDarkShadow());
               // Two rectangles offset by one pixel draw an etched frame. The control color then
               // softens two corners.
               g.drawRect(0, 0, w-2, h-2);

               g.setColor(MetalLookAndFeel.getControlHighlight());
               g.drawRect(1, 1, w-2, h-2);

               g.setColor(MetalLookAndFeel.getControl());
               g.drawLine(0,h-1,1,h-2);
               g.drawLine(w-1,0,w-2,1);

               g.translate(-x, -y);

               // A focus ring is drawn inside the frame when the spin box, the panel's parent, has
               // focus.
               if (c.getParent().hasFocus()) {
                 g.setColor(MetalLookAndFeel.getFocusColor());
                 g.drawRect(x+2, y+2, w-6, h-6);
               }
            } else {
               g.translate(x, y);
               g.setColor(MetalLookAndFeel.getControlShadow());
               g.drawRect(0, 0, w-1, h-1);
            }
        }
    }
}
