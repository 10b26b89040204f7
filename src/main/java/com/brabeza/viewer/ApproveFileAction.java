/*
 * Handles the open dialog's file chooser events. On approval it stores the chosen file's absolute
 * path in the shared static SPVFrame.pendingFilePath, then lets the owning frame resolve that
 * path. Any other command resets the pending path to an empty string.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ApproveFileAction extends AbstractAction {

	final FileOpenDialog owner;

	private final static String commandName = decode("");

	ApproveFileAction(FileOpenDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
			SPVFrame.pendingFilePath = ((JFileChooser) e.getSource())
					.getSelectedFile().getAbsolutePath();

			// The frame may rewrite or reject the raw path. A null result schedules a ReloadTask
			// for the frame 100 ms later on the shared reloadTimer.
			SPVFrame.pendingFilePath = owner.frame
					.resolveFilePath(SPVFrame.pendingFilePath);
			if (SPVFrame.pendingFilePath == null) {
				SPVFrame.reloadTimer.schedule(new ReloadTask(owner.frame),
						100L);
			}
			// When TextUtil.shortCircuit is set, approval also falls through and the pending path
			// is reset.
			if (!TextUtil.shortCircuit) {
				return;
			}
		}
		SPVFrame.pendingFilePath = "";
	}

	// Strings are stored XOR-masked; this restores them.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 37;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
