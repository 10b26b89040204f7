/*
 * Hands each action event, with the RibbonPanel2 it was built for, to
 * RibbonPanel2.dispatchExitApplication and does nothing else itself.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignLeftButtonListener implements ActionListener {
    private final RibbonPanel2 panel;

    AlignLeftButtonListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchExitApplication(panel, evt);
    }
}
