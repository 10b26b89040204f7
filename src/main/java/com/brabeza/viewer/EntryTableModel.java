/*
 * Adapts a SelectionDialog's item list to a five-column Swing table. Column 0 is a check box
 * backed by the dialog's checked array, columns 1 and 2 show Account values, and columns 3 and 4
 * show dates formatted by DateFormats. Every call reads SelectionDialog.getItems afresh, so the
 * checked array must stay indexed in step with that list. Ticking a box writes the flag back,
 * rebuilds the dialog's selected collection and passes it to the SelectionManager singleton.
 */
package com.brabeza.viewer;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;

public class EntryTableModel extends AbstractTableModel {

	final SelectionDialog owner;
	/**
	 * Built once at class load. Each char of a literal is XOR-ed with a key picked by its position
	 * mod 5 (80, 7, 48, 43, 126), and the result is interned. Column 1 uses it as a suffix and
	 * column 2 repeats it.
	 */
	private final static String str;
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			final char ch = chars[i];
			char cd = 0;

			switch (i % 5) {
			case 0:
				cd = 80;
				break;
			case 1:
				cd = 7;
				break;
			case 2:
				cd = 48;
				break;
			case 3:
				cd = 43;
				break;
			case 4:
				cd = 126;
				break;
			}
			chars[i] = (char) (ch ^ cd);
		}
		str = (new String(chars)).intern();
	}

	public EntryTableModel(SelectionDialog dialog) {
		owner = dialog;
	}

	public int getRowCount() {
		return SelectionDialog.getItems(owner).size();
	}

	public int getColumnCount() {
		return 5;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		int f = SelectionManager.flag;

		switch (columnIndex) {
		case 0:
			return ((Boolean) owner.checked[rowIndex]);
		case 1:
			return ((Account) SelectionDialog.getItems(owner).get(rowIndex))
					.getValue(181) + str;
		case 2: {
			Account account = (Account) SelectionDialog.getItems(
					owner).get(rowIndex);
			// Value 8 is the repeat count. Each pass appends str twice, so a count of 2 puts four
			// copies before the text, and zero or a negative count adds none.
			int l = (Integer) account.getValue(8);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < l; i++) {

				sb.append(str).append(str);
				if (f != 0) {
					return sb;
				}
			}
			sb.append(account.getValue(1).toString());
			return sb;
		}
		case 3:
			return DateFormats.formatDate((Date) ((Account) SelectionDialog
					.getItems(owner).get(rowIndex)).getValue(2));
		case 4:
			return DateFormats.formatDate((Date) ((Account) SelectionDialog
					.getItems(owner).get(rowIndex)).getValue(3));
		}
		return "";
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			owner.checked[rowIndex] = (Boolean) value;
			this.fireTableCellUpdated(rowIndex, columnIndex);

			// The checked flag is stored first so the rebuilt selection already includes this
			// change.
			SelectionDialog.collectCheckedInto(
					owner, SelectionDialog.getSelected(owner));
			SelectionManager.getInstance().applySelection(SelectionDialog.getSelected(owner), false);
		}
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return Boolean.class;
		} else {
			return super.getColumnClass(columnIndex);
		}
	}
}
