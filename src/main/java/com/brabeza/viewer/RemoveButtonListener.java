/*
 * Passes each click, with its ribbon panel, to RibbonPanel's static forwardSecondClick.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
    private final RibbonPanel panel;

    RemoveButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardSecondClick(panel, evt);
    }
}
