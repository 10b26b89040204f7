/*
 * Forwards every help-button event, with the panel fixed at construction, to HomePanel.handleHelp
 * and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    private final HomePanel panel;

    HelpButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleHelp(panel, evt);
    }
}
