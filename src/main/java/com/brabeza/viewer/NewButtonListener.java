/*
 * Routes a button action to one of two static handlers, chosen by which constructor built the
 * listener.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A button of the ribbon body (RibbonPanel) or of its title bar (RibbonPanel2). */
class NewButtonListener implements ActionListener {
    private RibbonPanel panel;
    private RibbonPanel2 header;

    NewButtonListener(RibbonPanel panel) {
        this.panel = panel;
    }

    NewButtonListener(RibbonPanel2 header) {
        this.header = header;
    }

    public void actionPerformed(ActionEvent evt) {
        // Exactly one field is set: a header listener shows the file menu, and a panel listener
        // forwards a link click.
        if (header != null) {
            RibbonPanel2.dispatchShowFileMenu(header, evt);
        } else {
            RibbonPanel.forwardLinkClick(panel, evt);
        }
    }
}
