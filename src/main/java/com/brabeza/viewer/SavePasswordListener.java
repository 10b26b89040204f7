/*
 * Every click of the box calls the static SettingsDialog.refreshPasswordFields, so the fields
 * follow the box at once.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The "save password" check box: shows or hides the password field. */
class SavePasswordListener implements ActionListener {
	SavePasswordListener(SettingsDialog dialog) {
	}

	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.refreshPasswordFields();
	}
}
