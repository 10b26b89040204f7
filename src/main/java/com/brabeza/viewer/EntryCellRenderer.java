/*
 * Renders table cells the way the default renderer does, but centred horizontally.
 */
package com.brabeza.viewer;

import javax.swing.table.DefaultTableCellRenderer;

/** The selection dialog's id and date cells, centred. */
class EntryCellRenderer extends DefaultTableCellRenderer {
	EntryCellRenderer(SelectionDialog dialog) {
		setHorizontalAlignment(CENTER);
	}
}
