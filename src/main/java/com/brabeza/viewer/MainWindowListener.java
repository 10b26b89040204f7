/*
 * Invalidates the window's preview panel on every resize so the preview is fitted again. It holds
 * the window only to reach that panel through MainWindow's static getter.
 */
package com.brabeza.viewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fits the preview again when its window is resized. */
class MainWindowListener extends ComponentAdapter {
    private final MainWindow window;

    MainWindowListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        MainWindow.getPreviewPanel(window).invalidatePreview();
    }
}
