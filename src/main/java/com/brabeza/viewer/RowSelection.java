package com.brabeza.viewer;

import java.util.Vector;

import com.brabeza.Account;

/** The tasks a page hands to the details page: the one last chosen. */
public class RowSelection {
	private final Vector<Account> rows = new Vector<Account>();

	public RowSelection(Object owner) {
	}

	public void select(Account account) {
		rows.clear();
		rows.add(account);
	}

	public Vector<Account> getSelectedRows() {
		return rows;
	}
}
