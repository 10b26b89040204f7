/*
 * Six constants; several Windows versions have their own values besides plain Windows.
 */
package com.brabeza.viewer;

/** The operating systems the program tells apart. */
public enum OsType {
    Windows, WindowsVista, Windows7, Mac, Linux, Other
}
