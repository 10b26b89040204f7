/*
 * One constant per pair of tables; the details page shows the pair that the current constant
 * names.
 */
package com.brabeza.viewer;

/** Which two tables the details page shows: resources and predecessors, resources and critical predecessors, or predecessors and successors. */
public enum ViewMode {
    RESOURCE_PREDECESSOR, RESOURCE_CRITICAL_PREDECESSOR, SUCCESSOR_PREDECESSOR
}
