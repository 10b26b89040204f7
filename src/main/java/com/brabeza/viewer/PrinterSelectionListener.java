/*
 * A change of selection fires both a deselect and a select event; only the select is acted on,
 * passing the new index to PrintSetupPanel's static callSelectPrinter.
 */
package com.brabeza.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** A printer chosen in the setup panel. */
class PrinterSelectionListener implements ItemListener {
    private final PrintSetupPanel panel;

    PrinterSelectionListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PrintSetupPanel.callSelectPrinter(panel, ((JComboBox) e.getSource()).getSelectedIndex());
        }
    }
}
