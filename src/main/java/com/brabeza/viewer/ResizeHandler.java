/*
 * Listens on the frame's root pane: moving within EDGE pixels of the right or bottom edge picks a
 * resize cursor, and dragging then resizes the frame in that direction, never below its minimum
 * size.
 */
package com.brabeza.viewer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/** Resizes the undecorated window by its right and bottom edges. */
class ResizeHandler extends MouseAdapter {
    static final int EDGE = 4;
    private final JFrame frame;
    /**
     * Kept from the last move, so a drag keeps its direction even after the pointer leaves the
     * edge band.
     */
    private int cursor;

    ResizeHandler(JFrame frame) {
        this.frame = frame;
        frame.getRootPane().addMouseListener(this);
        frame.getRootPane().addMouseMotionListener(this);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        boolean right = e.getX() >= frame.getRootPane().getWidth() - EDGE;
        boolean bottom = e.getY() >= frame.getRootPane().getHeight() - EDGE;
        cursor = right && bottom ? Cursor.SE_RESIZE_CURSOR : right ? Cursor.E_RESIZE_CURSOR
                : bottom ? Cursor.S_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR;
        frame.getRootPane().setCursor(Cursor.getPredefinedCursor(cursor));
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (cursor != Cursor.DEFAULT_CURSOR) {
            Dimension min = frame.getMinimumSize();
            // Event coordinates are relative to the root pane, so the pointer's x becomes the
            // width: with a 400 minimum, dragging to x 250 gives 400.
            int width = cursor == Cursor.S_RESIZE_CURSOR ? frame.getWidth() : Math.max(min.width, e.getX());
            int height = cursor == Cursor.E_RESIZE_CURSOR ? frame.getHeight() : Math.max(min.height, e.getY());
            frame.setSize(width, height);
            frame.validate();
        }
    }
}
