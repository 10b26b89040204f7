/*
 * A table where only the model's first column can be edited, whatever order the user drags the
 * columns into.
 */
package com.brabeza.viewer;

import javax.swing.JTable;

/** The selection dialog's table of entities; only the check box column is edited. */
class EntryTable extends JTable {
	EntryTable(SelectionDialog dialog) {
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The view index is mapped to the model index, so the check box column keeps this rule
		// after it is moved.
		return convertColumnIndexToModel(column) == 0;
	}
}
