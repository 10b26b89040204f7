/*
 * Handles actions from a JFileChooser. On approve it stores the selected file's absolute path in
 * SPVFrame.currentFilePath, lets the owner's frame resolve that path and then opens the file. When
 * the resolved path is null, it instead schedules a ReloadTask on SPVFrame.reloadTimer to run 100
 * ms later. Every other command is ignored.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooseAction extends AbstractAction {
    final FileOpenDialog owner;

    FileChooseAction(FileOpenDialog owner_) {
        owner = owner_;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
            // The event source must be the JFileChooser itself, or the cast fails.
            SPVFrame.currentFilePath = ((JFileChooser)e.getSource()).getSelectedFile().getAbsolutePath();
            SPVFrame.currentFilePath = owner.frame.resolveFilePath(SPVFrame.currentFilePath);
            if (SPVFrame.currentFilePath == null) {
                SPVFrame.reloadTimer.schedule(new ReloadTask(owner.frame), 100);
                if (!TextUtil.shortCircuit) {
                    return;
                }
            }
            owner.frame.openFile();
        }
    }

    private static final String acceptedCommand;

    // unmasks the string constant
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? '(' : (index % 5 == 1 ? '\u001e' : (index % 5 == 2 ? 22 : (index % 5 == 3 ? 'i' : 'Q')))));
            index++;
        } while (index < chars.length);
        acceptedCommand = new String(chars).intern();
    }
}
