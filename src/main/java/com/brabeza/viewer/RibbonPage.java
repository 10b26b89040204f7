/*
 * Three operations a page with a selectable table offers: select every cell, copy the selection,
 * and supply its context menu.
 */
package com.brabeza.viewer;

import com.brabeza.ContextMenu;

/** A page whose table's cells can be selected and copied. */
public interface RibbonPage {
    void selectAll();

    void copySelection();

    ContextMenu getPopupMenu();
}
