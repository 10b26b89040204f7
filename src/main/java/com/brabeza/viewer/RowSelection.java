/*
 * A Project made with a null argument; getSelectedRows just returns the inherited getSelection
 * result.
 */
package com.brabeza.viewer;

import com.brabeza.Account;

/** The task a page without a table of its own hands to the details page: the one last chosen, with no stepping. */
public class RowSelection extends Project {
	public RowSelection(Object owner) {
		super(null);
	}

	public Account getSelectedRows() {
		return getSelection();
	}
}
