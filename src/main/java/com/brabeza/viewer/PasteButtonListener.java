/*
 * Passes each button click, with its ribbon panel, to RibbonPanel's static forwardViewToggle.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteButtonListener implements ActionListener {
    private final RibbonPanel panel;

    PasteButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardViewToggle(panel, evt);
    }
}
