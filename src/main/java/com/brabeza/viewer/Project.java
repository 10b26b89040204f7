/*
 * Keeps the current task and, when a SelectionProvider is given, moves it through the provider's
 * rows; select also tells the provider so its table follows.
 */
package com.brabeza.viewer;

import com.brabeza.Account;

/**
 * The tasks the details page shows one at a time: the selected one, and the rows of a table it steps through with
 * previous and next (without a table there is no stepping).
 */
public class Project {
    private final SelectionProvider rows;
    private Account selection;

    public Project(SelectionProvider rows) {
        this.rows = rows;
    }

    public void setSelection(Account selection) {
        select(selection);
    }

    public Account getSelection() {
        return selection;
    }

    /**
     * The same task getSelection returns.
     */
    public Account getCurrentEntry() {
        return selection;
    }

    /** The task before the selected one, which becomes selected. */
    public Account selectPrevious() {
        // Takes whatever the provider reports as its previous item, without calling
        // onSelectionChanged back.
        selection = rows.previousItem();
        return selection;
    }

    /** The task after the selected one, which becomes selected. */
    public Account selectNext() {
        selection = rows.nextItem();
        return selection;
    }

    public boolean isNavigable() {
        // False without a provider or when the provider does not support selection.
        return rows != null && rows.supportsSelection();
    }

    /** Selects a task, in the table too. */
    public void select(Account account) {
        selection = account;
        // A Project built without a provider only keeps the task.
        if (rows != null) {
            rows.onSelectionChanged(account);
        }
    }
}
