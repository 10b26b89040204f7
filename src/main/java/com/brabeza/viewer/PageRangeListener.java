/*
 * Hands every action of the range radio, with the setup panel it was built for, to
 * PrintSetupPanel's static callPageRangeAction.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The all-pages or page-range radio of the setup panel. */
class PageRangeListener implements ActionListener {
    private final PrintSetupPanel panel;

    PageRangeListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        PrintSetupPanel.callPageRangeAction(panel, e);
    }
}
