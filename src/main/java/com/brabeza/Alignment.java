/*
 * Maps each column alignment to its Swing constant for the cell renderer.
 */
package com.brabeza;

import javax.swing.SwingConstants;

/** The alignment of a column's cells. */
public enum Alignment {
    LEFT(SwingConstants.LEFT), RIGHT(SwingConstants.RIGHT);

    /**
     * The SwingConstants value handed to Swing components.
     */
    private final int swingAlignment;

    Alignment(int swingAlignment) {
        this.swingAlignment = swingAlignment;
    }

    public int getSwingAlignment() {
        return swingAlignment;
    }
}
