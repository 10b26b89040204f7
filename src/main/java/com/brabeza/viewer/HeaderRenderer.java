/*
 * Renders table header cells using the header's own colours and font, a border looked up in the UI
 * defaults by a constant key, and a fixed height set at construction. The renderer returns itself
 * for every cell, so each call overwrites the text, colours and border left by the previous one.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class HeaderRenderer extends DefaultTableCellRenderer {
	final SPVFrame frame;
	/**
	 * Only the height is fixed; getPreferredSize still takes the width from the label's text and
	 * font.
	 */
	final int height;
	HeaderRenderer(SPVFrame frame, int height) {
		this.frame = frame;
		this.height = height;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// If the table or its header is null, the colours and font from the previous call stay in
		// place.
		if (table != null) {

			JTableHeader header = table.getTableHeader();

			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		setText((value == null) ? "" : value.toString()); //$NON-NLS-1$

		setBorder(UIManager.getBorder(borderKey));

		return this;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		return new Dimension(dim.width, height);
	}
	
	/**
	 * The UIManager key is resolved once, when the class loads.
	 */
	private static final String borderKey = decode("");

	// Reverses the XOR encoding of the string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is combined with one of five values chosen by its index modulo 5, so
			// index 7 uses the case 2 value.
			switch (i % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
