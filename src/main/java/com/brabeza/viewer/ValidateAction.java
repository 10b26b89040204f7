/*
 * Swing action that, when fired, passes the localized string for a fixed key to
 * SystemInfo.validate; it ignores the event and is built without a name or icon. It holds the
 * MenuActions it was created with.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.SystemInfo;

class ValidateAction extends AbstractAction
{
    final MenuActions target;

    ValidateAction(MenuActions menuActions)
    {
        super();
        target = menuActions;
    }

    /**
     * Decoded once at class load; the localized lookup happens on each action, so it uses the
     * localization current at that moment.
     */
    private static final String localizedKey = decode("");

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do
        {
            int key;
            // Keys cycle through 44, 58, 66, 54 and 76 by character position.
            switch (index % 5)
            {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        SystemInfo.validate(TextUtil.getLocalizedString(localizedKey));
    }
}
