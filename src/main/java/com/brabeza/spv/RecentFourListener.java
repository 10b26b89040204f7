/*
 * Forwards each event it gets, with the panel fixed at construction, to HomePanel.handleRecentFour
 * and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentFourListener implements ActionListener {
    private final HomePanel panel;

    RecentFourListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleRecentFour(panel, evt);
    }
}
