/*
 * Delegates to DateRanges with the TODAY period; nothing here fixes the day.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks in progress today, taken from the day the filter is tested. */
public class TodayRange {
    public static LinkedList<FilterCriterion> create() {
        return DateRanges.create(DateRanges.Period.TODAY);
    }
}
