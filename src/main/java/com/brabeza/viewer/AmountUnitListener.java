/*
 * Reacts only to a selection, not to the deselection that comes with it, and writes
 * SettingsDialog's first amount for index 0 and its second amount for any other index into the
 * shared amount field.
 */
package com.brabeza.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** The amount's unit: the field shows the amount kept for the chosen unit (the first or the second). */
class AmountUnitListener implements ItemListener {
	AmountUnitListener(SettingsDialog dialog) {
	}

	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			int amount = ((JComboBox) evt.getSource()).getSelectedIndex() == 0 ? SettingsDialog.getFirstAmount() : SettingsDialog.getSecondAmount();
			SettingsDialog.getAmountField().setText(Integer.toString(amount));
		}
	}
}
