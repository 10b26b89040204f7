/*
 * Passes each action of a combo box to RibbonPanel.forwardComboChanged with the panel it was made
 * for, which decides what the change does.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubTypeComboListener implements ActionListener {
    private final RibbonPanel panel;

    SubTypeComboListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardComboChanged(panel, evt);
    }
}
