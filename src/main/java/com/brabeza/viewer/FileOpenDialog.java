/*
 * Shows an open-file chooser that starts in the frame's current folder. The chooser's action
 * listener handles the choice; the value showOpenDialog returns is not used.
 */
package com.brabeza.viewer;

import javax.swing.JFileChooser;

/** The chooser of a project file to open; FileChooseAction opens the chosen one. */
class FileOpenDialog {
    final SPVFrame frame;

    FileOpenDialog(SPVFrame frame) {
        this.frame = frame;
    }

    void open() {
        JFileChooser chooser = new JFileChooser(SPVFrame.currentFilePath);
        chooser.addActionListener(new FileChooseAction(this));
        chooser.showOpenDialog(frame);
    }
}
