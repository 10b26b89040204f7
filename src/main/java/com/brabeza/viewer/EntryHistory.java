/*
 * Keeps one shared list of clicked entries that only grows; a repeated entry is added again.
 */
package com.brabeza.viewer;

import java.util.LinkedList;

import com.brabeza.Account;

/** The entries whose names were clicked, the latest last. */
public class EntryHistory {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final EntryHistory instance = new EntryHistory();
	private final LinkedList<Account> entries = new LinkedList<Account>();

	public static EntryHistory getInstance() {
		return instance;
	}

	public void add(Account entry) {
		entries.add(entry);
	}
}
