package com.brabeza.viewer;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.UIManager;

import com.brabeza.Filter;

/** The base of the program's main window. */
public class SPVFrame extends JFrame {
    /** How many of the program's dialogs are open. */
    public static int dialogCount;
    /** The main window, once it is made. */
    public static SPVFrame instance;
    /** The program's home folder, where its data, images and settings live. */
    public static String startupArg = "";
    /** The open project document, or null. */
    public static Filter projectDocument;

    public SPVFrame() {
        instance = this;
    }

    public static String getStartupArg() {
        return startupArg;
    }

    public static Filter getProjectDocument() {
        return projectDocument;
    }

    public static String getLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    /** The program's main window is the ribbon window. */
    public static boolean isRibbonMode() {
        return true;
    }

    public static void beginBusy() {
        if (instance != null) {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endBusy(boolean repaint) {
        if (instance != null) {
            instance.setCursor(Cursor.getDefaultCursor());
            if (repaint) {
                instance.repaint();
            }
        }
    }
}
