/*
 * Passes a delete button's click, with its panel, to the ribbon panel's shared toolbar action
 * handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {
    private final RibbonPanel panel;

    DeleteButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardToolbarAction(panel, evt);
    }
}
