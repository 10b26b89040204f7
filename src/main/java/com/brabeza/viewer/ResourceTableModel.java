/*
 * Adds a row per resource of the task, its id as the first and last argument and its count as the
 * third, then signals the table once.
 */
package com.brabeza.viewer;

import com.brabeza.Account;
import com.brabeza.RecordValue;

/** The resources of the details page's task: id, name, the number of tasks they work on. */
class ResourceTableModel extends DetailTableModel {
    ResourceTableModel(DetailsPanel panel) {
        super(panel);
    }

    void setEntry(Account entry) {
        for (RecordValue resource : entry.getResources()) {
            add(resource.getId(), resource.getName(), resource.getCount(), resource.getId());
        }
        fireTableDataChanged();
    }
}
