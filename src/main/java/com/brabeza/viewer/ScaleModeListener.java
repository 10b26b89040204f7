/*
 * One listener serves both radios and tells them apart by source. percentButton runs
 * PrintSetupPanel's scale step, and any other source runs its fit step, both through static
 * callers.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's percent and fit radios. */
class ScaleModeListener implements ActionListener {
    private final PrintSetupPanel panel;

    ScaleModeListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.percentButton) {
            PrintSetupPanel.callApplyScale(panel);
        } else {
            PrintSetupPanel.callApplyFitOptions(panel);
        }
    }
}
