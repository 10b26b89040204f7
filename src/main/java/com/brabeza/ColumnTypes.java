/*
 * Builds, once at class load, a fixed table of 230 column types. The put and numbered calls set
 * which MPXJ task field each index reads. Every index left unset gets a type with no field, so get
 * never returns null inside the range. Each type's kind is derived from its field in the
 * constructor. That kind drives Account's value conversion, the filter tests and clickability.
 */
package com.brabeza;

import org.mpxj.DataType;
import org.mpxj.TaskField;

/** What each of the 230 task columns holds: the task field it is read from, and its kind. */
public class ColumnTypes {
    public static final int COUNT = 230;
    /**
     * Indexed by column number; an index outside 0 to 229 throws ArrayIndexOutOfBoundsException in
     * get.
     */
    private static final ColumnTypes[] TYPES = new ColumnTypes[COUNT];

    final TaskField field;
    private final ColumnKind kind;

    static {
        // Columns 0 to 11 in order, so ID is 0, UNIQUE_ID is 10 and MILESTONE is 11.
        put(0, "ID", "NAME", "START", "FINISH", "DURATION", "PERCENT_COMPLETE", "RESOURCE_NAMES", "SUMMARY",
                "OUTLINE_LEVEL", "PREDECESSORS", "UNIQUE_ID", "MILESTONE");
        put(13, "BASELINE_DURATION", "BASELINE_FINISH");
        put(17, "BASELINE_START");
        put(20, "ACTUAL_DURATION", "ACTUAL_FINISH", "ACTUAL_START");
        put(60, "EFFORT_DRIVEN", "ESTIMATED");
        put(94, "ROLLUP", "HIDE_BAR", "MARKED");
        put(130, "EARLY_FINISH", "EARLY_START");
        put(139, "ACTIVE");
        // Fills 180 to 191. Index 190 is left with no field and becomes the indicator column that
        // Filter never hides.
        put(180, "STATUS", "UNIQUE_ID", "WBS", "WORK", "NOTES", "HYPERLINK", "HYPERLINK_ADDRESS",
                "HYPERLINK_SUBADDRESS", "SUCCESSORS", "EXTERNAL_TASK", null, "CRITICAL");
        // numbered lays out START1 to START10 at 39 to 48. The ranges below (62–71, 74–93, 98–117,
        // 140–149, 150–179) do not overlap the put calls above.
        numbered(39, "START", 10);
        numbered(62, "FINISH", 10);
        numbered(74, "FLAG", 20);
        numbered(98, "NUMBER", 20);
        numbered(140, "DATE", 10);
        numbered(150, "TEXT", 30);
        // Any index still unset gets a type with no field and kind TEXT.
        for (int col = 0; col < COUNT; col++) {
            if (TYPES[col] == null) {
                TYPES[col] = new ColumnTypes(null);
            }
        }
    }

    private static void put(int first, String... fields) {
        for (String name : fields) {
            // Fills consecutive indexes from first; a null name leaves that index without a field.
            // An unknown name makes TaskField.valueOf throw, which fails class initialisation.
            TYPES[first++] = new ColumnTypes(name == null ? null : TaskField.valueOf(name));
        }
    }

    private static void numbered(int first, String prefix, int count) {
        for (int i = 1; i <= count; i++) {
            // For example numbered(98, "NUMBER", 20) puts NUMBER1 at 98 and NUMBER20 at 117.
            put(first + i - 1, prefix + i);
        }
    }

    private ColumnTypes(TaskField field) {
        this.field = field;
        DataType type = field == null ? null : field.getDataType();
        // The tests run in order, so ID is KEY before its numeric type is checked. UNIQUE_ID is
        // not ID and becomes NUMBER.
        if (field == TaskField.ID) {
            kind = ColumnKind.KEY;
        } else if (field == TaskField.RESOURCE_NAMES) {
            kind = ColumnKind.RESOURCES;
        } else if (field != null && field.name().startsWith("HYPERLINK")) {
            kind = ColumnKind.LINK;
        } else if (type == DataType.DATE) {
            kind = ColumnKind.DATE;
        } else if (type == DataType.DURATION || type == DataType.WORK) {
            // WORK fields also count as DURATION, though Account builds column 183 itself.
            kind = ColumnKind.DURATION;
        } else if (type == DataType.BOOLEAN) {
            kind = ColumnKind.FLAG;
        } else if (type == DataType.NUMERIC || type == DataType.INTEGER || type == DataType.SHORT
                || type == DataType.PERCENTAGE) {
            kind = ColumnKind.NUMBER;
        } else {
            kind = ColumnKind.TEXT;
        }
    }

    public static ColumnTypes get(int col) {
        return TYPES[col];
    }

    public ColumnKind getKind() {
        return kind;
    }

    /** The name of the column: the name of its task field, blank for a column without one. */
    public String getName() {
        // The name is the MPXJ field's own name; columns without a field give an empty string, not
        // null.
        return field == null ? "" : field.getName();
    }

    /** Whether a click on a cell of this kind leads somewhere (the task's details, a day, the resources, a link). */
    public static boolean isClickable(ColumnKind kind) {
        return kind == ColumnKind.KEY || kind == ColumnKind.DATE || kind == ColumnKind.RESOURCES || kind == ColumnKind.LINK;
    }
}
