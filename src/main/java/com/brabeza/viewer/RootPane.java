/*
 * Builds the main window's root pane: it turns off the native frame decorations and draws a grey
 * border ResizeHandler.EDGE pixels thick.
 */
package com.brabeza.viewer;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/** The root of the main window, which draws its own title bar: no system frame, a thin edge to resize by. */
class RootPane extends JRootPane {
    RootPane(JFrame frame) {
        frame.setUndecorated(true);
        setBorder(BorderFactory.createLineBorder(new java.awt.Color(177, 181, 186), ResizeHandler.EDGE));
    }
}
