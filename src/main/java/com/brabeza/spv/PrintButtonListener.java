/*
 * Forwards every print-button event, with the panel fixed at construction, to
 * HomePanel.handlePrint and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener {
    private final HomePanel panel;

    PrintButtonListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handlePrint(panel, evt);
    }
}
