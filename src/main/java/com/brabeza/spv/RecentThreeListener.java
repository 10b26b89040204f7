/*
 * Forwards each event it gets, with the panel fixed at construction, to
 * HomePanel.handleRecentThree and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentThreeListener implements ActionListener {
    private final HomePanel panel;

    RecentThreeListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleRecentThree(panel, evt);
    }
}
