package com.brabeza.viewer;

import java.util.Date;

/** What the timeline page shows: the period of a unit around a date. */
public class DateSelection {
	public final Date date;
	public final DateUnit unit;

	public DateSelection(Date date, DateUnit unit) {
		this.date = date;
		this.unit = unit;
	}
}
