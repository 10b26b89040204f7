/*
 * Holds one static text shared across the program, empty at start; setText replaces it, and
 * getText returns the last one set.
 */
package com.brabeza.viewer;

/** The status line's text: the note that goes with the progress entry being made. */
public class StatusBar {
    private static String text = "";

    public static String getText() {
        return text;
    }

    public static void setText(String text) {
        StatusBar.text = text;
    }
}
