/*
 * Passes each combo action, with its ribbon panel, to RibbonPanel's static
 * forwardPredecessorChanged.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RangeComboListener implements ActionListener {
    private final RibbonPanel panel;

    RangeComboListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardPredecessorChanged(panel, evt);
    }
}
