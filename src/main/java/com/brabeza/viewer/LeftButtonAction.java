/*
 * Calls reload on the table panel it was made for each time the left button fires.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** TablePanel's left button: shows its records anew. */
class LeftButtonAction implements ActionListener {
    private final TablePanel owner;

    LeftButtonAction(TablePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.reload();
    }
}
