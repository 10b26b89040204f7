/*
 * Shows DetailsPanel's popup on the platform's popup trigger.
 */
package com.brabeza.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the details page's menu of the task's linked documents from its notes. */
class NotesMouseListener extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            DetailsPanel.showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Release is checked too, because some platforms report the popup trigger on press and
        // others on release.
        mousePressed(e);
    }
}
