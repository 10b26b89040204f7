/*
 * Forwards each action event, with its RibbonPanel, to the static forwardViewToggle, the same way
 * the panel's other listeners forward theirs.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondRadioListener implements ActionListener {
    private final RibbonPanel panel;

    SecondRadioListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardViewToggle(panel, evt);
    }
}
