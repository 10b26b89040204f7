/*
 * An immutable value: the id, icon type and note are fixed at construction and only read back
 * through the getters; AnnotationsUtils stores these by task id.
 */
package com.brabeza.spv.data.shadowData;

/** A user's note on a task, kept beside the schedule: its icon type and text. */
public class Annotation {
    private final long id;
    private final String type;
    private final String note;

    public Annotation(long id, String type, String note) {
        this.id = id;
        this.type = type;
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNote() {
        return note;
    }
}
