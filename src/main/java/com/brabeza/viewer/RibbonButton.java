package com.brabeza.viewer;

import javax.swing.JButton;

/** A flat button of the ribbon and of its popups. */
public class RibbonButton extends JButton {
}
