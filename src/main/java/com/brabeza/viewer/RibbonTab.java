package com.brabeza.viewer;

import com.brabeza.spv.FilterToolBar;

/** A page with a task table that a filter bar filters. */
public interface RibbonTab {
    /** Shows the rows the filter bar's filter keeps (all of them first, if clear). */
    void refresh(boolean clear, FilterToolBar filterBar);
}
