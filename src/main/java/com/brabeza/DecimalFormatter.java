/*
 * Formats numbers with a pattern and chosen decimal and grouping characters.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** Numbers in a pattern with the given decimal and grouping separators. */
public class DecimalFormatter {
    private final DecimalFormat format;

    public DecimalFormatter(String pattern, char decimal, char grouping) {
        // The symbols start from the default locale; only the two separators are replaced, so
        // other symbols such as minus stay local.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimal);
        symbols.setGroupingSeparator(grouping);
        format = new DecimalFormat(pattern, symbols);
    }

    public String format(Double value) {
        return format.format(value);
    }
}
