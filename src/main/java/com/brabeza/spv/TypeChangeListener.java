/*
 * Turns the type list's selected place into flag criteria on task columns and applies them, with
 * that place, to the bar's TYPE column; place 0 and the ribbon's extra place add none.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Comparison;
import com.brabeza.FilterCriterion;

/**
 * Filters the tasks by their kind, by the chosen item's place (the labels are blank hidden strings): any,
 * summary tasks, milestones, other tasks, inactive tasks; the extra item of the ribbon's list is any.
 */
class TypeChangeListener extends AbstractAction {
    private final FilterToolBar toolBar;

    /** The default item's label comes with the bar's own items. */
    TypeChangeListener(FilterToolBar toolBar, String defaultLabel) {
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
                // Summary tasks: column 7 set.
                criteria.add(new FilterCriterion(7, Comparison.EQUALS, true, null, true));
                break;
            case 2:
                // Milestones: column 11 set.
                criteria.add(new FilterCriterion(11, Comparison.EQUALS, true, null, true));
                break;
            case 3:
                // Other tasks need both flags clear, so summary rows and milestones both drop out.
                criteria.add(new FilterCriterion(7, Comparison.EQUALS, false, null, true));
                criteria.add(new FilterCriterion(11, Comparison.EQUALS, false, null, true));
                break;
            case 4:
                // Inactive tasks: rows whose column 139 flag is false.
                criteria.add(new FilterCriterion(139, Comparison.EQUALS, false, null, true));
                break;
            // Covers place 0 and every place above 4, which leave the criteria empty.
            default:
                break;
        }
        FilterToolBar.applyFilter(toolBar, FilterColumn.TYPE, criteria, index);
    }
}
