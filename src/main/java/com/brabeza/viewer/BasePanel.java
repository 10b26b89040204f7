/*
 * Links a panel with the button that pops it up, in both directions at once, so the button's
 * getPopupPanel returns this panel. The popup mode flag and the focus handler are plain holders
 * that callers set and read.
 */
package com.brabeza.viewer;

import javax.swing.JPanel;

/** A panel that can pop up under a MenuButton: a collapsed ribbon group, or a File or Edit popup. */
public class BasePanel extends JPanel {
    /** Obfuscation counter, 0 in a normal run. */
    public static int debugLevel;
    /** The button that pops this panel up. */
    public BasePanel menuButton;
    private BasePanel popupPanel;
    private boolean popupMode;
    private PopupFocusHandler popupHandler;

    public void setMenuButton(MenuButton button) {
        // A later call with another button repoints menuButton, but the earlier button's
        // popupPanel still refers to this panel.
        menuButton = button;
        ((BasePanel) button).popupPanel = this;
    }

    /** The panel this button pops up. */
    public BasePanel getPopupPanel() {
        return popupPanel;
    }

    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }

    public boolean isPopupMode() {
        return popupMode;
    }

    public void setPopupHandler(PopupFocusHandler handler) {
        popupHandler = handler;
    }

    /** The handler that closes the popup showing this panel. */
    public PopupFocusHandler getPopupHandler() {
        return popupHandler;
    }
}
