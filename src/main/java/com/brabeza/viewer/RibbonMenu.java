package com.brabeza.viewer;

/** Marks a page kind; the main window enables the ribbon's controls by it. */
public interface RibbonMenu {
}
