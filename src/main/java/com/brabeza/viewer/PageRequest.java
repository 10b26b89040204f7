/*
 * Bundles what one results page needs into a holder whose fields never change: the rows, the view
 * mode, the sort column and the page number.
 */
package com.brabeza.viewer;

import java.util.Vector;

import com.brabeza.ResultRow;

/** What the search results page shows: the hits, the view mode, the column tab and the page (from 1). */
public class PageRequest {
	private final Vector<ResultRow> results;
	private final int viewMode;
	private final int sortColumn;
	private final int page;

	/**
	 * Defaults the page to 1.
	 */
	public PageRequest(Vector<ResultRow> results, int viewMode, int sortColumn) {
		this(results, viewMode, sortColumn, 1);
	}

	public PageRequest(Vector<ResultRow> results, int viewMode, int sortColumn, int page) {
		// Keeps the caller's vector itself, so later changes to it show through getResults.
		this.results = results;
		this.viewMode = viewMode;
		this.sortColumn = sortColumn;
		this.page = page;
	}

	public Vector<ResultRow> getResults() {
		return results;
	}

	public int getViewMode() {
		return viewMode;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public int getPage() {
		return page;
	}
}
