/*
 * Returns the JVM's working directory with a trailing separator, ready for a file name to be
 * appended.
 */
package com.brabeza.viewer;

import java.io.File;

/** Finds the program's home folder, where its data, images and settings live: the folder it is started in. */
class Configurator {
    String build() {
        return System.getProperty("user.dir") + File.separator;
    }
}
