/*
 * The ordinal order must match the bar's combo boxes and filter strings.
 */
package com.brabeza.spv;

/** The filter bar's columns, in the order of its combo boxes and filter strings. */
public enum FilterColumn {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
