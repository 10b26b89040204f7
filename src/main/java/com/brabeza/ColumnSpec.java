package com.brabeza;

/** A column of the task table: its index among the 230 columns, alignment and width. */
public class ColumnSpec {
    private final int index;
    private final Alignment alignment;
    private final int width;

    public ColumnSpec(int index, Alignment alignment, int width) {
        this.index = index;
        this.alignment = alignment;
        this.width = width;
    }

    public int getIndex() {
        return index;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return ColumnTypes.get(index).getName();
    }
}
