package com.brabeza.viewer;

import javax.swing.JComponent;

/** A page shown in the main window's content area. */
public interface RibbonItem {
    int getKind();

    JComponent getView();
}
