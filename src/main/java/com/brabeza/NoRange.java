/*
 * Returns a new one-criterion list that matches tasks whose start column (2) holds no value.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks without a start date. */
public class NoRange {
    public static LinkedList<FilterCriterion> create() {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        criteria.add(new FilterCriterion(2, Comparison.IS_EMPTY, null, null, true));
        return criteria;
    }
}
