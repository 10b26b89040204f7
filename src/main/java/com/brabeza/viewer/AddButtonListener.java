/*
 * Passes each button action event on to RibbonPanel.forwardFirstClick, together with the panel
 * given at construction.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
    private final RibbonPanel panel;

    AddButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardFirstClick(panel, evt);
    }
}
