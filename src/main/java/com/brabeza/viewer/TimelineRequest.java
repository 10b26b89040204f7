/*
 * An immutable pair of a date and the Period around it that the timeline page should show.
 */
package com.brabeza.viewer;

import java.util.Date;

/** What the timeline page shows: the period around a date. */
public class TimelineRequest {
	public final Date date;
	public final Period period;

	public TimelineRequest(Date date, Period period) {
		this.date = date;
		this.period = period;
	}
}
