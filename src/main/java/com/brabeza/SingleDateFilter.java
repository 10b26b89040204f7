/*
 * Turns any moment into the whole local day that contains it and hands that span to DateRanges.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/** Tasks in progress on a chosen day. */
public class SingleDateFilter {
    public static LinkedList<FilterCriterion> create(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date start = day.getTime();
        day.add(Calendar.DAY_OF_YEAR, 1);
        // Next midnight minus one millisecond, so a date at 14:30 gives 00:00:00.000 to
        // 23:59:59.999 of that day.
        day.add(Calendar.MILLISECOND, -1);
        return DateRanges.create(start, day.getTime());
    }
}
