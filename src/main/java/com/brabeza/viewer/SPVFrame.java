package com.brabeza.viewer;

import javax.swing.JFrame;

/** The base of the program's main window. */
public class SPVFrame extends JFrame {
    /** How many of the program's dialogs are open. */
    public static int dialogCount;
}
