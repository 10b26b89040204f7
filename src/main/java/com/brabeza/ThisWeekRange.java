/*
 * Delegates to DateRanges with the THIS_WEEK period; nothing here fixes the week.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks in progress this week, taken from the day the filter is tested. */
public class ThisWeekRange {
    public static LinkedList<FilterCriterion> create() {
        return DateRanges.create(DateRanges.Period.THIS_WEEK);
    }
}
