/*
 * Forwards mouse enter, exit and click on a MenuButton to its static dispatch methods, passing the
 * button and the event. Presses, releases and drags keep MouseAdapter's empty defaults.
 */
package com.brabeza.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuButtonMouseListener extends MouseAdapter {
    private final MenuButton button;

    MenuButtonMouseListener(MenuButton button) {
        this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        MenuButton.dispatchHoverStart(button, evt);
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        MenuButton.dispatchHoverEnd(button, evt);
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        MenuButton.dispatchClick(button, evt);
    }
}
