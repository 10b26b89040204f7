/*
 * Turns the status list's selected place into zero, one or two criteria and applies them, with
 * that place, to the bar's STATUS column; place 0 and any place past 7 apply an empty list.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.ActivityStatus;
import com.brabeza.Comparison;
import com.brabeza.DateRanges;
import com.brabeza.FilterCriterion;

/**
 * Filters the tasks by their progress, by the chosen item's place (the items' labels are hidden strings, all
 * blank): any, not started, in progress, completed, not completed, critical, not critical, late.
 */
class StatusChangeListener extends AbstractAction {
    private final FilterToolBar toolBar;

    /** The default item's label comes with the bar's own items. */
    StatusChangeListener(FilterToolBar toolBar, String defaultLabel) {
        this.toolBar = toolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.isRefreshing(toolBar) || FilterToolBar.runLicenseCheck(toolBar)) {
            return;
        }
        int index = ((JComboBox) e.getSource()).getSelectedIndex();
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        switch (index) {
            case 1:
            case 2:
            case 3:
                // Places 1-3 take ActivityStatus constants 0-2, so the enum's first three
                // constants must stay in the list's order.
                criteria.add(new FilterCriterion(180, Comparison.EQUALS, ActivityStatus.values()[index - 1], null, true));
                break;
            case 4:
                // Column 5 at most 99 picks the tasks that are not completed; the late case below
                // reuses this criterion.
                criteria.add(new FilterCriterion(5, Comparison.LESS_OR_EQUAL, 99, null, true));
                break;
            case 5:
            case 6:
                // Place 5 asks for column 191 to be true and place 6 for it to be false, so one
                // criterion serves both.
                criteria.add(new FilterCriterion(191, Comparison.EQUALS, index == 5, null, true));
                break;
            case 7:
                // Late means column 3 at or before the period YESTERDAY, passed as the value
                // rather than a date, together with not completed.
                criteria.add(new FilterCriterion(3, Comparison.LESS_OR_EQUAL, DateRanges.Period.YESTERDAY, null, true));
                criteria.add(new FilterCriterion(5, Comparison.LESS_OR_EQUAL, 99, null, true));
                break;
            default:
                break;
        }
        FilterToolBar.applyFilter(toolBar, FilterColumn.STATUS, criteria, index);
    }
}
