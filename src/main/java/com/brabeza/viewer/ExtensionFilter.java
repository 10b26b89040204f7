package com.brabeza.viewer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter that accepts folders and the files with one of its extensions. */
public abstract class ExtensionFilter extends FileFilter {
    protected String[] extensions = new String[0];

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
