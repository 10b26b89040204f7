package com.brabeza.viewer;

/** The page shown in the main window's content area. */
public class Page {
    private final RibbonItem item;

    public Page(RibbonItem item) {
        this.item = item;
    }

    public RibbonItem getActiveItem() {
        return item;
    }
}
