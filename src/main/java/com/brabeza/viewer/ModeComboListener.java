/*
 * Forwards the ribbon combo box's action events to RibbonPanel's static forwardComboChanged,
 * passing the panel it was built for.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeComboListener implements ActionListener {
    private final RibbonPanel panel;

    ModeComboListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardComboChanged(panel, evt);
    }
}
