/*
 * Passes the first hidden button's action, with its panel, to the ribbon panel's static category
 * popup handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenButtonOneListener implements ActionListener {
    private final RibbonPanel panel;

    HiddenButtonOneListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardCategoryPopup(panel, evt);
    }
}
