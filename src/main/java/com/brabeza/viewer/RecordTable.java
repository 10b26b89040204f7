/*
 * A JTable whose model is installed by init rather than at construction, so the table shows this
 * model only after init has run.
 */
package com.brabeza.viewer;

import javax.swing.JTable;

import com.brabeza.Filter;

/** The record table of TablePanel: the document's records, in the records table's columns. */
public class RecordTable extends JTable {
    private final ColumnDataModel model = new ColumnDataModel();

    public void init() {
        setModel(model);
        // Columns keep their own widths and the table scrolls sideways instead of squeezing them.
        setAutoResizeMode(AUTO_RESIZE_OFF);
    }

    /** Shows the records anew. */
    public void refresh() {
        model.fireTableDataChanged();
    }

    /** Shows the document's records. */
    public void apply(Filter document) {
        model.setFilter(document);
    }
}
