/*
 * Three notifications: a new primary entry with its related entries, a new record list, and the
 * deepest outline level.
 */
package com.brabeza.spv;

import java.util.List;

import com.brabeza.Account;
import com.brabeza.RecordValue;

/** Told when the selected entries, the records or the deepest outline level change. */
public interface SelectionListener {
    void onSelectionChanged(Account primary, List<Account> related);

    void onItemsChanged(List<RecordValue> items);

    void setMaxLevel(int maxLevel);
}
