/*
 * Immutable description of one query table column. alignment holds a SwingConstants value such as
 * LEFT or RIGHT, as DataTableModel sets it.
 */
package com.brabeza.viewer;

/** A column of a query table: its place in the model, its identifier (the name of its field) and its alignment. */
public class ColumnInfo {
    public final int modelIndex;
    public final Object identifier;
    public final int alignment;

    ColumnInfo(int modelIndex, Object identifier, int alignment) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
        this.alignment = alignment;
    }
}
