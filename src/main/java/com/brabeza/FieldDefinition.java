/*
 * Holds the display name a project gives a task column.
 */
package com.brabeza;

/** A task column as the project names it. */
public class FieldDefinition {
    private final String name;

    FieldDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
