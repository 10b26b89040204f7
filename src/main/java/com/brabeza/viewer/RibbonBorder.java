/*
 * Draws a line along each edge in its own colour and reserves gap plus one pixel on every side, so
 * content sits the gap inside the line.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** A one-pixel border in four colours (top, left, bottom, right), set off by a gap of the given width. */
public class RibbonBorder extends AbstractBorder {
    private final int gap;
    private final Color top;
    private final Color left;
    private final Color bottom;
    private final Color right;

    public RibbonBorder(int gap, Color top, Color left, Color bottom, Color right) {
        this.gap = gap;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    RibbonBorder(Component owner, int gap, Color top, Color left, Color bottom, Color right) {
        this(gap, top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(top);
        // Ends are at width - 1 and height - 1 since the last pixel lies inside the border's area;
        // corners are drawn twice and keep the later colour, so the top-left takes left,
        // bottom-left takes bottom and both right corners take right.
        g.drawLine(x, y, x + width - 1, y);
        g.setColor(left);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(bottom);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.setColor(right);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Gap 2 gives insets of 3 on each side.
        insets.set(gap + 1, gap + 1, gap + 1, gap + 1);
        return insets;
    }
}
