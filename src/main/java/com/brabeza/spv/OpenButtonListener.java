/*
 * Forwards every open-button event, with the panel fixed at construction, to HomePanel.handleView
 * and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenButtonListener implements ActionListener {
    private final HomePanel panel;

    OpenButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleView(panel, evt);
    }
}
