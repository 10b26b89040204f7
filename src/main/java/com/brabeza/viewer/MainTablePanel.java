/*
 * Builds the task table page: a DataTable in a scroll pane, under a FilterToolBar that shares the
 * table's result model. The constructor adds the fixed columns and routes cell and header clicks
 * to onCellClick and onHeaderClick. Those act through the model, through dialogs that report
 * static results, and through SPVFrame. load fills the model from a document and resets the bar,
 * while refresh and showFilter reload the rows through the bar. Every model change is followed by
 * fireTableDataChanged so the view redraws.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.brabeza.Account;
import com.brabeza.Comparison;
import com.brabeza.DetailView;
import com.brabeza.Filter;
import com.brabeza.FilterCriterion;
import com.brabeza.StyleChooser;
import com.brabeza.spv.FilterToolBar;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/** The first page of an open document: its task table under the filter bar. */
public class MainTablePanel extends JPanel implements RibbonItem, RibbonTab, CellActionHandler {
	/** The columns shown: indicators, ID, name, duration, start, finish, % complete, resources. */
	private static final int[] COLUMNS = { 190, 0, 1, 4, 2, 3, 5, 6 };
	private final DataTable table = new DataTable();
	/**
	 * The filter bar is built with the table's result model, so the table field must be declared
	 * and initialized before this one.
	 */
	private final FilterToolBar filterBar = new FilterToolBar("", this, table.getResultModel());

	public MainTablePanel() {
		super(new BorderLayout());
		for (int col : COLUMNS) {
			// Each COLUMNS entry is a model column index, and they are added in array order, which
			// becomes the on-screen order.
			table.addResultColumn(getTableModel().column(col));
		}
		add(filterBar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint and columnAtPoint give -1 outside any cell, and onCellClick returns
				// early on those.
				onCellClick(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The header's view index is turned into a model index first. A click past the
				// last column stays -1, which onHeaderClick ignores unless it is a right click,
				// since the add path never reads col.
				onHeaderClick(table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint())), SwingUtilities.isRightMouseButton(e));
			}
		});
	}

	/** Fills the table with the document's tasks, unfiltered; the filter bar's lists follow the document. */
	public void load(Filter document) throws Exception {
		// The bar's setMaxLevel is passed to the model as a callback to be called while it loads
		// the document.
		getTableModel().load(document, false, filterBar::setMaxLevel);
		// The bar is reset after loading so its filters start empty for the new document; the fire
		// that follows redraws the table.
		filterBar.resetFilters();
		getTableModel().fireTableDataChanged();
	}

	/**
	 * A click on a name expands or collapses its row (and opens a file entry), one on the indicators edits the task's
	 * annotation; other cells act by their kind.
	 */
	void onCellClick(int row, int col) {
		if (row < 0 || col < 0) {
			return;
		}
		ResultTableModel model = getTableModel();
		// row is the table's view row. The entry is fetched by the model row that modelIndex
		// returns, and that same model row is what handleCellAction receives.
		int modelRow = model.modelIndex(row);
		Account entry = model.rowAt(modelRow);
		// Only parent rows trigger the refresh after a toggle, and setRowChecked is keyed by the
		// entry's id, not by its row.
		if (TableCellActions.toggleRowSelection(model, table, row, col) && entry.isParent()) {
			model.setRowChecked(entry.getId());
			model.fireTableDataChanged();
		}
		// Comparing the model column finds 190 wherever the user has dragged that column.
		if (table.convertColumnIndexToModel(col) == 190) {
			editAnnotation(entry);
		}
		// Runs on every click after any toggle or annotation edit, including clicks on the name
		// and indicator columns; col is passed as a model index.
		TableCellActions.handleCellAction(model, modelRow, table.convertColumnIndexToModel(col), this, "");
	}

	/** A click on a task's ID shows its details, with previous and next stepping through the rows the table shows. */
	@Override
	public void call(Account entry) {
		// The DetailView is built over a new Project that wraps this page's table model.
		SPVFrame.navigateTo(5, new DetailView(new Project(getTableModel()), entry));
	}

	/** Adds, changes or deletes the task's annotation as the annotation dialog answers (2 OK, 3 Delete). */
	void editAnnotation(Account entry) {
		AnnotationDialog.openFor(entry, AnnotationsUtils.findAnnotation(entry.getId()));
		// The answer is read from AnnotationDialog's static fields right after openFor returns.
		// Any result other than 2 or 3 leaves the annotation unchanged.
		if (AnnotationDialog.result == 2) {
			AnnotationsUtils.setAnnotation(entry.getId(), new Annotation(entry.getId(), AnnotationDialog.getSelectedType(), AnnotationDialog.getNote()));
		} else if (AnnotationDialog.result == 3) {
			AnnotationsUtils.removeAnnotation(entry.getId());
		}
		// Repaints even when nothing changed, so the indicator column always shows the current
		// annotation.
		table.repaint();
	}

	/**
	 * A right click on the header adds a column picked by its name; a click on the header of the name or a text column
	 * shows the rows of a value picked from that column.
	 */
	void onHeaderClick(int col, boolean add) {
		if (add) {
			// Collects the headers shown, in view order, to pass to the choice dialog along with
			// the document's field definitions.
			LinkedList<String> shown = new LinkedList<String>();
			for (int i = 0; i < table.getColumnCount(); i++) {
				shown.add(table.getColumnName(i));
			}
			ChoiceDialog.show(SPVFrame.getProjectDocument().getFieldDefinitions(), shown);
			if (ChoiceDialog.result == 1) {
				// selectedIndex is used as a model column index, and a result other than 1 adds
				// nothing.
				table.addResultColumn(getTableModel().column(ChoiceDialog.selectedIndex));
			}
		} else if (col >= 0 && ValueSelectDialog.isInRange(col)) {
			ValueSelectDialog.show(getTableModel(), col);
			if (ValueSelectDialog.result == 1) {
				// Builds an equality criterion for the picked value and passes its string form as
				// the filter that matches() takes.
				String filter = new FilterCriterion(col, Comparison.EQUALS, ValueSelectDialog.getSelectedValue(), null, true).toString();
				ResultTableModel model = getTableModel();
				// Walks every row up to totalRows, not just the rows shown, and sets each row's
				// state from whether it matches. It then fires once, after the loop.
				for (int row = 0; row < model.totalRows(); row++) {
					Account entry = model.rowAt(row);
					model.setRowState(entry.getId(), SPVFrame.getProjectDocument().matches(entry, filter), true);
				}
				model.fireTableDataChanged();
			}
		}
	}

	/** Shows the rows the filter bar's filter keeps. */
	@Override
	public void refresh(boolean clear, FilterToolBar bar) {
		// clear is passed to loadRows unchanged, and the model fires afterwards so the view shows
		// the new rows.
		table.loadRows(clear, bar);
		getTableModel().fireTableDataChanged();
	}

	/** Sets a filter (a saved one, or one of the page history) and shows its rows. */
	public void showFilter(MessageDialog filter) {
		// The filter is set on the bar first, because refresh loads the rows through the bar.
		filterBar.setCurrentFilter(filter);
		refresh(false, filterBar);
	}

	public FilterToolBar getFilterPanel() {
		return filterBar;
	}

	public ResultTableModel getTableModel() {
		return table.getResultModel();
	}

	public DataTable getTable() {
		return table;
	}

	/** No page of this part styles its rows: summary rows are bold, the others plain. */
	public StyleChooser getStyleChooser() {
		return null;
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public JComponent getView() {
		return this;
	}
}
