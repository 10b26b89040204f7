/*
 * Builds the pair of criteria that keeps tasks overlapping a period: the start (column 2) no later
 * than the period's end, and the finish (column 3) no earlier than its start. Operands may be
 * fixed dates, or Periods whose bounds FilterCriterion works out again on each test. A saved
 * filter on THIS_WEEK therefore follows the calendar.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/** Tasks in progress within a period: they start before its end and finish after its start. */
public class DateRanges {

    /** A period taken from the day a filter is tested, not from the day it was made. */
    public enum Period {
        TODAY(Calendar.DAY_OF_YEAR, 0), YESTERDAY(Calendar.DAY_OF_YEAR, -1), THIS_WEEK(Calendar.WEEK_OF_YEAR, 0),
        THIS_MONTH(Calendar.MONTH, 0), THIS_YEAR(Calendar.YEAR, 0);

        /**
         * The Calendar field the period spans, and how many of that unit it is shifted from now.
         */
        private final int unit;
        private final int offset;

        Period(int unit, int offset) {
            this.unit = unit;
            this.offset = offset;
        }

        /** The first or the last moment of the period as of now. */
        Date bound(boolean end, int firstDayOfWeek) {
            Calendar day = Calendar.getInstance();
            // The shift comes first, so YESTERDAY moves back one day before its bounds are cut.
            day.add(unit, offset);
            // The time of day is cleared to midnight, keeping year, month and day.
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            if (unit == Calendar.WEEK_OF_YEAR) {
                // Steps back to the week's first day: a Wednesday (4) with Monday (2) first goes
                // back (4 - 2 + 7) % 7 = 2 days. The + 7 keeps the remainder non-negative when the
                // first day is later in the Calendar numbering.
                day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
            } else if (unit == Calendar.MONTH) {
                day.set(Calendar.DAY_OF_MONTH, 1);
            } else if (unit == Calendar.YEAR) {
                day.set(Calendar.DAY_OF_YEAR, 1);
            }
            // The end bound is one unit after the start minus one millisecond, so TODAY ends at
            // 23:59:59.999 and a month ends on its last day.
            if (end) {
                day.add(unit, 1);
                day.add(Calendar.MILLISECOND, -1);
            }
            return day.getTime();
        }
    }

    /** Tasks in progress at some time from start to end; start and end are dates or Periods. */
    public static LinkedList<FilterCriterion> create(Object start, Object end) {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        // LESS_OR_EQUAL takes a Period's end bound, and GREATER_OR_EQUAL its start bound. Both
        // criteria are joined by and; the first one's flag is ignored by Filter.matches.
        criteria.add(new FilterCriterion(2, Comparison.LESS_OR_EQUAL, end, null, true));
        criteria.add(new FilterCriterion(3, Comparison.GREATER_OR_EQUAL, start, null, true));
        return criteria;
    }

    static LinkedList<FilterCriterion> create(Period period) {
        // The same period serves as both ends, giving tasks that run at any time within it.
        return create(period, period);
    }
}
