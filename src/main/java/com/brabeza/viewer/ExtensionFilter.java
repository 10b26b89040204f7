/*
 * A file chooser filter driven by a list of extensions that subclasses fill in. Folders always
 * pass, so the user can still browse into them.
 */
package com.brabeza.viewer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter that accepts folders and the files with one of its extensions. */
public abstract class ExtensionFilter extends FileFilter {
    /**
     * Stored without the leading dot. Empty by default, so only folders get through.
     */
    protected String[] extensions = new String[0];

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || accepts(file.getName());
    }

    /** True if the file name ends in one of the extensions. */
    public boolean accepts(String fileName) {
        // Both sides are lowercased, so "Plan.XML" matches the extension "xml".
        String name = fileName.toLowerCase();
        for (String extension : extensions) {
            // The dot is added here, so "xml" does not match a name such as "myxml".
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** The first extension, with its dot: what a name gets that has none of them. */
    public String getExtension() {
        // Needs at least one extension to be set, or indexing the empty array throws.
        return "." + extensions[0];
    }
}
