/*
 * A menu action that passes the localized text for its stored command name to SystemInfo.validate
 * each time it fires.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.SystemInfo;

class ExecuteCommandAction extends AbstractAction {

	final MenuActions owner;
	private static final String commandName = decode("");

	ExecuteCommandAction(MenuActions owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The localized lookup runs on every invocation, so it uses whatever TextUtil returns at
		// click time, not at class load.
		SystemInfo.validate(TextUtil.getLocalizedString(commandName));
	}

	// Strings are stored XOR-masked; this restores them.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 23;
				break;
			default:
				mask = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
