/*
 * Takes its document from the source DataSet on each setColumnSet call, then fills the inherited
 * rows and columns for the query. It finishes with a structure change so the table rebuilds its
 * columns.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import org.mpxj.ResourceField;

import com.brabeza.Account;
import com.brabeza.ColumnTypes;

/** The model of a query table: a query of its host's document; query 0 is its tasks, 1 its resources. */
public class DataTableModel extends DataSet {
    private final DataSet source;

    public DataTableModel(DataSet source) {
        this.source = source;
    }

    /** Loads a query's rows and columns. */
    public void setColumnSet(int query) {
        document = source.document;
        if (query == 0) {
            List<Account> tasks = new ArrayList<Account>();
            for (Account task : document.getEntries()) {
                // Tasks whose value 0 is the Integer 0 are left out; a null or any other value
                // keeps the task.
                if (!Integer.valueOf(0).equals(task.getValue(0))) {
                    tasks.add(task);
                }
            }
            rows = tasks;
            columns = new ColumnInfo[taskColumns.length];
            for (int i = 0; i < columns.length; i++) {
                // Titles come from ColumnTypes for each task column. Columns 1 and 6 are
                // left-aligned and the rest right-aligned.
                columns[i] = new ColumnInfo(i, ColumnTypes.get(taskColumns[i]).getName(),
                        taskColumns[i] == 1 || taskColumns[i] == 6 ? SwingConstants.LEFT : SwingConstants.RIGHT);
            }
        } else {
            // Any query other than 0 shows resources, with three columns matching the id, name and
            // count that DataSet.getValueAt returns.
            rows = document.getResources();
            columns = new ColumnInfo[] { new ColumnInfo(0, ResourceField.UNIQUE_ID.getName(), SwingConstants.RIGHT),
                    new ColumnInfo(1, ResourceField.NAME.getName(), SwingConstants.LEFT),
                    new ColumnInfo(2, "", SwingConstants.RIGHT) };
        }
        // A structure change rather than a data change, because the column count differs between
        // the two queries.
        fireTableStructureChanged();
    }

    public Object getColumnInfo(int col) {
        return getColumn(col);
    }
}
