/*
 * Copies the state of the setup panel's toggle check box into its settings on every click, so the
 * two agree after each click.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's first check box. */
class ToggleListener implements ActionListener {
    private final PrintSetupPanel panel;

    ToggleListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.settings.setToggleEnabled(panel.toggleCheck.isSelected());
    }
}
