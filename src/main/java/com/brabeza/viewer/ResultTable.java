/*
 * A JTable over a DataTableModel built from the owning TablePanel2's data source. Its columns are
 * rebuilt for each query, and a rectangular cell selection can be copied to the system clipboard
 * as tab-separated text. setupModel creates the model that showQuery and copySelection both read.
 * showQuery swaps the model's column set and replaces the columns tracked in the columns vector.
 * Mouse releases clear the selection of the table the owner returns.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.brabeza.spv.SystemInfo;

public class ResultTable extends JTable implements MouseListener {

	DataTableModel model = null;
	RibbonCellRenderer cellRenderer = null;
	DataSet dataSource = null;
	Vector<TableColumn> columns = null;

	private TablePanel2 owner = null;
	private static final String errorMessage = decode("");

	public ResultTable(TablePanel2 owner) {
		this.owner = owner;
		// dataSource must be set before setupModel, which builds the model from it.
		dataSource = (DataSet) owner.getDataSource();
		setupModel();
		columns = new Vector<TableColumn>();
	}

	public void setupModel() {
		model = new DataTableModel(dataSource);

		// showQuery adds columns itself with the shared renderer, so automatic creation from the
		// model is turned off.
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);
		setGridColor(SystemInfo.lightGrayColor);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		cellRenderer = new RibbonCellRenderer(model);
		addMouseListener(this);
	}

	/**
	 * Removes the columns added by the previous call, stopping early if DataSet.flowFlag is
	 * nonzero. Then adds one 40-pixel column per model column, tagged with its ColumnInfo
	 * identifier so the next call can find it.
	 */
	public void showQuery(int query_id) {
		model.setColumnSet(query_id);
		int i = 0;
		do {
			if (i >= columns.size()) {
				break;
			}
			TableColumn tc = columns.elementAt(i++);
			Object id = tc.getIdentifier();
			// JTable.getColumn throws if the identifier is absent, so only identifiers this class
			// added are looked up.
			removeColumn(getColumn(id));
			if (DataSet.flowFlag != 0) {
				break;
			}
		} while (DataSet.flowFlag == 0);
		columns.removeAllElements();

		for (int j = 0; j < model.getColumnCount(); j++) {
			ColumnInfo columnInfo = (ColumnInfo) model.getColumnInfo(j);
			TableColumn tc = new TableColumn(columnInfo.modelIndex, 40, cellRenderer,
					null);
			tc.setIdentifier(columnInfo.identifier);
			columns.add(tc);
			addColumn(tc);
			if (DataSet.flowFlag != 0) {
				return;
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Rejects empty or non-contiguous selections. For example, rows {2,3,5} give a count of 3 but
	 * a span of 5-2=3 rather than 2, so an error message is shown instead. Otherwise each row
	 * becomes one line of tab-separated values, with nulls as empty text and dates in the
	 * configured format.
	 */
	public void copySelection() {
		StringBuffer sbResult = new StringBuffer();
		int colCount = getSelectedColumnCount();
		int rowCount = getSelectedRowCount();
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();

		// Checking which cells may be copied
		if (rowCount == 0 || colCount == 0 || (rowCount - 1 != rows[rows.length - 1] - rows[0])
				|| (rowCount != rows.length)
				|| (colCount - 1 != cols[cols.length - 1] - cols[0])
				|| (colCount != cols.length)) {
			// Not a copyable selection
			Logger2.showMessage(20, errorMessage);
			return;
		}

		rowLoop:
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				// Selected indices are view positions, which differ from model indices once the
				// user reorders columns.
				int colIdx = convertColumnIndexToModel(cols[j]);
				Object obj = model.getValueAt(rows[i], colIdx);
				if (DataSet.flowFlag != 0) {
					break rowLoop;
				}

				if (obj == null) {
					sbResult.append("");
				} else if (obj instanceof Date) {
					// A fresh SimpleDateFormat per date cell picks up the current
					// Settings.dateFormat value.
					sbResult.append(new SimpleDateFormat(Settings.dateFormat().getValue()).format((Date) obj));
				} else {
					sbResult.append(obj);
				}

				if (j < colCount - 1) {
					sbResult.append("\t");
				}
			}
			sbResult.append("\n");
		}

		// Transfer result to system's clipboard
		StringSelection stsel = new StringSelection(sbResult.toString());
		// The selection object also serves as its own clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(stsel, stsel);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		owner.getTable().clearSelection();
	}

	// Strings are stored XOR-masked; this restores them.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 10;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 44;
				break;
			default:
				mask = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
