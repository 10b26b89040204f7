/*
 * Rebuilds the table from the task's value 9, a ChildList, one row per linked task.
 */
package com.brabeza.viewer;

import com.brabeza.Account;
import com.brabeza.ChildLink;
import com.brabeza.ChildList;

/** The predecessors of the details page's task: ID, name, % complete. */
class PredecessorTableModel extends DetailTableModel {
    PredecessorTableModel(DetailsPanel panel) {
        super(panel);
    }

    void setEntry(Account entry) {
        // Emptied first so rows from the previously shown task do not remain.
        clear();
        for (ChildLink link : ((ChildList) entry.getValue(9)).getLinks()) {
            Account task = link.getEntry();
            add(task.getValue(0), task.getValue(1), task.getValue(5), task.getId());
        }
        // Fired once after all rows, so the table redraws a single time.
        fireTableDataChanged();
    }
}
