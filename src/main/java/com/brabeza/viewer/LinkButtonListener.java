/*
 * Passes the link button's action, with its panel, to the ribbon panel's toolbar handler, which
 * the delete and first buttons also use.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkButtonListener implements ActionListener {
    private final RibbonPanel panel;

    LinkButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardToolbarAction(panel, evt);
    }
}
