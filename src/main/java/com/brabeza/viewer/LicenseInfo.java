/*
 * Maps the os.name system property to an OsType by lowercase prefix and substring tests.
 */
package com.brabeza.viewer;

import java.util.Locale;

/** Detects the operating system the program runs on. */
public class LicenseInfo {

    public OsType getOsType() {
        // A missing property gives an empty name and so Other; the root locale keeps the
        // lowercasing the same in every language.
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            // Vista is tested before Windows 7, and any other Windows name falls back to plain
            // Windows.
            if (name.contains("vista")) {
                return OsType.WindowsVista;
            }
            return name.contains("windows 7") ? OsType.Windows7 : OsType.Windows;
        }
        if (name.startsWith("mac")) {
            return OsType.Mac;
        }
        return name.contains("linux") ? OsType.Linux : OsType.Other;
    }

    public OsType getLicenseType() {
        return getOsType();
    }
}
