/*
 * Passes the sixth hidden button's action, with its panel, to the ribbon panel's static range
 * popup handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenButtonSixListener implements ActionListener {
    private final RibbonPanel panel;

    HiddenButtonSixListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardRangePopup(panel, evt);
    }
}
