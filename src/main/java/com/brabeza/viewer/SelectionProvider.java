/*
 * Implementations keep a selected row and the Account in it; nextItem and previousItem give the
 * details view the neighbouring entries, and supportsSelection says whether selection applies at
 * all.
 */
package com.brabeza.viewer;

import com.brabeza.Account;

/** A list of entries with a selected one, which the details view steps through with next and previous. */
public interface SelectionProvider {
	void onSelectionChanged(Object selected);

	void setSelectedRow(int row);

	int getSelectedRow();

	Account getSelectedItem();

	Account nextItem();

	Account previousItem();

	boolean supportsSelection();

	void onActivate();

	void onDeactivate();
}
