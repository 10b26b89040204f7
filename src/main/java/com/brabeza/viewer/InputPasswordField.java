/*
 * A password field given the dialog's shared field size, with its maximum capped so a box layout
 * cannot stretch it.
 */
package com.brabeza.viewer;

import javax.swing.JPasswordField;

/** The password field of the settings dialog's security page, of the dialog's field size. */
class InputPasswordField extends JPasswordField {
	InputPasswordField(SettingsDialog dialog) {
		setPreferredSize(SettingsDialog.getFieldSize());
		setMaximumSize(SettingsDialog.getFieldSize());
	}
}
