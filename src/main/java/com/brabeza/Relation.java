/*
 * Holds a link's name and active flag, both set once in the constructor and only read afterwards.
 */
package com.brabeza;

/** A document or address a task links to; active when its task is active. */
public class Relation {
    private final String name;
    private final boolean active;

    public Relation(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
