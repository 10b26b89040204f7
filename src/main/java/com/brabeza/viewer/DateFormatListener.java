/*
 * Reacts when the settings dialog's separator combo picks a new separator, by saving it to the
 * settings and redrawing the date format choices.
 */
package com.brabeza.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The date separator: another one is stored and the date formats are shown again with it. */
class DateFormatListener implements ItemListener {
	/**
	 * The separator last acted on; it starts as the one the dialog opened with, so picking that
	 * one again does nothing.
	 */
	private String separator;

	DateFormatListener(SettingsDialog dialog, String separator) {
		this.separator = separator;
	}

	public void itemStateChanged(ItemEvent evt) {
		String chosen = (String) SettingsDialog.getSeparatorCombo().getSelectedItem();
		// A combo also fires an event for the item being deselected, so only a SELECTED event for
		// a separator other than the stored one gets through.
		if (evt.getStateChange() == ItemEvent.SELECTED && !chosen.equals(separator)) {
			separator = chosen;
			Settings.dateSeparator().setValue(chosen);
			SettingsDialog.refreshDateFormats();
		}
	}
}
