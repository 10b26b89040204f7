/*
 * Callback interface with a single method taking the task whose records changed.
 */
package com.brabeza.viewer;

import com.brabeza.Account;

/** Told when the records of a task change. */
public interface RecordListener {
    void onRecordsChanged(Account entry);
}
