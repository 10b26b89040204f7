/*
 * A String combo box whose items are fixed by the array passed when it is built.
 */
package com.brabeza.viewer;

import javax.swing.JComboBox;

/** The setup panel's paper sizes. */
class MediaComboBox extends JComboBox<String> {
    MediaComboBox(PrintSetupPanel panel, String[] items, Void unused) {
        super(items);
    }
}
