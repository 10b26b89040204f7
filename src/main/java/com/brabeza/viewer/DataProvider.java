/*
 * setSpan replaces the time scale, which starts at the first day, and the end date together;
 * before any call both getters return null.
 */
package com.brabeza.viewer;

import java.util.Date;

/** The days the usage chart's bars span, and its grid: view mode 0 draws a line a week. */
public class DataProvider {
	public int viewMode;
	private TimeScale timeScale;
	private Date endDate;

	void setSpan(Date first, Date end) {
		timeScale = new TimeScale(first);
		endDate = end;
	}

	public Date getEndDate() {
		return endDate;
	}

	public TimeScale getTimeScale() {
		return timeScale;
	}
}
