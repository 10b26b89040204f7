/*
 * On every action it copies the check box's current selected state into the panel's shared
 * settings, rather than toggling a stored value.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's collate check box. */
class CollateListener implements ActionListener {
    private final PrintSetupPanel panel;

    CollateListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.settings.setCollate(panel.collateCheck.isSelected());
    }
}
