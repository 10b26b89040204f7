/*
 * Builds a HeaderRenderer on the main frame with the given table's row height, so the header
 * matches the table's rows.
 */
package com.brabeza.viewer;

/** The header of a task table that shows the indicator column: as high as the table's rows. */
class TableHeaderRenderer extends HeaderRenderer {
	TableHeaderRenderer(DataTable table) {
		super(SPVFrame.instance, table.getRowHeight());
	}
}
