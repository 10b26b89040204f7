/*
 * A panel whose painting is all handed to its menu button's paintHover; no default background fill
 * is done.
 */
package com.brabeza.viewer;

import java.awt.Graphics;

import javax.swing.JPanel;

/** A MenuButton's face, lit while the mouse is over it. */
class HoverPanel extends JPanel {
    private final MenuButton button;

    HoverPanel(MenuButton button) {
        this.button = button;
    }

    @Override
    protected void paintComponent(Graphics g) {
        button.paintHover(g);
    }
}
