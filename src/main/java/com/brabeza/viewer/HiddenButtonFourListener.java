/*
 * Passes the fourth hidden button's action, with its panel, to the ribbon panel's static scope
 * popup handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenButtonFourListener implements ActionListener {
    private final RibbonPanel panel;

    HiddenButtonFourListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardScopePopup(panel, evt);
    }
}
