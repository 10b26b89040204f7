/*
 * Stand-in for com.sun.awt.AWTUtilities, a private JDK 6u10-8 class that current JDKs no longer have.
 * It keeps only the call MenuButton makes and hands it on to java.awt.Window.setOpacity.
 */
package com.sun.awt;

import java.awt.Window;

public class AWTUtilities {
    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }
}
