/*
 * Forwards every about-button event, with the panel fixed at construction, to
 * HomePanel.handleAbout and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutButtonListener implements ActionListener {
    private final HomePanel panel;

    AboutButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleAbout(panel, evt);
    }
}
