/*
 * The single instance writes the chosen entities into the vector that ViewerSettings.getHistory
 * returns, so every holder of that vector sees the change. When the caller passes that same
 * vector, the copy is skipped, since clearing it first would also empty the source.
 */
package com.brabeza.viewer;

import java.util.Vector;

import com.brabeza.Entity;

/** Holds the entities chosen in the selection dialog: the print options' list (ViewerSettings' history). */
class SelectionManager {
	static int flag;
	private static final SelectionManager instance = new SelectionManager();

	static SelectionManager getInstance() {
		return instance;
	}

	/** Makes the entities the chosen ones; the dialog applies each change at once, and for good on OK (final). */
	void applySelection(Vector<Entity> selection, boolean isFinal) {
		Vector<Entity> chosen = ViewerSettings.getInstance().getHistory();
		if (selection != chosen) {
			chosen.clear();
			chosen.addAll(selection);
		}
	}
}
