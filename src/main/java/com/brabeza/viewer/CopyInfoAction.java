/*
 * Builds a text from a localized label, a constant, a second constant and the serial that
 * LicenseChecker derives from the config file located by SystemInfo, then passes that text to
 * SystemInfo.validate.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.SystemInfo;

class CopyInfoAction extends AbstractAction {
    final MenuActions owner;

    CopyInfoAction(MenuActions owner_) {
        owner = owner_;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StringBuffer b = new StringBuffer();
        b.append(TextUtil.getLocalizedString(strings[1])).append(strings[0]);
        // The serial is computed again on every action from whatever config file
        // SystemInfo.findConfigFile returns at that moment.
        String sn = LicenseChecker.serialFor(SystemInfo.findConfigFile());
        b.append(strings[2]).append(sn);
        SystemInfo.validate(b.toString());
    }

    private static final String[] strings;

    // unmasks the string constants
    static {
        String[] decoded = new String[3];
        for (int n = 0; n < decoded.length; n++) {
            char[] chars = "".toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 'p' : (index % 5 == 1 ? 'F' : (index % 5 == 2 ? 'P' : (index % 5 == 3 ? '_' : '|')))));
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
