/*
 * Pairs a layout with a date; both stay null until the package-private set stores them together,
 * and the getters only read them back.
 */
package com.brabeza.viewer;

import java.util.Date;

/** What the usage chart's scale panel shows: its layout once a document is counted, and the chart's last day. */
public class PageModel {
	private PageLayout page;
	private Date date;

	void set(PageLayout page, Date date) {
		this.page = page;
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public PageLayout getPage() {
		return page;
	}
}
