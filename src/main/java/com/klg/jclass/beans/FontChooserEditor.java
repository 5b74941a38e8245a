package com.klg.jclass.beans;

import com.klg.jclass.util.swing.JCFontChooser;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Property editor for the "font" property. Its custom editor is a font
 * chooser; the font chosen there becomes the editor's value.
 */
public class FontChooserEditor extends PropertyEditorSupport
    implements JCFontListener {

    /**
     * Returns true: this editor has a custom editor.
     */
    public boolean supportsCustomEditor() {
	return true;
    }

    /**
     * Returns a chooser set to the current font.
     */
    public Component getCustomEditor() {
	Font f = (Font) getValue();
	// A null value gives a chooser with its own default font.
	Chooser c = (f != null ? new Chooser(f) : new Chooser());
	// Without this listener the choices would never reach setValue.
	c.addJCFontListener(this);
	return c;
    }

    /**
     * Nothing is done before the font changes.
     */
    public void fontChanging(JCFontEvent e) {
    }

    /**
     * Takes the font chosen as the value.
     */
    public void fontChanged(JCFontEvent e) {
	// PropertyEditorSupport.setValue notifies the editor's property change listeners.
	setValue(((JCFontChooser) e.getSource()).getSelectedFont());
    }

    /**
     * A chooser with lists of font names and sizes and boxes for bold,
     * italic and underline. Each choice sets the chooser's font.
     */
    static class Chooser extends JCFontChooser implements ActionListener {

	protected JComboBox names;
	protected JComboBox sizes;
	protected JCheckBox bold = new JCheckBox("Bold");
	protected JCheckBox italic = new JCheckBox("Italic");
	protected JCheckBox underline = new JCheckBox("Underline");

	public Chooser() {
	    super();
	    init();
	}

	public Chooser(Font f) {
	    super(f);
	    init();
	}

	private void init() {
	    // Fills the name list before getNameList is read for the combo box.
	    setNameList();
	    names = new JComboBox(getNameList());
	    sizes = new JComboBox(getSizeList());
	    names.setSelectedItem(getFontName());
	    // Sizes are held as strings, which is why actionPerformed parses the selection back to an
	    // int.
	    sizes.setSelectedItem(String.valueOf(getFontSize()));
	    bold.setSelected(isBold());
	    italic.setSelected(isItalic());
	    underline.setSelected(isUnderline());

	    setLayout(new FlowLayout());
	    add(names);
	    add(sizes);
	    add(bold);
	    add(italic);
	    add(underline);
	    // Listeners are added only after the initial selections, so setting those selections does
	    // not fire actionPerformed.
	    names.addActionListener(this);
	    sizes.addActionListener(this);
	    bold.addActionListener(this);
	    italic.addActionListener(this);
	    underline.addActionListener(this);
	}

	/**
	 * Sets the font from the control that was chosen and the style boxes.
	 */
	public void actionPerformed(ActionEvent e) {
	    // Starts from the current font, so only the control that fired replaces the name or size.
	    // The style boxes are always read.
	    String name = getFontName();
	    int size = getFontSize();
	    if (e.getSource() == names)
		name = (String) names.getSelectedItem();
	    if (e.getSource() == sizes)
		size = Integer.parseInt((String) sizes.getSelectedItem());
	    // Underline is not a Font style bit, so it is passed to setSelectedFont separately.
	    int style = (bold.isSelected() ? Font.BOLD : 0)
		| (italic.isSelected() ? Font.ITALIC : 0);
	    setSelectedFont(name, style, size, underline.isSelected());
	}
    }
}
