/*
 * Passes each click, with its ribbon panel, to RibbonPanel's static forwardNavigate.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousButtonListener implements ActionListener {
    private final RibbonPanel panel;

    PreviousButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardNavigate(panel, evt);
    }
}
