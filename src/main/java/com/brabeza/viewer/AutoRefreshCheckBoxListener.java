/*
 * Forwards each check-box action event, with the RibbonPanel2 given at construction, to
 * RibbonPanel2.dispatchSetAutoRefresh, which does the work.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoRefreshCheckBoxListener implements ActionListener {
    private final RibbonPanel2 panel;

    AutoRefreshCheckBoxListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchSetAutoRefresh(panel, evt);
    }
}
