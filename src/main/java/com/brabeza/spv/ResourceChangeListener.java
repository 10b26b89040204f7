/*
 * Reacts to the resource list: place 0 clears the RESOURCE filter with null criteria, and any
 * other item's label goes to parseFilterList for its criteria.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/** Filters the tasks by the chosen resource or resource group. */
class ResourceChangeListener extends AbstractAction {
    private final FilterToolBar toolBar;

    ResourceChangeListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox box = (JComboBox) e.getSource();
        // A negative index means nothing is selected, so nothing is applied; a true result from
        // either bar check also stops the action.
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.runLicenseCheck(toolBar) || box.getSelectedIndex() < 0) {
            return;
        }
        FilterToolBar.applyFilter(toolBar, FilterColumn.RESOURCE,
                box.getSelectedIndex() == 0 ? null : FilterToolBar.parseFilterList(toolBar, (String) box.getSelectedItem()),
                box.getSelectedIndex());
    }
}
