/*
 * Runs on a timer thread and only schedules a new FileOpenDialog for the frame on the event
 * thread, where Swing work belongs.
 */
package com.brabeza.viewer;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/** Asks for a project file again: at a start without one, and after a chosen file could not be used. */
class ReloadTask extends TimerTask {
    private final SPVFrame frame;

    ReloadTask(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> new FileOpenDialog(frame).open());
    }
}
