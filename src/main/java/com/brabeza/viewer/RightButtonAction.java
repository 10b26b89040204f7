/*
 * Reloads its TablePanel from SPVFrame's project document, read at each click, so it follows the
 * last file opened, or gets null after closeFile.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** TablePanel's right button: reads the open document's records again. */
class RightButtonAction implements ActionListener {
    private final TablePanel owner;

    RightButtonAction(TablePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.showRecord(SPVFrame.getProjectDocument());
    }
}
