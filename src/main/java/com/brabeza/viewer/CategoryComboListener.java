/*
 * Passes each combo box action event, with the RibbonPanel it was built for, to
 * RibbonPanel.forwardComboChanged.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryComboListener implements ActionListener {
    private final RibbonPanel panel;

    CategoryComboListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardComboChanged(panel, evt);
    }
}
