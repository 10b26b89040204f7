/*
 * A panel that leaves all of its painting to its ribbon owner; super.paintComponent is not called,
 * so no default background fill is done.
 */
package com.brabeza.viewer;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The shaded strip under the ribbon, painted by its owner. */
class GradientBarPanel extends JPanel {
    private final RibbonPanel2 owner;

    GradientBarPanel(RibbonPanel2 owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintGradientBar(g);
    }
}
