/*
 * Rebuilds its rows from scratch for each entry. It walks the links in the entry's value 9 and
 * keeps each task holding Boolean TRUE in value 191, adding that task's values 0, 1 and 5 and its
 * id.
 */
package com.brabeza.viewer;

import com.brabeza.Account;
import com.brabeza.ChildLink;
import com.brabeza.ChildList;

/** The critical predecessors of the details page's task: ID, name, % complete. */
class CriticalTableModel extends DetailTableModel {
    CriticalTableModel(DetailsPanel panel) {
        super(panel);
    }

    void setEntry(Account entry) {
        clear();
        for (ChildLink link : ((ChildList) entry.getValue(9)).getLinks()) {
            Account task = link.getEntry();
            // Boolean.TRUE.equals also rejects null, so a task without this value is left out.
            if (Boolean.TRUE.equals(task.getValue(191))) {
                add(task.getValue(0), task.getValue(1), task.getValue(5), task.getId());
            }
        }
        fireTableDataChanged();
    }
}
