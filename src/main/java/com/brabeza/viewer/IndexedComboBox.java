/*
 * A combo box that remembers the index last set through setSelectedIndex and reports it back while
 * the item at that index equals the model's selection.
 */
package com.brabeza.viewer;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A combo box that tells its equal items apart by their place: the filter lists' labels are hidden strings, all
 * blank, so the chosen item is known by the index it was chosen at.
 */
public class IndexedComboBox extends JComboBox<String> {
	/**
	 * -1 means no index has been set, and then the base index is reported.
	 */
	private int chosen = -1;

	public IndexedComboBox() {
	}

	public IndexedComboBox(Vector<String> items) {
		super(items);
	}

	public IndexedComboBox(String[] items) {
		super(items);
	}

	@Override
	public void setSelectedIndex(int index) {
		chosen = index;
		super.setSelectedIndex(index);
	}

	@Override
	public int getSelectedIndex() {
		int first = super.getSelectedIndex();
		// With items x, y, x and index 2 set, the base search finds 0; the items at 2 and 0 are
		// equal, so 2 is returned. Once y is selected, the item at 2 no longer matches and 1 is
		// returned.
		return chosen >= 0 && chosen < getItemCount() && first >= 0 && getItemAt(chosen).equals(getItemAt(first)) ? chosen : first;
	}
}
