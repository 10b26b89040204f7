/*
 * Passes each click, with its ribbon header panel, to RibbonPanel2's static
 * dispatchTertiaryAction.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RedoButtonListener implements ActionListener {
    private final RibbonPanel2 panel;

    RedoButtonListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchTertiaryAction(panel, evt);
    }
}
