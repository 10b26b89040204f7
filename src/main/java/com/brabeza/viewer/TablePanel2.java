/*
 * Splits the page vertically: a DataTable2 of the document's tasks on top and a ResultTable of its
 * resources below, each in its own scroll pane. Both tables are built with this panel, and
 * getDataSource hands out the one DataSet whose document load replaces. After storing the
 * document, load sets the query table to column set 0 and the companion to query 1. The copy key
 * of each table is bound to that table's own copy method.
 */
package com.brabeza.viewer;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import com.brabeza.Filter;

/** The query tables' page (view 3): a query table of the document's tasks over its companion table of its resources. */
public class TablePanel2 extends JSplitPane implements RibbonItem {
    private final DataSet data = new DataSet();
    private final DataTable2 table;
    private final ResultTable companion;

    public TablePanel2() {
        super(VERTICAL_SPLIT);
        table = new DataTable2(this);
        companion = new ResultTable(this);
        setTopComponent(new JScrollPane(table));
        setBottomComponent(new JScrollPane(companion));
        // The top table takes 70% of any extra height when the split is resized.
        setResizeWeight(0.7);
        SPVFrame.bindCopy(table, table::copySelectionToClipboard);
        SPVFrame.bindCopy(companion, companion::copySelection);
    }

    /** Shows the document's tasks and resources. */
    @Override
    public void load(Filter document) {
        data.document = document;
        table.setColumnSet(0);
        companion.showQuery(1);
    }

    public Object getDataSource() {
        return data;
    }

    /** The query table, whose selection a click in the companion table clears. */
    public JTable getTable() {
        return table;
    }

    /** The companion table, whose selection a click in the query table clears. */
    public JTable getCompanionTable() {
        return companion;
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public JComponent getView() {
        return this;
    }
}
