/*
 * One shared instance, reached through getInstance, holds the options: landscape and automatic
 * refresh at start, and an empty list of entities.
 */
package com.brabeza.viewer;

import java.util.Vector;

import com.brabeza.Entity;

/** The print options of the quick-options bar: orientation, automatic refresh and the chosen entities. */
public class ViewerSettings {
    private static final ViewerSettings instance = new ViewerSettings();
    private PageOrientation orientation = PageOrientation.LANDSCAPE;
    private boolean autoRefresh = true;
    private final Vector<Entity> history = new Vector<Entity>();

    public static ViewerSettings getInstance() {
        return instance;
    }

    public void setOrientation(PageOrientation orientation, boolean refresh) {
        this.orientation = orientation;
    }

    public PageOrientation getOrientation() {
        return orientation;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Returns the list itself, not a copy, so every caller adds to and sees the same entries;
     * Vector locks each single call.
     */
    public Vector<Entity> getHistory() {
        return history;
    }
}
