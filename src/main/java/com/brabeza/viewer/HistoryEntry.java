/*
 * A fixed record of one link, made once and never changed.
 */
package com.brabeza.viewer;

/** A link of a page: its target and where its text lies in the document. */
public class HistoryEntry {
	/**
	 * Null when the anchor has no href, as LinkScanner builds it.
	 */
	private final String description;
	/**
	 * Character offsets into the document; LinkNavigator treats start as included and end as
	 * excluded.
	 */
	final int start;
	final int end;

	HistoryEntry(String description, int start, int end) {
		this.description = description;
		this.start = start;
		this.end = end;
	}

	public String getDescription() {
		return description;
	}
}
