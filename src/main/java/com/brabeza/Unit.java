/*
 * Six units, largest first; getInstance maps a list position straight to the constant at it.
 */
package com.brabeza;

/** The unit of a duration or an amount of work. */
public enum Unit {
    YEARS, MONTHS, WEEKS, DAYS, HOURS, MINUTES;

    /** The unit at a place of the entry form's unit list. */
    public static Unit getInstance(int index) {
        return values()[index];
    }
}
