/*
 * Reacts to the date list by asking the bar to apply a date filter, unless the bar is refreshing
 * or its check stops it.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Filters the tasks by the chosen period of the date list. */
class DateChangeListener extends AbstractAction {
    private final FilterToolBar toolBar;

    /** The default item's label comes with the bar's own items. */
    DateChangeListener(FilterToolBar toolBar, String defaultLabel) {
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // If either check returns true, the action ends without filtering.
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.runLicenseCheck(toolBar)) {
            return;
        }
        toolBar.applyDateFilter("", null);
    }
}
