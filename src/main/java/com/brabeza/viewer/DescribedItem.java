/*
 * A file filter that sets ExtensionFilter's extensions to the single entry strings[0] and reports
 * the localized text of strings[1] as its description.
 */
package com.brabeza.viewer;

public class DescribedItem extends ExtensionFilter {

    public DescribedItem() {
        extensions = new String[]{strings[0]};
    }

    @Override
    public String getDescription() {
        return TextUtil.getLocalizedString(strings[1]);
    }

    /**
     * The static block fills this array when the class loads, before any constructor runs, so both
     * indexes are present.
     */
    private static final String[] strings;

    // unmasks the string constants
    static {
        String[] decoded = new String[2];
        for (int n = 0; n < decoded.length; n++) {
            char[] chars = "".toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? '$' : (index % 5 == 1 ? '\b' : (index % 5 == 2 ? 'R' : (index % 5 == 3 ? ']' : '9')))));
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
