/*
 * Forwards every click on one table of the details page to the DetailsPanel handler for its
 * TableKind, which is fixed when the listener is made.
 */
package com.brabeza.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on a row of one of the details page's tables. */
class TableSelectionListener extends MouseAdapter {
    private final TableKind kind;

    TableSelectionListener(TableKind kind) {
        this.kind = kind;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        switch (kind) {
            case TABLE_RESOURCES:
                DetailsPanel.resourceTableClicked(e);
                break;
            case TABLE_PREDECESSORS:
                DetailsPanel.predecessorTableClicked(e);
                break;
            case TABLE_CRITICAL_PREDECESSORS:
                DetailsPanel.criticalTableClicked(e);
                break;
            // The default branch serves TABLE_SUCCESSORS, so any kind added later would also reach
            // the successor handler.
            default:
                DetailsPanel.successorTableClicked(e);
        }
    }
}
