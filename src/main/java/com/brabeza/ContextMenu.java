package com.brabeza;

import javax.swing.JPopupMenu;

/** A page's popup menu. */
public class ContextMenu extends JPopupMenu {
}
