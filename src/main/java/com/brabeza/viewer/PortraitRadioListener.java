/*
 * Passes each radio action, with its ribbon header panel, to RibbonPanel2's static
 * dispatchSetPortrait.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortraitRadioListener implements ActionListener {
    private final RibbonPanel2 panel;

    PortraitRadioListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchSetPortrait(panel, evt);
    }
}
