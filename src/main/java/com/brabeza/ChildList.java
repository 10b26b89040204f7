/*
 * Column 9's value: the predecessor rows of a task, wrapped as links.
 */
package com.brabeza;

import java.util.List;

/** The entries a task is linked to (column 9: its predecessors). */
public class ChildList {
    private final List<ChildLink> links;

    public ChildList(List<ChildLink> links) {
        this.links = links;
    }

    public List<ChildLink> getLinks() {
        return links;
    }
}
