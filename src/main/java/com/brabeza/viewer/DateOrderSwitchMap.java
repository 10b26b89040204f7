/*
 * Maps a zero-based place to a one-based case: index 0 gives 1 and index 2 gives 3.
 */
package com.brabeza.viewer;

/** The case of a switch on the order of day, month and year, by the order's place: DMY 1, MDY 2, YMD 3. */
class DateOrderSwitchMap {
	static final int[] ordinalMap = { 1, 2, 3 };
}
