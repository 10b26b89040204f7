/*
 * Delegates to DateRanges with the THIS_YEAR period; nothing here fixes the year.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks in progress this year, taken from the day the filter is tested. */
public class ThisYearRange {
    public static LinkedList<FilterCriterion> create() {
        return DateRanges.create(DateRanges.Period.THIS_YEAR);
    }
}
