/*
 * A timer task that lowers a window's opacity by 0.1 each run and, once that would reach zero or
 * the platform refuses translucency, stops itself and disposes the window.
 */
package com.brabeza.viewer;

import java.util.TimerTask;

import javax.swing.JWindow;

/** Fades a popup window out step by step, then closes it. */
class PopupFadeTask extends TimerTask {
    private final JWindow window;

    PopupFadeTask(JWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            // From full opacity this takes about ten runs before closing.
            float opacity = window.getOpacity() - 0.1f;
            if (opacity > 0) {
                window.setOpacity(opacity);
                return;
            }
        } catch (RuntimeException e) {
            // no translucent windows here: close at once
        }
        // cancel keeps the timer from running this task again after the window is gone.
        cancel();
        window.dispose();
    }
}
