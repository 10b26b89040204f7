/*
 * Builds the start and finish criteria for a date period by handing on to DateRanges.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** The periods around now (day, week, month, quarter, year): tasks in progress within them. */
public class DateRangeFactory {
    /**
     * Fixed dates give fixed bounds; unlike a Period, they do not move with the day the test runs.
     */
    public static LinkedList<FilterCriterion> create(Date start, Date end) {
        return DateRanges.create(start, end);
    }
}
