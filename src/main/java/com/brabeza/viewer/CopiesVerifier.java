/*
 * Accepts only digits without a leading zero, so 0, 01, blanks and signs fail. Only an accepted
 * value asks the panel to apply the copies, and a rejected one keeps the focus in the field.
 */
package com.brabeza.viewer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** The setup panel's number of copies: a whole number from 1. */
class CopiesVerifier extends InputVerifier {
    private final PrintSetupPanel panel;

    CopiesVerifier(PrintSetupPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean verify(JComponent input) {
        if (!((JTextField) input).getText().matches("[1-9][0-9]*")) {
            return false;
        }
        PrintSetupPanel.callApplyCopies(panel);
        return true;
    }
}
