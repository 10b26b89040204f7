/*
 * An action labelled with the given name; a click passes its SelectionDialog to
 * SelectionDialog.doConfirm, which does the applying.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The selection dialog's OK: applies the checked entities. */
class ConfirmAction extends AbstractAction {
	private final SelectionDialog dialog;

	ConfirmAction(SelectionDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent evt) {
		SelectionDialog.doConfirm(dialog);
	}
}
