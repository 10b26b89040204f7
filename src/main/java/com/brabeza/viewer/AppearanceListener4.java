/*
 * On any action it copies SettingsDialog's style 4 text into the shared icon label, reading that
 * text at click time.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The appearance page's style 4: the preview shows its text. */
class AppearanceListener4 implements ActionListener {
	AppearanceListener4(SettingsDialog dialog) {
	}

	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.getIconLabel().setText(SettingsDialog.getStyle4Text());
	}
}
