/*
 * A page record whose ribbon item is fixed at construction. The filter and the detail stay null
 * unless the matching constructor sets them.
 */
package com.brabeza.viewer;

import com.brabeza.DetailView;

/** The page shown in the main window's content area; in the page history, with the filter it showed. */
public class Page {
    private final RibbonItem item;
    private MessageDialog filter;
    private DetailView detail;

    public Page(RibbonItem item) {
        this.item = item;
    }

    /** A page of the history: the item, the filter it showed, and the filter's name. */
    public Page(RibbonItem item, MessageDialog filter, String name) {
        this(item);
        this.filter = filter;
    }

    /** A page of the history with the task that the details page showed over it. */
    public Page(RibbonItem item, MessageDialog filter, DetailView detail) {
        this(item);
        this.filter = filter;
        // Chaining to the one-argument constructor keeps the item final. The filter and the detail
        // are then set once, and neither has a setter.
        this.detail = detail;
    }

    public DetailView getDetail() {
        return detail;
    }

    public RibbonItem getActiveItem() {
        return item;
    }

    public MessageDialog getFilter() {
        return filter;
    }
}
