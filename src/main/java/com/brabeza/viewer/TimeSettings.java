/*
 * Always answers midnight, 0:00:00, as the time of day for each day on the axis.
 */
package com.brabeza.viewer;

/** The time of day a day's bar stands at on the usage chart's axis: the start of the day. */
public class TimeSettings {
	public int getHour() {
		return 0;
	}

	public int getMinute() {
		return 0;
	}

	public int getSecond() {
		return 0;
	}
}
