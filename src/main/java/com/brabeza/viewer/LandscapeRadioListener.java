/*
 * Passes the landscape radio button's action, with its panel, to the second ribbon panel's static
 * landscape handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LandscapeRadioListener implements ActionListener {
    private final RibbonPanel2 panel;

    LandscapeRadioListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchSetLandscape(panel, evt);
    }
}
