/*
 * Forwards each action event, with the RibbonPanel it was made for, to the static
 * RibbonPanel.forwardComboChanged.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScopeComboListener implements ActionListener {
    private final RibbonPanel panel;

    ScopeComboListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardComboChanged(panel, evt);
    }
}
