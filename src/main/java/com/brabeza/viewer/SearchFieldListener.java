/*
 * Forwards each action event, with its RibbonPanel2, to the static dispatchRunSearch, a different
 * entry from the one SearchButtonListener calls.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchFieldListener implements ActionListener {
    private final RibbonPanel2 panel;

    SearchFieldListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchRunSearch(panel, evt);
    }
}
