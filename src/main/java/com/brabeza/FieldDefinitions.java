/*
 * Looks up the project's custom field for a column's task field and returns its alias as the
 * column name.
 */
package com.brabeza;

import org.mpxj.CustomField;
import org.mpxj.CustomFieldContainer;

/** The names a project gives its task columns: the aliases of its custom fields. */
public class FieldDefinitions {
    private final CustomFieldContainer fields;

    FieldDefinitions(CustomFieldContainer fields) {
        this.fields = fields;
    }

    /** The column's definition where the project names it, else null. */
    public FieldDefinition getField(int col) {
        // Columns without a task field, or without a custom field entry, give null, as do custom
        // fields with no alias.
        CustomField field = ColumnTypes.get(col).field == null ? null : fields.get(ColumnTypes.get(col).field);
        return field == null || field.getAlias() == null ? null : new FieldDefinition(field.getAlias());
    }
}
