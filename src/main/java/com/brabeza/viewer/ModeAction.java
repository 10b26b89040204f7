/*
 * Toggles the status bar text between a note the user types and empty, then tells the form whether
 * a note is now set.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The entry form's confirm/clear button: confirm asks for the note that goes with the entry, clear drops it. */
class ModeAction extends AbstractAction {
    private final SpvEntryForm form;

    ModeAction(SpvEntryForm form, String name) {
        super(name);
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no text, it asks for a note; with text, the new note is empty. Cancelling the
        // prompt returns null, which is stored as empty.
        String note = StatusBar.getText().isEmpty() ? JOptionPane.showInputDialog(form, "") : "";
        StatusBar.setText(note == null ? "" : note);
        SpvEntryForm.setConfirmText(!StatusBar.getText().isEmpty());
    }
}
