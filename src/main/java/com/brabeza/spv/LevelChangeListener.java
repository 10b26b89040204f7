/*
 * Maps the level list's selected place to criteria and hands them, with that place, to the bar's
 * LEVEL column.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Comparison;
import com.brabeza.FilterCriterion;

/** Filters the tasks by outline level: any, tasks without subtasks, or the levels down to the chosen one. */
class LevelChangeListener extends AbstractAction {
    private final FilterToolBar toolBar;

    LevelChangeListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.runLicenseCheck(toolBar)) {
            return;
        }
        int index = ((JComboBox) e.getSource()).getSelectedIndex();
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        // Place 1 keeps rows whose column 7 flag is false, the tasks without subtasks; place 0
        // leaves the list empty, so any level passes.
        if (index == 1) {
            criteria.add(new FilterCriterion(7, Comparison.EQUALS, false, null, true));
        } else if (index > 1) {
            // A place n above 1 keeps column 8 at most n - 1; for example, place 3 keeps levels up
            // to 2.
            criteria.add(new FilterCriterion(8, Comparison.LESS_OR_EQUAL, index - 1, null, true));
        }
        FilterToolBar.applyFilter(toolBar, FilterColumn.LEVEL, criteria, index);
    }
}
