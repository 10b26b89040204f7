/*
 * The fields array alone fixes the column order. The static block derives the titles from it once
 * at class load, and a ColumnSpec built for an index reads its title, width and kind from the same
 * position.
 */
package com.brabeza.viewer;

import org.mpxj.DataType;
import org.mpxj.ResourceField;

/** A column of the records table: the resource field it shows, its place in the model, width, title and kind (0 text, 1 date, 2 number). */
public class ColumnSpec {
    static boolean skipFlag;
    /** The resource fields of the records table's columns, in model order. */
    static final ResourceField[] fields = { ResourceField.ID, ResourceField.NAME, ResourceField.INITIALS, ResourceField.GROUP,
            ResourceField.MAX_UNITS, ResourceField.START, ResourceField.FINISH, ResourceField.WORK, ResourceField.COST,
            ResourceField.EMAIL_ADDRESS };
    /** The columns' titles: the names of their fields. */
    static final String[] columnNames = new String[fields.length];

    static {
        for (int i = 0; i < fields.length; i++) {
            columnNames[i] = fields[i].getName();
        }
    }

    public final int modelIndex;
    public final int width;
    public final String title;
    public final int type;

    ColumnSpec(int modelIndex) {
        this.modelIndex = modelIndex;
        // Column 1, the NAME field, is 200 wide; every other column is 90.
        width = modelIndex == 1 ? 200 : 90;
        title = columnNames[modelIndex];
        DataType kind = fields[modelIndex].getDataType();
        // Only DATE maps to 1; INTEGER, NUMERIC, UNITS and CURRENCY map to 2; every other data
        // type falls to 0.
        type = kind == DataType.DATE ? 1 : kind == DataType.INTEGER || kind == DataType.NUMERIC || kind == DataType.UNITS
                || kind == DataType.CURRENCY ? 2 : 0;
    }

    /** The key of a column: its field's name. */
    static String getColumnKey(int col) {
        // Uses the enum constant's name, such as MAX_UNITS, not the display name used for the
        // titles.
        return fields[col].name();
    }
}
