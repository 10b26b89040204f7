/*
 * Passes the third hidden button's action, with its panel, to the ribbon panel's static type popup
 * handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenButtonThreeListener implements ActionListener {
    private final RibbonPanel panel;

    HiddenButtonThreeListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardTypePopup(panel, evt);
    }
}
