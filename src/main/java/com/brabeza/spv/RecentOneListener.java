/*
 * Forwards each event it gets, with the panel fixed at construction, to HomePanel.handleRecentOne
 * and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentOneListener implements ActionListener {
    private final HomePanel panel;

    RecentOneListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleRecentOne(panel, evt);
    }
}
