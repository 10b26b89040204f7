/*
 * Holds the rows behind a details table as object arrays in a vector and reads each cell back by
 * column index. The panel listens for this model's events.
 */
package com.brabeza.viewer;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** A table of the details page: three columns shown, and the id of the row's task or resource kept in a fourth. */
abstract class DetailTableModel extends AbstractTableModel {
    private final Vector<Object[]> rows = new Vector<Object[]>();

    DetailTableModel(DetailsPanel panel) {
        // The panel is registered here, so it hears every model event fired later.
        addTableModelListener(panel);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int col) {
        return "";
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Each row array must have at least as many entries as the column asked for.
        return rows.elementAt(row)[col];
    }

    /**
     * Neither add nor clear fires a model event, so the caller must fire one before the table
     * shows the change.
     */
    void add(Object... row) {
        rows.add(row);
    }

    void clear() {
        rows.clear();
    }
}
