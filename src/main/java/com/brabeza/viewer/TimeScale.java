/*
 * Maps a date to 40 pixels per 86,400,000 ms day from the start: 36 hours after the start gives
 * 60, and earlier dates give a negative x.
 */
package com.brabeza.viewer;

import java.util.Date;

/** The usage chart's time axis: 40 pixels a day from its first day. */
public class TimeScale {
	private final Date start;

	TimeScale(Date start) {
		this.start = start;
	}

	public float toX(Date date) {
		return (date.getTime() - start.getTime()) / 86400000F * 40;
	}
}
