/*
 * Forwards a toolbar button's action to RibbonPanel's static forwardToolbarAction, passing its
 * panel and the event.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenButtonListener implements ActionListener {
    private final RibbonPanel panel;

    OpenButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardToolbarAction(panel, evt);
    }
}
