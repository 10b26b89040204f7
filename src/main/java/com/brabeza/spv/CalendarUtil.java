/*
 * Two static helpers for the date filter's calendar arithmetic.
 */
package com.brabeza.spv;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Calendar arithmetic of the date filter. */
class CalendarUtil {
    /** Sets the time to the start of the day, and the day to the first of the month if asked. */
    static void truncate(GregorianCalendar calendar, boolean toMonthStart) {
        // Changes the calendar in place, setting year, month and day again with hour, minute and
        // second at zero.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                toMonthStart ? 1 : calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The quarter (1 to 4) of a Calendar month (0 to 11). */
    static int getQuarter(int month) {
        // Integer division groups months 0-2, 3-5, 6-8 and 9-11; month 11 gives 11 / 3 + 1 = 4.
        return month / 3 + 1;
    }
}
