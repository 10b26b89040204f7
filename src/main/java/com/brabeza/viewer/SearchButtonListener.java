/*
 * Forwards each action event, with its RibbonPanel2, to the static dispatchSearchSubmit;
 * SearchFieldListener calls dispatchRunSearch instead.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchButtonListener implements ActionListener {
    private final RibbonPanel2 panel;

    SearchButtonListener(RibbonPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel2.dispatchSearchSubmit(panel, evt);
    }
}
