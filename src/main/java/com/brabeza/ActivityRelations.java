/*
 * Holds the relations and notes that Account.getRelations builds for one task; the list is kept as
 * given, not copied.
 */
package com.brabeza;

import java.util.List;

/** A task's linked documents (hyperlink, subproject file) and its notes. */
public class ActivityRelations {
    private final List<Relation> items;
    private final String notes;

    public ActivityRelations(List<Relation> items, String notes) {
        this.items = items;
        this.notes = notes;
    }

    public List<Relation> getItems() {
        return items;
    }

    /**
     * The number of linked documents: zero, one or two.
     */
    public int getCount() {
        return items.size();
    }

    public String getNotes() {
        return notes;
    }
}
