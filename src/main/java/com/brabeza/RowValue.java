package com.brabeza;

/** What a search hit points at: a task row (Account) or a resource (RecordValue). */
public interface RowValue {
}
