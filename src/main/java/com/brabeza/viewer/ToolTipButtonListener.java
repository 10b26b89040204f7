/*
 * Forwards each button action to RibbonPanel.forwardThirdClick with the panel it was built for.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolTipButtonListener implements ActionListener {
    private final RibbonPanel panel;

    ToolTipButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardThirdClick(panel, evt);
    }
}
