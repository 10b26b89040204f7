/*
 * An action whose label is the given name and whose click calls DetailsPanel's static
 * selectPrimaryEntry.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The details page's previous button: shows the task before. */
class PrimaryAction extends AbstractAction {
    PrimaryAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DetailsPanel.selectPrimaryEntry();
    }
}
