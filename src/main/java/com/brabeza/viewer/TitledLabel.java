/*
 * Pins a label's preferred, minimum and maximum sizes to one value, so layouts neither stretch nor
 * shrink it; the second constructor also sets text and font.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/** A label of a fixed size: a title, or a value beside its caption. */
public class TitledLabel extends JLabel {
    public TitledLabel(int width, int height) {
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    public TitledLabel(String text, Dimension size, Font font) {
        this(size.width, size.height);
        setText(text);
        setFont(font);
    }
}
