/*
 * Lists the given printer names as its items.
 */
package com.brabeza.viewer;

import javax.swing.JComboBox;

/** The setup panel's printers. */
class PrinterComboBox extends JComboBox<String> {
    PrinterComboBox(PrintSetupPanel panel, String[] items, Void unused) {
        super(items);
    }
}
