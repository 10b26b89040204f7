/*
 * On any action it copies SettingsDialog's style 2 text into the shared icon label, reading that
 * text at click time.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The appearance page's style 2: the preview shows its text. */
class AppearanceListener2 implements ActionListener {
	AppearanceListener2(SettingsDialog dialog) {
	}

	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.getIconLabel().setText(SettingsDialog.getStyle2Text());
	}
}
