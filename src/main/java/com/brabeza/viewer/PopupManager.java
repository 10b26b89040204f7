package com.brabeza.viewer;

/** The popup under the ribbon's second group's third button; nothing in this part of the program fills it. */
public class PopupManager extends BasePanel {
}
