/*
 * Holds one width fixed at construction; widthAt hands it back as a float whatever date it is
 * asked about.
 */
package com.brabeza.viewer;

import java.util.Date;

/** The layout of the usage chart's scale panel: as wide as its label box and legend need, on any day. */
public class PageLayout {
	private final int width;

	PageLayout(int width) {
		this.width = width;
	}

	public float widthAt(Date date) {
		return width;
	}
}
