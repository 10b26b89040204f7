/*
 * Stores one filter as plain state that the filter bar and the page history pass around. The list
 * constructor keeps copies of the bar's values and chosen indexes. The name-and-text constructor
 * leaves both lists null, which isCleared reports. After construction only the text can change,
 * apart from replacing both lists together through setValues.
 */
package com.brabeza.viewer;

import java.util.ArrayList;

/**
 * A filter of the task table: its name and text, and the filter bar's state (one filter string and one chosen
 * item per column, read-only, unmatched). A filter made from a name and a text alone (a view of the menu)
 * clears the filter bar. Whether the filter was unmatched is known again from its values.
 */
public class MessageDialog {
	private final String name;
	private String text = "";
	private ArrayList<String> values;
	private ArrayList<Integer> selectedIndexes;
	private boolean readOnly;
	private ArrayList<Integer> ids;
	private String pattern;

	public MessageDialog(String name, ArrayList<String> values, ArrayList<Integer> selectedIndexes, boolean readOnly, boolean unmatched) {
		this.name = name;
		// setValues copies both lists, so passing null for either one throws NullPointerException.
		setValues(values, selectedIndexes);
		this.readOnly = readOnly;
	}

	public MessageDialog(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Keeps copies: the filter bar goes on changing its own lists. */
	public void setValues(ArrayList<String> values, ArrayList<Integer> selectedIndexes) {
		// getValues and getSelectedIndexes return these stored lists themselves, so a caller that
		// edits them changes this filter.
		this.values = new ArrayList<String>(values);
		this.selectedIndexes = new ArrayList<Integer>(selectedIndexes);
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public ArrayList<Integer> getSelectedIndexes() {
		return selectedIndexes;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isCleared() {
		// True exactly when the name-and-text constructor was used, since setValues never stores
		// null.
		return values == null;
	}

	public boolean hasIds() {
		return ids != null;
	}

	public ArrayList<Integer> getIds() {
		return ids;
	}

	public boolean hasPattern() {
		return pattern != null;
	}

	public String getPattern() {
		return pattern;
	}
}
