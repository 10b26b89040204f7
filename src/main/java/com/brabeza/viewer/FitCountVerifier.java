/*
 * Checks the fit count text and, when it is valid, applies the panel's fit options again.
 */
package com.brabeza.viewer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** The setup panel's fit count: a whole number of pages from 1. */
class FitCountVerifier extends InputVerifier {
    private final PrintSetupPanel panel;

    FitCountVerifier(PrintSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        // Only digits with no leading zero pass: "3" and "12" pass, while "0" and "03" fail.
        // Returning false keeps the focus in the field.
        if (!((JTextField) input).getText().matches("[1-9][0-9]*")) {
            return false;
        }
        PrintSetupPanel.callApplyFitOptions(panel);
        return true;
    }
}
