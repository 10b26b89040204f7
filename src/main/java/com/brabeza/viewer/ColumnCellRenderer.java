/*
 * Changes only the default renderer's alignment; the text, colours and selection drawing stay as
 * DefaultTableCellRenderer draws them.
 */
package com.brabeza.viewer;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** A cell of a narrow column of the details page's tables, centred. */
class ColumnCellRenderer extends DefaultTableCellRenderer {
    ColumnCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
