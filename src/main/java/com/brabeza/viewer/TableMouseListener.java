/*
 * Turns mouse events on the current table of a TableHost into actions: a double-click opens a
 * task's details, an Alt-click runs the cell's action, and entry and movement go straight to the
 * host.
 */
package com.brabeza.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse over a table of a page of several tables: a double-click on a row opens its task's details, an Alt-click
 * on a cell acts as a click in the task table does; entering and moving go to the page.
 */
public class TableMouseListener extends MouseAdapter {
	private final TableHost host;

	public TableMouseListener(TableHost host) {
		this.host = host;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The listener asks the host on each click, so one listener serves whichever table the
		// host shows now.
		DataTable table = host.getCurrentTable();
		int row = table.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 below the last row, and the host may refuse the event; in either
		// case nothing happens.
		if (row < 0 || !host.acceptMouse(e)) {
			return;
		}
		ResultTableModel model = host.currentModel();
		// The view row is mapped to the model's row, since the table may show rows in a different
		// order from the model; rowAt and the cell action both use the model row.
		int modelRow = model.modelIndex(row);
		// The double-click is tested first, so an Alt double-click opens details rather than
		// running the cell action.
		if (e.getClickCount() == 2) {
			host.showDetails(model.rowAt(modelRow));
		} else if (SPVFrame.isAltClick(e)) {
			// The column is also mapped from view to model, so moved columns still reach the right
			// value; host::showDetails lets the cell action open a task too.
			TableCellActions.handleCellAction(model, modelRow, table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())), host::showDetails, "");
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		host.onMouseEnter(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		host.onMouseMove(e);
	}
}
