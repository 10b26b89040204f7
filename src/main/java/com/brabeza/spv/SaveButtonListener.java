/*
 * Forwards every save-button event, with the panel fixed at construction, to
 * HomePanel.handleToolBar and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {
    private final HomePanel panel;

    SaveButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleToolBar(panel, evt);
    }
}
