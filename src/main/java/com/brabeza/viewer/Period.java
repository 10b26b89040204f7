/*
 * PeriodComboListener turns a list index into a constant through values(), so the constants must
 * stay in the list's order.
 */
package com.brabeza.viewer;

/**
 * The length of the period the timeline page shows, in the order of its period list. The page's filter bars have no
 * items for an hour: HOUR takes their quarter items, the only ones made for this page alone.
 */
public enum Period {
	DAY, WEEK, MONTH, HOUR, YEAR
}
