/*
 * A JPanel tied to its TablePanel only by construction.
 */
package com.brabeza.viewer;

import javax.swing.JPanel;

/** The toolbar of TablePanel, which holds its buttons. */
public class ToolbarPanel extends JPanel {
    public ToolbarPanel(TablePanel owner) {
    }
}
