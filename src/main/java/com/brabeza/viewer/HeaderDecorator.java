/*
 * Lets a ribbon header move the frame. attach registers this one object for both press and drag
 * events, mousePressed stores the grab point inside the header, and each drag places the frame so
 * that the point stays under the pointer. Clicks go to the ribbon's own click handler.
 */
package com.brabeza.viewer;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Makes the ribbon's title bar act as the window's: drag to move, double-click to maximise or restore. */
class HeaderDecorator extends MouseAdapter {
    private final JFrameRibbonTest frame;
    private Point grab;

    HeaderDecorator(JFrameRibbonTest frame) {
        this.frame = frame;
    }

    void attach(JComponent header) {
        header.addMouseListener(this);
        header.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        grab = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag before any press, or any drag while the frame is maximised, is ignored. With a
        // grab at 30,10 and the pointer at 500,200 on screen, the frame moves to 470,190.
        if (grab != null && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0) {
            Point at = e.getLocationOnScreen();
            frame.setLocation(at.x - grab.x, at.y - grab.y);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JFrameRibbonTest.ribbon.onMouseClicked(e);
    }
}
