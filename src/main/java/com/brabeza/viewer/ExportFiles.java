/*
 * Runs an export in two steps. export shows a save dialog, stores the chosen file in a static
 * field and calls the page back with the chosen format's index. The page then calls
 * openOutputStream to get a stream on that file. The stored file stays set afterwards, so a later
 * openOutputStream call without a new choice opens the same file again.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFileChooser;

/** The file an export goes to: the user chooses it, and its format, in a save dialog. */
class ExportFiles {
    /**
     * Shared between the two calls and set only when the user approves the dialog.
     */
    private static File chosen;

    /** Asks for a file and a format (the dialog's first file type is the formatted one, the second plain text) and has the page write it. */
    static void export(RibbonItem page) {
        if (page == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // With the all-files filter turned off, the selected filter is always one of the two
        // formats, so indexOf below gives 0 or 1.
        chooser.setAcceptAllFileFilterUsed(false);
        ExtensionFilter[] formats = { new Format(), new Format() };
        for (ExtensionFilter format : formats) {
            chooser.addChoosableFileFilter(format);
        }
        chooser.setFileFilter(formats[0]);
        if (chooser.showSaveDialog(SPVFrame.instance) == JFileChooser.APPROVE_OPTION) {
            chosen = chooser.getSelectedFile();
            // The filters are matched by identity, so two formats that look the same still get the
            // indexes 0 and 1.
            page.exportData(Arrays.asList(formats).indexOf(chooser.getFileFilter()));
        }
    }

    /** The chosen file, opened for writing; null where none was chosen or it can't be written. */
    static FileOutputStream openOutputStream(int type) {
        try {
            // Opening an existing file this way empties it before anything is written.
            return chosen == null ? null : new FileOutputStream(chosen);
        } catch (IOException e) {
            // The failure is shown to the user and null is returned, so callers must check for
            // null.
            Logger2.showError(e.toString());
            return null;
        }
    }

    /** An export format: its name and extension are hidden strings, blank here; the dialog tells the two apart by place. */
    private static class Format extends ExtensionFilter {
        @Override
        public String getDescription() {
            return "";
        }
    }
}
