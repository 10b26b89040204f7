/*
 * Forwards each event it gets, with the panel fixed at construction, to HomePanel.handleRecentTwo
 * and keeps no other state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentTwoListener implements ActionListener {
    private final HomePanel panel;

    RecentTwoListener(HomePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        HomePanel.handleRecentTwo(panel, evt);
    }
}
