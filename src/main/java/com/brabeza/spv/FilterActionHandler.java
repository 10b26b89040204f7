/*
 * Holds the filter bar that its actions act on, fixed at construction.
 */
package com.brabeza.spv;

/** Kept by a filter bar for its actions. */
class FilterActionHandler {
    final FilterToolBar toolBar;

    FilterActionHandler(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
