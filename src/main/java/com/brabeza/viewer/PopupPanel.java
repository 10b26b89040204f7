/*
 * Paints nothing of its own: the MenuButton it belongs to draws the frame into its graphics.
 */
package com.brabeza.viewer;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The frame of a MenuButton's popup window. */
class PopupPanel extends JPanel {
    private final MenuButton button;

    PopupPanel(MenuButton button) {
        this.button = button;
    }

    @Override
    protected void paintComponent(Graphics g) {
        button.paintFrame(g);
    }
}
