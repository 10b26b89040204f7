/*
 * Holds a resource's id, name, group and assignment count, all fixed at construction, and lets
 * search hits point at it through RowValue.
 */
package com.brabeza;

/** A resource of the document: its unique id, name, group and the number of tasks it is assigned to. */
public class RecordValue implements RowValue {
    private final Integer id;
    private final String name;
    /**
     * Package-visible with no getter; ResourceParser reads it directly to match a group.
     */
    final String group;
    private final int count;

    public RecordValue(Integer id, String name, String group, int count) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.count = count;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
