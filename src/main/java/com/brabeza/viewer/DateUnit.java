package com.brabeza.viewer;

/** The length of the period the timeline page shows. */
public enum DateUnit {
	DAY
}
