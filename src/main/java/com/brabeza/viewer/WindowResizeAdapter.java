/*
 * On each resize of the frame, revalidates its root pane so Swing lays out the whole window again
 * at the new size; the layout work is queued rather than done inside this call.
 */
package com.brabeza.viewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/** Fits the ribbon's groups to the window's new width (groups that do not fit collapse into their buttons). */
class WindowResizeAdapter extends ComponentAdapter {
    private final JFrame frame;

    WindowResizeAdapter(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        frame.getRootPane().revalidate();
    }
}
