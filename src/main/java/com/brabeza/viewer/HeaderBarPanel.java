/*
 * A panel whose painting is all done by its ribbon owner's paintHeader; no default background fill
 * is done.
 */
package com.brabeza.viewer;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The ribbon's title bar, painted by its owner. */
class HeaderBarPanel extends JPanel {
    private final RibbonPanel2 owner;

    HeaderBarPanel(RibbonPanel2 owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintHeader(g);
    }
}
