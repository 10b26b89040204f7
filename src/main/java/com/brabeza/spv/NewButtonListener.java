/*
 * Forwards every new-button event, with its panel, to HomePanel.handleMenu and keeps no other
 * state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewButtonListener implements ActionListener {
    private final HomePanel panel;

    NewButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleMenu(panel, evt);
    }
}
