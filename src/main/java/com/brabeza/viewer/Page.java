package com.brabeza.viewer;

/** The page shown in the main window's content area; in the page history, with the filter it showed. */
public class Page {
    private final RibbonItem item;
    private MessageDialog filter;

    public Page(RibbonItem item) {
        this.item = item;
    }

    /** A page of the history: the item, the filter it showed, and the filter's name. */
    public Page(RibbonItem item, MessageDialog filter, String name) {
        this(item);
        this.filter = filter;
    }

    public RibbonItem getActiveItem() {
        return item;
    }

    public MessageDialog getFilter() {
        return filter;
    }
}
