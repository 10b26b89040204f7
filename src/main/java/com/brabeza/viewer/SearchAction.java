/*
 * Runs a search over the open project document using the menu's search field text and selected
 * scope, then opens page 7 with the results when any are found. It logs the same info message when
 * no document is open, when the search finds nothing, or after navigating when
 * TextUtil.shortCircuit is set.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction
{
    final SPVFrame frame;
    private static final String message = decode("");

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do
        {
            int key;
            // Keys cycle through 73, 52, 28, 22 and 86 by character position.
            switch (index % 5)
            {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    SearchAction(SPVFrame powerViewFrame, String name, Icon icon)
    {
        super(name, icon);
        this.frame = powerViewFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {

        // Returns before beginBusy, so there is no busy state to end here.
        if (null == SPVFrame.projectDocument)
        {
            Logger2.info(message);
            return;
        }

        SPVFrame.beginBusy();
        String searchValue = SPVFrame.getMenuActions().searchTextField.getText();

        // Empty text skips the search, but busy state is still ended below.
        if (searchValue.length() > 0)
        {
            String amendText = searchValue;
            // Commas and double quotes turn into spaces before trimming, so "a,b" in quotes
            // becomes a b.
            amendText = amendText.replace(',', ' ');
            amendText = amendText.replace('"', ' ');
            amendText = amendText.trim();

            int searchContext = SPVFrame.getMenuActions().searchScope.getSelectedIndex();
            // The engine is fetched from the document on each search and kept in the static
            // SPVFrame.searchEngine.
            SPVFrame.searchEngine = SPVFrame.projectDocument.getSearchEngine();

            String currentDateFormat = Settings.dateOrder().getValue();

            // The date order setting is parsed and passed so the engine can read dates in the
            // search text.
            Vector data = SPVFrame.searchEngine.search(amendText, searchContext, DateFormats.parseDateOrder(currentDateFormat), SPVFrame.projectDocument);

            if (data.size() != 0)
            {
                SPVFrame.navigateTo(7, new PageRequest(data, 0, -1));

                if (TextUtil.shortCircuit)
                {
                    Logger2.info(message);
                }
            }
            else
            {
                Logger2.info(message);
            }
        }

        SPVFrame.endBusyWithCursor();
    }
}
