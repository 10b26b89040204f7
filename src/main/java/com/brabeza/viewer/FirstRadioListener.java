/*
 * Passes the first radio button's action, with its panel, to the ribbon panel's view toggle
 * handler, which the help button also uses.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstRadioListener implements ActionListener {
    private final RibbonPanel panel;

    FirstRadioListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardViewToggle(panel, evt);
    }
}
