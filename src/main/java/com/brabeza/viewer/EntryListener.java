/*
 * Callbacks for newly loaded child entries and for refreshed record values.
 */
package com.brabeza.viewer;

import java.util.List;

import com.brabeza.Account;
import com.brabeza.RecordValue;

/** Told when entries are loaded below an entry, and when the records (resources) change. */
public interface EntryListener {
	void insertAfter(Account parent, List<Account> newEntries);

	void onRecordsChanged(List<RecordValue> results);
}
