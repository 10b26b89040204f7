/*
 * Wraps a single name in one criterion that matches tasks whose resource column (6) includes it,
 * in a new list each call.
 */
package com.brabeza;

import java.util.LinkedList;

/** Tasks assigned to the resource a filter item names. */
public class ParseFallback {
    public static LinkedList<FilterCriterion> parse(String name) {
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        criteria.add(new FilterCriterion(6, Comparison.INCLUDES, name, null, true));
        return criteria;
    }
}
