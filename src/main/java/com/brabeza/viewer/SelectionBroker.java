/*
 * One shared instance collects SelectionProvider objects in the order they register. Registering
 * the same provider twice lists it twice, and nothing here removes one.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.List;

/** Keeps the lists of entries that have a selection (one per table). */
public class SelectionBroker {
	private static final SelectionBroker instance = new SelectionBroker();
	private final List<SelectionProvider> providers = new ArrayList<SelectionProvider>();

	public static SelectionBroker getInstance() {
		return instance;
	}

	public void register(SelectionProvider provider) {
		providers.add(provider);
	}
}
