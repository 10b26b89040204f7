/*
 * Passes a newly selected paper name to the setup panel's static callSelectMedia.
 */
package com.brabeza.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A paper size chosen in the setup panel. */
class MediaSelectionListener implements ItemListener {
    private final PrintSetupPanel panel;

    MediaSelectionListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box fires DESELECTED for the old item and SELECTED for the new one; only
        // SELECTED is handled, so each change selects once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PrintSetupPanel.callSelectMedia(panel, (String) e.getItem());
        }
    }
}
