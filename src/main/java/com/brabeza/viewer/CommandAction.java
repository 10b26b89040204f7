/*
 * When the action fires it builds a command string from SystemInfo's locale documents path plus
 * the decoded suffix, space-encodes it when SystemInfo's platform flag is nonzero, then passes it
 * to SystemInfo.validate.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.SystemInfo;

class CommandAction extends AbstractAction {
	final MenuActions owner;

	CommandAction(MenuActions owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String cmd = SystemInfo.buildLocaleDocumentsPath()
				+ CommandAction.commandSuffix;

		if (SystemInfo.getPlatformFlag() != 0) {
			cmd = SystemInfo.encodeSpaces(cmd);
		}

		SystemInfo.validate(cmd);
	}

	private static final String commandSuffix = decode("");

	// strings are stored xor-encoded
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its index modulo 5, so index 0 uses 4 and
		// index 6 uses 48; the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
