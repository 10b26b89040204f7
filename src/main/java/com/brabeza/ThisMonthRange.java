/*
 * Delegates to DateRanges with the THIS_MONTH period; nothing here fixes the month.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks in progress this month, taken from the day the filter is tested. */
public class ThisMonthRange {
    public static LinkedList<FilterCriterion> create() {
        return DateRanges.create(DateRanges.Period.THIS_MONTH);
    }
}
