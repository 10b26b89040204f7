/*
 * Forwards each button action to RibbonPanel.forwardToolbarAction with the panel it was made for.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoButtonListener implements ActionListener {
    private final RibbonPanel panel;

    UndoButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardToolbarAction(panel, evt);
    }
}
