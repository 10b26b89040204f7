/*
 * One predecessor link in column 9, pointing at the linked row.
 */
package com.brabeza;

/** One link of a ChildList: the entry linked to. */
public class ChildLink {
    private final Account entry;

    public ChildLink(Account entry) {
        this.entry = entry;
    }

    public Account getEntry() {
        return entry;
    }
}
