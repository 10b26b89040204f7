/*
 * Every slider change, each step of a drag included, reapplies the scale through the same static
 * call the percent radio uses.
 */
package com.brabeza.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The setup panel's percent slider. */
class ScaleSliderListener implements ChangeListener {
    private final PrintSetupPanel panel;

    ScaleSliderListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        PrintSetupPanel.callApplyScale(panel);
    }
}
