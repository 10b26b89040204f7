/*
 * On any action it writes a literal empty text, not a text read from SettingsDialog, into the
 * dialog's shared icon label.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The appearance page's style 1: the preview shows its text. */
class AppearanceListener1 implements ActionListener {
	AppearanceListener1(SettingsDialog dialog) {
	}

	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.getIconLabel().setText("");
	}
}
