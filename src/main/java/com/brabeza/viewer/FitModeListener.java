/*
 * Applies the print setup panel's fit options again whenever the fit mode combo fires, the same
 * step the fit count verifier runs.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's fit mode combo. */
class FitModeListener implements ActionListener {
    private final PrintSetupPanel panel;

    FitModeListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        PrintSetupPanel.callApplyFitOptions(panel);
    }
}
