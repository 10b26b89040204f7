/*
 * Static fields, so any class can set or read them without an instance.
 */
package com.brabeza.viewer;

/** Run-time switches read across the program; both are off unless set. */
public class RuntimeFlags {
    public static boolean enabled;
    public static boolean fallback;
}
