/*
 * The kinds of value a task column can hold, which decide how Account converts it.
 */
package com.brabeza;

/** What kind of value a column holds; KEY is the number that names the row (the ID column). */
public enum ColumnKind {
    TEXT, NUMBER, DATE, DURATION, FLAG, RESOURCES, LINK, KEY
}
