/*
 * Carries one search hit from SearchEngine to its caller: what was hit, the column or date pair
 * hit, and the term list shared by all hits of a search.
 */
package com.brabeza;

import java.util.Vector;

/** One search hit: the task or resource, the columns hit (the first leads), and the terms searched. */
public class ResultRow {
    private final RowValue value;
    private final int[] columns;
    private final Vector<Object> terms;

    public ResultRow(RowValue value, int[] columns, Vector<Object> terms) {
        this.value = value;
        // Stored as given; a date pair's array is the same one held in SearchEngine's table.
        this.columns = columns;
        this.terms = terms;
    }

    public RowValue getValue() {
        return value;
    }

    public int[] getColumns() {
        return columns;
    }

    public Vector<Object> getTerms() {
        return terms;
    }
}
