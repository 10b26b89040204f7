/*
 * Calls PrintPreviewPanel.renderPagesFor on a worker thread and, back on the event thread, stores
 * the image in the panel, clears its dirty flag and repaints it.
 */
package com.brabeza.viewer;

import java.awt.image.BufferedImage;

import javax.swing.SwingWorker;

/** Renders all pages of the preview off screen, then shows the image. */
class PreviewRenderWorker extends SwingWorker<BufferedImage, Void> {
    private final PrintPreviewPanel panel;

    PreviewRenderWorker(PrintPreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    protected BufferedImage doInBackground() {
        return PrintPreviewPanel.renderPagesFor(panel);
    }

    @Override
    protected void done() {
        try {
            // A cancelled render leaves the old image and the dirty flag as they were.
            if (!isCancelled()) {
                panel.cachedImage = get();
                panel.dirty = false;
                panel.repaint();
            }
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
    }
}
