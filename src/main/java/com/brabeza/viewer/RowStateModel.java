/*
 * Keeps per-row flags for a task table, keyed by row id. The entries map fixes the row order, and
 * parents links each child id to its parent's. getVisibleFlags and getRowColors return arrays in
 * that insertion order, so callers index them by table row. setState, selectAll and clearAll
 * change the filter set; toggle and setChecked change the expanded set.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.brabeza.Account;

/**
 * The state of each row of a task table, by the row's id, in the order the rows were added: whether the filter
 * keeps it, whether it is expanded (checked), its colour. A row shows when the filter keeps it and every row
 * above it in the outline is expanded. Expanded rows are exempt from the filter (enabled).
 */
public class RowStateModel {
	private final Map<Integer, Account> entries = new LinkedHashMap<Integer, Account>();
	private final Map<Integer, Integer> parents = new HashMap<Integer, Integer>();
	private final Set<Integer> filteredOut = new HashSet<Integer>();
	private final Set<Integer> expanded = new HashSet<Integer>();
	private final Map<Integer, Color> colors = new HashMap<Integer, Color>();

	public void add(Account entry) {
		add(entry, false);
	}

	/** Adds a row; a parent starts expanded. */
	public void add(Account entry, boolean isParent) {
		// putIfAbsent keeps the first entry for an id, so adding a duplicate changes nothing: a
		// row added again as a parent does not reset its expanded state or link its children.
		if (entries.putIfAbsent(entry.getId(), entry) == null && isParent) {
			expanded.add(entry.getId());
			// Only direct children are linked here; deeper levels are linked when each child is
			// itself added as a parent.
			for (Account child : entry.getChildren()) {
				parents.put(child.getId(), entry.getId());
			}
		}
	}

	public boolean[] getVisibleFlags() {
		boolean[] flags = new boolean[entries.size()];
		int row = 0;
		for (Integer id : entries.keySet()) {
			boolean shown = !filteredOut.contains(id);
			// Walks up the parent chain. Example: with C under B under A, C shows only if the
			// filter keeps it and both B and A are expanded. A row with no parent link depends on
			// the filter alone.
			for (Integer up = parents.get(id); shown && up != null; up = parents.get(up)) {
				shown = expanded.contains(up);
			}
			flags[row++] = shown;
		}
		return flags;
	}

	public Color[] getRowColors() {
		Color[] rowColors = new Color[entries.size()];
		int row = 0;
		for (Integer id : entries.keySet()) {
			rowColors[row++] = colors.get(id);
		}
		return rowColors;
	}

	/** Whether the filter keeps the row: it does when it selects it, or when the filter does not apply (visible false). */
	public void setState(Integer id, boolean selected, boolean visible) {
		if (selected || !visible) {
			filteredOut.remove(id);
		} else {
			filteredOut.add(id);
		}
	}

	public void setColor(Integer id, Color color) {
		colors.put(id, color);
	}

	public void selectAll() {
		filteredOut.clear();
	}

	public void clearAll() {
		// Marks every row known so far as filtered out; rows added later start out kept.
		filteredOut.addAll(entries.keySet());
	}

	/** Expands a collapsed row, collapses an expanded one. */
	public void toggle(Integer id) {
		setChecked(id, !expanded.contains(id));
	}

	public void setChecked(Integer id, boolean value) {
		if (value) {
			expanded.add(id);
		} else {
			expanded.remove(id);
		}
	}

	public boolean isDisabled(Integer id) {
		return !expanded.contains(id);
	}

	public boolean isExpanded(Integer id) {
		return expanded.contains(id);
	}
}
