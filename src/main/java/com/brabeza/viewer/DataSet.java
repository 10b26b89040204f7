/*
 * Rows are either Account tasks or RecordValue resources, and getValueAt picks by the row's type.
 * For a task it reads the value index that taskColumns gives for the column; for a resource,
 * columns 0, 1 and 2 map to id, name and count. The fields stay empty until DataTableModel fills
 * them and fires a structure change.
 */
package com.brabeza.viewer;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;
import com.brabeza.Filter;
import com.brabeza.RecordValue;

/** The document's record sets as a table: the rows and columns of the query last loaded. */
public class DataSet extends AbstractTableModel {
    static int flowFlag;
    static int learning;
    /** The task columns that the tasks' query shows. */
    static final int[] taskColumns = { 0, 1, 2, 3, 5, 6 };

    /** The document whose record sets are queried. */
    Filter document;
    /**
     * Empty by default, so a fresh model reports zero rows and zero columns.
     */
    List<?> rows = List.of();
    ColumnInfo[] columns = {};

    public ColumnInfo getColumn(int col) {
        return columns[col];
    }

    public Object getRowObject(int row) {
        return rows.get(row);
    }

    /** Whether a resource works on any task. */
    public boolean isActive(Integer id) {
        // A linear scan of the document's resources. An id that is not found counts as inactive,
        // as does a count of zero.
        for (RecordValue resource : document.getResources()) {
            if (resource.getId().equals(id)) {
                return resource.getCount() > 0;
            }
        }
        return false;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int col) {
        return String.valueOf(columns[col].identifier);
    }

    /** A task's value in its task column; a resource's id, name, or number of tasks. */
    @Override
    public Object getValueAt(int row, int col) {
        Object value = rows.get(row);
        if (value instanceof Account) {
            return ((Account) value).getValue(taskColumns[col]);
        }
        RecordValue resource = (RecordValue) value;
        // Any column past 1 gives the resource's count.
        return col == 0 ? resource.getId() : col == 1 ? resource.getName() : (Object) resource.getCount();
    }
}
