/*
 * As a renderer it keeps the default cell drawing. As a mouse listener it reacts only to clicks,
 * handing an event whose click count is exactly 2 to DataTablePanel.handleDoubleClick.
 */
package com.brabeza.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.DefaultTableCellRenderer;

/** The records table's cell renderer, and its mouse listener: a double click opens the record of the row. */
public class ColumnHeaderListener extends DefaultTableCellRenderer implements MouseListener {
    public ColumnHeaderListener(ColumnDataModel model) {
    }

    public void mouseClicked(MouseEvent e) {
        // A third quick click has a count of 3 and is ignored.
        if (e.getClickCount() == 2) {
            DataTablePanel.handleDoubleClick(e);
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
