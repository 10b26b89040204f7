package com.brabeza;

/** What kind of value a column holds. */
public enum ColumnKind {
    TEXT, NUMBER, DATE, DURATION, FLAG, RESOURCES, LINK
}
