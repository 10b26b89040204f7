/*
 * Copies the preview check box's state into the shared settings on every click.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The setup panel's preview check box. */
class PreviewToggleListener implements ActionListener {
    private final PrintSetupPanel panel;

    PreviewToggleListener(PrintSetupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.settings.setPreviewEnabled(panel.previewCheck.isSelected());
    }
}
