/*
 * When the popup window loses focus, starts its fade, takes the popup panel out of popup mode and
 * has the ribbon lay itself out again.
 */
package com.brabeza.viewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Timer;

import javax.swing.JWindow;

/** Closes a MenuButton's popup window when it loses the focus, and gives its panel back to the ribbon. */
public class PopupFocusHandler extends FocusAdapter {
    private final MenuButton button;
    private final JWindow window;

    PopupFocusHandler(MenuButton button, JWindow window) {
        this.button = button;
        this.window = window;
    }

    @Override
    public void focusLost(FocusEvent evt) {
        // A daemon timer, so a pending fade never keeps the JVM alive; the task runs at once and
        // then every 5 ms until it cancels itself.
        new Timer(true).schedule(new PopupFadeTask(window), 0, 5);
        button.getPopupPanel().setPopupMode(false);
        // A button no longer in a container has nothing to revalidate.
        if (button.getParent() != null) {
            button.getParent().revalidate();
        }
    }
}
