/*
 * Hands every orientation radio action to the setup panel's static callOrientationAction, passing
 * the panel and the event unchanged.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's orientation radios. */
class OrientationListener implements ActionListener {
    private final PrintSetupPanel panel;

    OrientationListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        PrintSetupPanel.callOrientationAction(panel, e);
    }
}
