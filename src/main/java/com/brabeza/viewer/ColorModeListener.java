/*
 * On each action it writes the combo's selected item, cast to String, into the panel's shared
 * settings; a null selection is passed on as null.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's colour mode combo. */
class ColorModeListener implements ActionListener {
    private final PrintSetupPanel panel;

    ColorModeListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.settings.setColorMode((String) panel.colorModeCombo.getSelectedItem());
    }
}
