/*
 * The two kinds a task row can hold: milestone or ordinary task.
 */
package com.brabeza;

/** The kind of a task row (column 226). */
public enum TaskType {
    MILESTONE, TASK
}
