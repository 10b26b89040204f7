/*
 * Redraws the settings dialog's date format choices each time an order button fires; it keeps no
 * state.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An order of day, month and year: the date formats are shown again in it. */
class DateOrderListener implements ActionListener {
	DateOrderListener(SettingsDialog dialog) {
	}

	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.refreshDateFormats();
	}
}
