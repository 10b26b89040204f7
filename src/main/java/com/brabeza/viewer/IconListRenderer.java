/*
 * Renders each combo entry with no text and the icon that the annotation dialog returns for the
 * entry's name.
 */
package com.brabeza.viewer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows each annotation icon name of the icon combo as its icon. */
class IconListRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// The base call gets an empty value, so it supplies only the selection colours and border,
		// and no name is shown.
		super.getListCellRendererComponent(list, "", index, isSelected, hasFocus);
		setIcon(AnnotationDialog.getIcon((String) value));
		return this;
	}
}
