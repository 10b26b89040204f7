/*
 * Passes the fifth hidden button's action, with its panel, to the ribbon panel's static sub-type
 * popup handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenButtonFiveListener implements ActionListener {
    private final RibbonPanel panel;

    HiddenButtonFiveListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardSubTypePopup(panel, evt);
    }
}
