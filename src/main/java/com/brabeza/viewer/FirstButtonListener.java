/*
 * Passes the first button's action, with its panel, to the ribbon panel's shared toolbar handler,
 * as the delete and link buttons do.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
    private final RibbonPanel panel;

    FirstButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardToolbarAction(panel, evt);
    }
}
