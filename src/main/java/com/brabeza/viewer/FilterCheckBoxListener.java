/*
 * Passes a filter check box's action, with its panel, to the ribbon panel's static filter-change
 * handler.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterCheckBoxListener implements ActionListener {
    private final RibbonPanel panel;

    FilterCheckBoxListener(RibbonPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        RibbonPanel.forwardFilterChanged(panel, evt);
    }
}
