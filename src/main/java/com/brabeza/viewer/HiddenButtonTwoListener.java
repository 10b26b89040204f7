/*
 * Passes the second hidden button's action, with its panel, to the ribbon panel's static mode
 * popup handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenButtonTwoListener implements ActionListener {
    private final RibbonPanel panel;

    HiddenButtonTwoListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardModePopup(panel, evt);
    }
}
