package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.Version;
import com.klg.jclass.util.value.AbstractValueModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * A spin box that uses the java.text package to operate with Numbers.
 */
public class JCSpinNumberBox
    extends AbstractSpinBox
{
    // Operations to use with spinning the arrows

    /**
     * Spinning operation specifies to use integer math
     */
    public static final int INTEGER = 1;
    /**
     * Spinning operation specifies to use floating point math
     */
    public static final int FLOATING_POINT = 2;

    // Variables to manage the format of the display
    protected int operation = INTEGER;
    /**
     * The format follows the default locale and is shared with getNumberFormat callers.
     */
    protected NumberFormat format = NumberFormat.getNumberInstance();
    protected Number step = new Integer(1);

    /**
     * The default range is the full long range.
     */
    protected Number max = new Long(Long.MAX_VALUE);
    protected Number min = new Long(Long.MIN_VALUE);

    /**
     * Default constructor
     */
    public JCSpinNumberBox()
    {
        super();

        this.setEditor(new NumberEditor(this));
        this.setValueModel(new NumberModel());
    }


    /**
     * Internal routine to check and see if the up/down arrows
     * need to be enabled or not.
     */
    protected void checkArrowButtons()
    {
        // The up arrow is disabled when one more step would pass max. With value 9, step 2 and max
        // 10, spinUp gives 11, so up is disabled.
        if (this.compare((Number)this.spinUp(), this.max) > 0) {
            this.setArrowEnabled(this.upArrow, false);
        }
        else {
            this.setArrowEnabled(this.upArrow, true);
        }

        if (this.compare((Number)this.spinDown(), this.min) < 0) {
            this.setArrowEnabled(this.downArrow, false);
        }
        else {
            this.setArrowEnabled(this.downArrow, true);
        }
    }

    /**
     *  Internal method for comparing Numbers, using integer or
     *  floating point math depending on the operation.
     *  Return:
     *    neg = o1<o2
     *    0   = o1 ==o2
     *    pos = o1>o2
     */
    protected int compare(Number o1, Number o2)
    {
        // null is smaller than any number; two nulls compare equal
        if (o1 == null) {
            if (o2 == null)
                return 0;
            return -1;
        }

        if (o2 == null)
            return 1;

        // In INTEGER mode both numbers are truncated by longValue, so 2.2 and 2.7 compare equal.
        if (this.operation == INTEGER) {

            long l1 = o1.longValue();
            long l2 = o2.longValue();

            return (l1 < l2 ? -1 : (l1 == l2 ? 0 : 1));
        }
        else {
            double d1 = o1.doubleValue();
            double d2 = o2.doubleValue();

            // A NaN on either side compares as greater (1).
            return (d1 < d2 ? -1 : (d1 == d2 ? 0 : 1));
        }
    }

    /**
     * Internal routine for formatting a number according
     * to the operational setting
     */
    protected String format(Number aNumber)
    {
        if (aNumber == null) {
            return "";
        }
        else {

            String s = "";

            if (this.operation == INTEGER) {
                // INTEGER mode formats the truncated long, so 2.7 shows as "2".
                s = this.format.format(aNumber.longValue());
            }
            else {
                s = this.format.format(aNumber.doubleValue());
            }
            return s;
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
     * Get the maximum value allowed for this JCSpinNumberBox
     */
    public Number getMaximumValue()
    {
        return this.max;
    }

    /**
     * Get the minimum value allowed for this JCSpinNumberBox
     */
    public Number getMinimumValue()
    {
        return this.min;
    }


    /**
     * Get the number format used to display and format numbers
     */
    public NumberFormat getNumberFormat()
    {
        return this.format;
    }

    /**
     * Get the operation used for spinning and formatting the component
     *
     * @see JCSpinNumberBox#INTEGER
     * @see JCSpinNumberBox#FLOATING_POINT
     */
    public int getOperation()
    {
        return this.operation;
    }

    /**
     * Get the amount the numbers are incremented/decremented when
     * we spin the value.
     */
    public Number getSpinStep()
    {
        return this.step;
    }

    /**
     * Get the value of this JCSpinNumberBox
     */
    public Number getValue()
    {
        return (Number)(this.valueModel.getValue());
    }

    /**
     * Internal routine for parsing numbers with a text editor;
     * returns null if the text can't be parsed
     */
    protected Number parse(String s)
    {
        Number result = null;

        if (this.operation == INTEGER) {
            // This changes the shared format on every parse. In INTEGER mode "3.9" parses as 3.
            this.format.setParseIntegerOnly(true);
        }
        else {
            this.format.setParseIntegerOnly(false);
        }

        try {
            // NumberFormat.parse reads a leading number and ignores the rest, so "12abc" gives 12.
            // Text with no leading number gives null.
            result = format.parse(s);
        }
        catch (ParseException e) {
        }

        return result;

    }

    /**
     * Compute the preferred size of the spinning components
     * from the widths of the range limits.
     */
    protected int preferredWidthOfView()
    {
        int width1, width2, result;

        result = 10;

        if (this.isEditable()) {
            Component ecom = this.editor.getEditorComponent();
            this.editor.setItem(this.max);
            width1 = ecom.getPreferredSize().width;
            this.editor.setItem(this.min);
            width2 = ecom.getPreferredSize().width;
            result = Math.max(width1, width2);

            if (this.operation == JCSpinNumberBox.FLOATING_POINT) {
                // Values one step inside the limits are measured too, because in floating point
                // they can format wider. For example, min 0 with step 0.25 gives 0.25.
                this.editor.setItem(new Double(min.doubleValue() + this.step.doubleValue()));
                width2 = ecom.getPreferredSize().width;
                result = Math.max(result, width2);
                this.editor.setItem(new Double(max.doubleValue() - this.step.doubleValue()));
                width2 = ecom.getPreferredSize().width;
                result = Math.max(result, width2);
            }

            // The current value is restored after measuring.
            this.editor.setItem(this.getValue());

        }
        else {
            // rcom is measured again after later getComponent calls, so the renderer must return
            // the same component every time.
            Component rcom = this.renderer.getComponent(this, max);
            width1 = rcom.getPreferredSize().width;
            this.renderer.getComponent(this, min);
            width2 = rcom.getPreferredSize().width;
            result = Math.max(width1, width2);

            if (this.operation == JCSpinNumberBox.FLOATING_POINT) {
                this.renderer.getComponent(this, new Double(min.doubleValue() + this.step.doubleValue()));
                width2 = rcom.getPreferredSize().width;
                result = Math.max(result, width2);
                this.renderer.getComponent(this, new Double(max.doubleValue() - this.step.doubleValue()));
                width2 = rcom.getPreferredSize().width;
                result = Math.max(result, width2);
            }
            this.renderer.getComponent(this, this.getValue());

        }

        result += JCEnvironment.isWorking("MotifPreferedWidthAjustment");

        return result;
    }

    /**
     * Delegate a value event
     */
    protected void processValueChanged(JCValueEvent e)
    {
        // The editor and renderer are updated from the new value before the superclass handles the
        // event.
        this.editor.setItem(e.getNewValue());
        this.renderer.getComponent(this, e.getNewValue());

        super.processValueChanged(e);
    }

    /**
     * Does nothing; the "about" property is read-only.
     */
    public void setAbout(String infoString)
    {
    }

    /**
     * Set the format used to read and write this number in the
     * text editor.
     */
    public void setNumberFormat(NumberFormat aFormat)
    {
        if (aFormat == null) {
            throw new NullPointerException("NumberFormat must be non-null");
        }
        this.format = aFormat;
    }

    /**
     * Set the operation that will be used to increment/decrement the
     * number.  Must be either INTEGER or FLOATING_POINT
     *
     * @see JCSpinNumberBox#INTEGER
     * @see JCSpinNumberBox#FLOATING_POINT
     */
    public void setOperation(int anOperation)
    {
        if (anOperation != INTEGER && anOperation != FLOATING_POINT) {
            throw new IllegalArgumentException("operation must be one of INTEGER or FLOATING_POINT");
        }
        // Setting the same operation fires no property change. The current value is not
        // reformatted.
        if (this.operation == anOperation)
            return;

        int oldOperation = this.operation;
        this.operation = anOperation;
        this.firePropertyChange("operation", oldOperation, anOperation);
    }

    /**
     * Set the amount that the current number will be
     * incremented/decremented when the arrows are pressed.
     */
    public void setSpinStep(Number aNumber)
    {
        this.step = aNumber;
    }


    /**
     * Set/change the value of this number.  If the number is non-null,
     * it is ignored unless it falls within the boundaries set in the
     * call to setValueRange().
     */
    public void setValue(Number aNumber)
    {
        // Check for setting the value outside the valid range
        if (aNumber != null && (this.compare(aNumber, this.max) > 0 ||
                                this.compare(aNumber, this.min) < 0)) {
            // Out-of-range values are ignored silently. null always passes the range check.
            return;
        }

        // Check for duplicate value
        Number old = (Number)(this.valueModel.getValue());
        // The duplicate test uses compare, so in INTEGER mode 2.7 after 2.3 counts as equal and is
        // dropped.
        if (old != null && this.compare(aNumber, old) == 0) {
            return;
        }
        this.valueModel.setValue(aNumber);
    }

    /**
     * Commits from the box itself (arrow keys, Enter, Escape, focus loss, the arrows)
     * come here, and pass through the range check of setValue(Number). null is ignored.
     */
    public void setValue(Object value)
    {
        if (value != null) {
            this.setValue((Number)value);
        }
    }

    /**
     * Set the min/max range of the values allowed in this number box.
     */
    public void setValueRange(
        Range aRange)
    {
        this.setValueRange(aRange.min, aRange.max);
    }

    /**
     * Set the min/max range of the values allowed in this number box.
     */
    public void setValueRange(Number min, Number max)
    {
        // Equal min and max are accepted. The current value is not checked against the new range.
        if (this.compare(min, max) > 0) {
            throw new IllegalArgumentException("Min must be less than Max");
        }

        this.max = max;
        this.min = min;
    }


    /**
     * Decrements the value of this number.
     */
    protected Object spinDown()
    {
        Number n = (Number)(this.valueModel.getValue());
        Object result = null;

        if (n == null) {
            // With no value, spinning either way yields the step itself, so step 1 gives 1.
            result = this.step;
        }
        else if (this.operation == INTEGER) {
            // INTEGER mode truncates both value and step: value 5 with step 1.5 gives 4.
            long l = n.longValue() - this.step.longValue();
            result = new Long(l);
        }
        else {
            double d = n.doubleValue() - this.step.doubleValue();
            result = new Double(d);
        }

        return result;
    }

    /**
     * Increments the value of this number by
     * the current step
     */
    protected Object spinUp()
    {
        Number n = (Number)(this.valueModel.getValue());
        Object result = null;

        if (n == null) {
            result = this.step;
        }
        else if (this.operation == INTEGER) {
            // INTEGER mode truncates both value and step: value 5 with step 1.5 gives 6.
            long l = n.longValue() + this.step.longValue();
            result = new Long(l);
        }
        else {
            double d = n.doubleValue() + this.step.doubleValue();
            result = new Double(d);
        }

        return result;
    }

    /**
     * JCSpinNumberBox.Range is a serializable two tuple of Numbers
     */
    public static class Range
        implements Serializable
    {
        public Number min;
        public Number max;

        /**
         * The range is not validated until it is passed to setValueRange.
         */
        public Range (Number min, Number max)
        {
            this.max = max;
            this.min = min;
        }
    }

    /**
     * The default editor delegate for this component
     */
    static class NumberEditor
        extends JTextField
        implements JCSpinBoxEditor {

        /**
         * The owner supplies parse and format, so the editor follows the box's operation and
         * NumberFormat.
         */
        private final JCSpinNumberBox owner;

        NumberEditor(JCSpinNumberBox owner)
        {
            super();
            this.owner = owner;
        }

        public Component getEditorComponent()
        {
            return this;
        }

        public Object getItem()
        {
            return this.owner.parse(this.getText());
        }

        public void setItem(Object anObject)
        {
            if (anObject == null) {
                this.setText("");
            }
            else {
                // Non-null items must be Numbers, or the cast throws ClassCastException.
                this.setText(this.owner.format((Number)anObject));
            }
        }
    }

    /**
     * The default model delegate for this component
     */
    static class NumberModel
        extends AbstractValueModel
        implements JCValueModel, Serializable
    {
        /**
         * return the class of the values held by this model
         */
        public Class getValueClass()
        {
            return Number.class;
        }
    }

}
