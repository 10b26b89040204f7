/*
 * A named Swing action: the name given becomes the label of a button built on it, and every use
 * calls the static DetailsPanel.selectSecondaryEntry.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The details page's next button: shows the task after. */
class SecondaryAction extends AbstractAction {
    SecondaryAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DetailsPanel.selectSecondaryEntry();
    }
}
