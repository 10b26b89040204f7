/*
 * Forwards every logo-button event, with the panel fixed at construction, to HomePanel.handleNoop
 * and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogoButtonListener implements ActionListener {
    private final HomePanel panel;

    LogoButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleNoop(panel, evt);
    }
}
