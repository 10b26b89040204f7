/*
 * Passes the help button's action, with its panel, to the ribbon panel's view toggle handler, as
 * the first radio button does.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    private final RibbonPanel panel;

    HelpButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardViewToggle(panel, evt);
    }
}
