/*
 * One shared registry, made when the class loads, that only collects listeners in the order they
 * were added, duplicates included.
 */
package com.brabeza.spv;

import java.util.ArrayList;
import java.util.List;

/** The listeners of the program's events. */
class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    private final List<Object> listeners = new ArrayList<Object>();

    static ListenerRegistry getInstance() {
        return instance;
    }

    void addListener(Object listener) {
        listeners.add(listener);
    }
}
