/*
 * Maps each OsType by its ordinal to a number that picks the URL opener; Windows Vista and Windows
 * 7 share 2.
 */
package com.brabeza.spv;

import com.brabeza.viewer.OsType;

/** Which URL opener serves each operating system: 1-2 Windows, 3 Mac, 4-5 the others. */
class LocaleMapping {
    /**
     * Sized from OsType so that each constant has a slot; any constant not set below stays 0.
     */
    static final int[] licenseTypeMap = new int[OsType.values().length];

    static {
        licenseTypeMap[OsType.Windows.ordinal()] = 1;
        licenseTypeMap[OsType.WindowsVista.ordinal()] = 2;
        licenseTypeMap[OsType.Windows7.ordinal()] = 2;
        licenseTypeMap[OsType.Mac.ordinal()] = 3;
        licenseTypeMap[OsType.Linux.ordinal()] = 4;
        licenseTypeMap[OsType.Other.ordinal()] = 5;
    }
}
