/*
 * Pages implement this so callers can read the assignment a page has chosen and pass it a new
 * task.
 */
package com.brabeza.viewer;

import com.brabeza.Account;
import com.brabeza.ResourceAssignment;

/** A page that selects within a task: the assignment it has selected, and the task it is told of. */
public interface SelectionAware {
    ResourceAssignment getSelection();

    void onActivityChanged(Account account);
}
