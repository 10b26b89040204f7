/*
 * Delegates to DateRanges with the YESTERDAY period; nothing here fixes the day.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks in progress yesterday, taken from the day the filter is tested. */
public class YesterdayRange {
    public static LinkedList<FilterCriterion> create() {
        return DateRanges.create(DateRanges.Period.YESTERDAY);
    }
}
