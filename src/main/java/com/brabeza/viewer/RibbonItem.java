/*
 * Every page supplies a kind and a view; loading, exporting and handing over a detail are optional
 * and default to doing nothing or returning null.
 */
package com.brabeza.viewer;

import javax.swing.JComponent;

import com.brabeza.DetailView;
import com.brabeza.Filter;

/** A page shown in the main window's content area. */
public interface RibbonItem {
    int getKind();

    JComponent getView();

    /** Shows the document; the task table page loads its own way. */
    default void load(Filter document) throws OutOfMemoryError, Exception {
    }

    /** Writes the page's table to a file in a format (0 formatted, 1 plain text); pages without a table write none. */
    default void exportData(int type) {
    }

    /** What the page hands to the details page; pages without a task of their own hand nothing. */
    default DetailView getDetail() {
        return null;
    }
}
