/*
 * The constructor used decides the route. With a header, events go to
 * RibbonPanel2.dispatchSecondaryAction; with a body panel, they go to
 * RibbonPanel.forwardToolbarAction. The other field stays null.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A button of the ribbon body (RibbonPanel) or of its title bar (RibbonPanel2). */
class CutButtonListener implements ActionListener {
    private RibbonPanel panel;
    private RibbonPanel2 header;

    CutButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    CutButtonListener(RibbonPanel2 header) {
        this.header = header;
    }

    public void actionPerformed(ActionEvent evt) {
        if (header != null) {
            RibbonPanel2.dispatchSecondaryAction(header, evt);
        } else {
            RibbonPanel.forwardToolbarAction(panel, evt);
        }
    }
}
