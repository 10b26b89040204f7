/*
 * Forwards a button's action to RibbonPanel2's static dispatchToggleMaximize, passing on the panel
 * it was built for and the event.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaximizeButtonListener implements ActionListener {
    private final RibbonPanel2 panel;

    MaximizeButtonListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchToggleMaximize(panel, evt);
    }
}
