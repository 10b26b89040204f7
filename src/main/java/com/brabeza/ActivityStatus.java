/*
 * A task's progress from its percent complete, derived in Account column 180.
 */
package com.brabeza;

/** The progress of a task (column 180), from its percent complete. */
public enum ActivityStatus {
    NOT_STARTED, STARTED, COMPLETED
}
