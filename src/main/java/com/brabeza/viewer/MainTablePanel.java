package com.brabeza.viewer;

/** The task-table page, whose filter bar the ribbon's filter group mirrors. */
public interface MainTablePanel extends RibbonItem {
    FilterPanel getFilterPanel();
}
