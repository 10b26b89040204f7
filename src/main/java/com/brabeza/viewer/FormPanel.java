/*
 * Builds form rows or columns on a box layout. Every add goes through addComponent, which puts a
 * fixed strut before each part except the first when a gap is set. The helper methods create
 * labels, buttons, check boxes, combos and number fields, add them the same way and return them so
 * callers can attach listeners. The filler is added without a gap, but it counts as a part for
 * later gaps.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a form: its parts in a row (axis 0) or a column (axis 1), with a gap between them. A radio button
 * carries its label as its action command.
 */
public class FormPanel extends JPanel {
    private final int axis;
    /**
     * The gap in pixels between parts; zero or less adds no struts.
     */
    private final int gap;

    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public FormPanel(Dimension size, int axis, int gap) {
        this.axis = axis;
        this.gap = gap;
        // Any axis value other than X_AXIS is laid out as a column.
        setLayout(new BoxLayout(this, axis == BoxLayout.X_AXIS ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        setPreferredSize(size);
        // Left alignment lets this panel line up with its siblings when its parent lays them out
        // in a column.
        setAlignmentX(LEFT_ALIGNMENT);
    }

    /** Adds a part, after a gap where there is one before it. */
    public Component addComponent(Component c) {
        // getComponentCount counts struts and glue as well. With a gap of 5, adding A, then the
        // filler, then B gives A, glue, strut, B.
        if (gap > 0 && getComponentCount() > 0) {
            add(axis == BoxLayout.X_AXIS ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap));
        }
        return add(c);
    }

    public void addComponents(Component[] components) {
        for (Component c : components) {
            addComponent(c);
        }
    }

    public void addContent(Component c) {
        addComponent(c);
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        addComponent(label);
        return label;
    }

    public JLabel addText(String text) {
        return addLabel(text);
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        addComponent(label);
        return label;
    }

    public void addTitledLabel(TitledLabel label) {
        addComponent(label);
    }

    /** Takes up the room that is left. */
    public void addFiller() {
        add(axis == BoxLayout.X_AXIS ? Box.createHorizontalGlue() : Box.createVerticalGlue());
    }

    public JRadioButton addRadioButton(String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        // Because the command is the label, a button group's selected model can be read back as
        // the label text.
        button.setActionCommand(label);
        addComponent(button);
        return button;
    }

    public JCheckBox addCheckBox(String label, boolean selected) {
        JCheckBox box = new JCheckBox(label, selected);
        addComponent(box);
        return box;
    }

    /** A combo of the items with one selected; items that look alike are told apart by their place. */
    public JComboBox<String> addComboBox(Vector<String> items, String selected) {
        JComboBox<String> combo = new IndexedComboBox(items);
        combo.setSelectedItem(selected);
        // Capped at its preferred size so a box layout does not stretch the combo across the row.
        combo.setMaximumSize(combo.getPreferredSize());
        addComponent(combo);
        return combo;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        // Note the order of the arguments: columns comes before min and max here, unlike in this
        // method's own parameters.
        NumberField field = new NumberField(text, columns, min, max);
        addComponent(field);
        return field;
    }
}
