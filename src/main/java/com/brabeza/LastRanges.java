/*
 * Builds the two criteria for a task lying wholly inside a chosen range and returns them in a new
 * list.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Tasks that lie wholly within a chosen range: they start on or after its start and finish by its end. */
public class LastRanges {
    public static LinkedList<FilterCriterion> create(Date start, Date end) {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        // The start column (2) must be at or after start, then the finish column (3) at or before
        // end.
        criteria.add(new FilterCriterion(2, Comparison.GREATER_OR_EQUAL, start, null, true));
        criteria.add(new FilterCriterion(3, Comparison.LESS_OR_EQUAL, end, null, true));
        return criteria;
    }
}
