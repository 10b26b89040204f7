/*
 * Paints its text turned a quarter turn anticlockwise and centred in the label.
 */
package com.brabeza.viewer;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/** The title of the dark strip beside the content, written upwards. */
class HeaderTitleLabel extends JLabel {
    HeaderTitleLabel(RibbonPanel2 owner) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.rotate(-Math.PI / 2);
        g2d.setFont(getFont());
        g2d.setColor(getForeground());
        int width = g2d.getFontMetrics().stringWidth(getText());
        // After the rotation, negative x runs up the label. With a height of 200 and a text width
        // of 80, x is -140, so the text runs from 140 up to 60, centred on 100.
        g2d.drawString(getText(), -(getHeight() + width) / 2, (getWidth() + g2d.getFontMetrics().getAscent()) / 2 - 2);
        g2d.dispose();
    }
}
