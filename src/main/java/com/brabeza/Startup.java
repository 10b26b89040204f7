package com.brabeza;

/** Readies the document model before the main window is made. */
public class Startup {
    /** The model's one shared setting, the table font, is set later with the window's fonts: nothing to ready here. */
    public static void prepare() {
    }
}
