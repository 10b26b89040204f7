package com.brabeza;

/** The unit of a duration or an amount of work. */
public enum Unit {
    YEARS, MONTHS, WEEKS, DAYS, HOURS, MINUTES
}
