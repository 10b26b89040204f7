/*
 * Two parallel lists back the table. The mpxj Resource objects give cell values through
 * ColumnSpec's field array, and the RecordValue list gives the row count and row lookup. setFilter
 * replaces both lists from one document and fires a full data change.
 */
package com.brabeza.viewer;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.mpxj.Resource;

import com.brabeza.Filter;
import com.brabeza.RecordValue;

/** The records table's model: the open document's resources, one a row, in the columns of ColumnSpec. */
public class ColumnDataModel extends AbstractTableModel {
    /**
     * Empty immutable lists until setFilter runs, so a table can query the model before any
     * document is open.
     */
    private List<Resource> resources = List.of();
    private List<RecordValue> records = List.of();

    public void setFilter(Filter document) {
        resources = document.getFile().getResources();
        records = document.getResources();
        fireTableDataChanged();
    }

    public ColumnSpec getColumnSpec(int col) {
        return new ColumnSpec(col);
    }

    /** The record of a row, or null where there is no such row. */
    public RecordValue getRecord(int row) {
        return row >= 0 && row < records.size() ? records.get(row) : null;
    }

    @Override
    public int getRowCount() {
        // Rows are counted from records while cells are read from resources, so the two lists must
        // line up index by index.
        return records.size();
    }

    @Override
    public int getColumnCount() {
        return ColumnSpec.fields.length;
    }

    /** The title of a column: the header of columns that the settings lay out, and of the record table's. */
    @Override
    public String getColumnName(int col) {
        return ColumnSpec.columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object value = resources.get(row).get(ColumnSpec.fields[col]);
        // LocalDateTime values become java.util.Date in the system zone so that Date renderers can
        // format them; every other value passes through unchanged.
        return value instanceof LocalDateTime ? Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant()) : value;
    }
}
