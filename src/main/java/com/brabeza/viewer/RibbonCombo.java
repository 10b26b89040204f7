/*
 * Replaces the combo's UI with a basic one that uses the supplied button as its arrow.
 */
package com.brabeza.viewer;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/** A ribbon combo box (its blank items told apart by place) whose arrow is the given button; the button's own listener opens and closes the list. */
class RibbonCombo extends IndexedComboBox {
    RibbonCombo(RibbonPanel panel, JButton arrow) {
        setUI(new BasicComboBoxUI() {
            @Override
            protected JButton createArrowButton() {
                return arrow;
            }

            @Override
            public void configureArrowButton() {
            }
        });
    }
}
