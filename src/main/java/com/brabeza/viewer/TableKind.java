/*
 * Names each table of the details page, so that TableSelectionListener can route its clicks to the
 * right DetailsPanel handler.
 */
package com.brabeza.viewer;

/** The tables of the details page. */
public enum TableKind {
    TABLE_RESOURCES, TABLE_PREDECESSORS, TABLE_CRITICAL_PREDECESSORS, TABLE_SUCCESSORS
}
