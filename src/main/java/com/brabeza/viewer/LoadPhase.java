/*
 * Four constants, with NONE declared last after the three loading tables.
 */
package com.brabeza.viewer;

/** Which of the timeline page's tables is loading: its place is the table's tab; NONE when none is. */
public enum LoadPhase {
	STARTING, ENDING, IN_PROGRESS, NONE
}
