/*
 * Builds a single BETWEEN criterion from start to end on the column given as mode.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Tasks whose start (mode 2, the start column) or finish (mode 3, the finish column) falls within a period. */
public class RelativeRanges {
    public static LinkedList<FilterCriterion> create(int mode, Date start, Date end) {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        // mode goes straight in as the column, so only 2 or 3 fit the class's stated meaning.
        criteria.add(new FilterCriterion(mode, Comparison.BETWEEN, start, end, true));
        return criteria;
    }
}
