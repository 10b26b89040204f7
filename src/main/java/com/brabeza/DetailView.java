/*
 * Bundles the project to step through and the selected task for the details page.
 */
package com.brabeza;

import com.brabeza.viewer.Project;

/** What the details page is opened with: the tasks it steps through, and the task to show. */
public class DetailView {
    /**
     * The project the page steps through.
     */
    public final Project project;
    public final Account selection;

    public DetailView(Project project, Account selection) {
        this.project = project;
        this.selection = selection;
    }
}
