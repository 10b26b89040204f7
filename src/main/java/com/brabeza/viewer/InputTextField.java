/*
 * A text field fixed at the dialog's shared field size for both its preferred and its maximum
 * size.
 */
package com.brabeza.viewer;

import javax.swing.JTextField;

/** A text field of the settings dialog's security page, of the dialog's field size. */
class InputTextField extends JTextField {
	InputTextField(SettingsDialog dialog) {
		setPreferredSize(SettingsDialog.getFieldSize());
		setMaximumSize(SettingsDialog.getFieldSize());
	}
}
