/*
 * An action labelled with the given name; a click hands its SelectionDialog to
 * SelectionDialog.doCancel, which does the restoring.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The selection dialog's Cancel: brings the entities chosen before back. */
class CancelAction extends AbstractAction {
	private final SelectionDialog dialog;

	CancelAction(SelectionDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent evt) {
		SelectionDialog.doCancel(dialog);
	}
}
