/*
 * Forwards every close-button event, with the panel fixed at construction, to
 * HomePanel.handleClose and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    private final HomePanel panel;

    CloseButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleClose(panel, evt);
    }
}
