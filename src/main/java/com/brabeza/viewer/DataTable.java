/*
 * Shows a ResultTableModel in a JTable whose columns are added one at a time from column specs,
 * with one shared StyledCellRenderer for every cell. loadRowsWithState walks the model's rows and,
 * based on the FilterToolBar's current filter and the show-all setting, sets each row's state and
 * highlight colour through setRowState and setRowColor. It disables the panel and marks SPVFrame
 * busy before the work and undoes both afterwards, or through showLoadError when an exception is
 * caught. Row height is scaled by the number of displayed values.
 */
package com.brabeza.viewer;

import com.brabeza.spv.FilterToolBar;
import com.brabeza.spv.SystemInfo;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DataTable extends JTable
{
    private ResultTableModel model = null;
    /**
     * Shared by every column and returned for every cell by getCellRenderer.
     */
    private StyledCellRenderer renderer = null;
    /**
     * Zero selects the page header renderer for new columns; a positive value selects a renderer
     * sized to this height.
     */
    private int headerHeight = 0;
    /**
     * Name of the column with model index 1; stays empty until such a column is added.
     */
    private String keyColumnName = "";

    public DataTable()
    {
        this(0);
    }

    public DataTable(int headerHeight)
    {
        super();
        init(headerHeight);
    }

    private void init(int headerHeight)
    {
        model = new ResultTableModel();
        // Turned off before setModel so the model does not generate columns; only those added
        // through addResultColumn appear.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(SystemInfo.LightBlue);

        // With auto resize off, each column keeps the width given in its spec.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        renderer = new StyledCellRenderer(model);

        getTableHeader().setReorderingAllowed(false);

        this.headerHeight = headerHeight;
    }

    public ResultTableModel getResultModel()
    {
        return this.model;
    }

    /**
     * Columns whose index is not visible per SystemInfo.isIdVisible are skipped; the spec index
     * becomes the column's model index, and alignment is right except for DATE columns, which are
     * left aligned.
     */
    public void addResultColumn(com.brabeza.ColumnSpec ci)
    {
        if (!SystemInfo.isIdVisible(ci.getIndex()))
        {
            return;
        }

        StyledCellRenderer currentRenderer = renderer;
        TableColumn column = new TableColumn(ci.getIndex(),
                ci.getWidth());
        column.setCellRenderer(currentRenderer);

        com.brabeza.ColumnKind columnKind = ci.getType();

        int horizontalAlignment = SwingConstants.RIGHT;

        switch (columnKind)
        {
            case DATE:
                horizontalAlignment = SwingConstants.LEFT;
                break;

            default:
                break;
        }

        currentRenderer.setHorizontalAlignment(horizontalAlignment);

        // Column index 190 replaces the table header's default renderer rather than setting a
        // renderer on this column alone.
        if (190 == ci.getIndex())
        {
            getTableHeader().setDefaultRenderer(new TableHeaderRenderer(this));
        }
        else
        {
            if (headerHeight > 0)
            {
                column.setHeaderRenderer(SPVFrame.instance.getCellRenderer(headerHeight));
            }
            else
            {
                column.setHeaderRenderer(SPVFrame.instance.getPageCellRenderer());
            }
        }

        String colName = ci.getName();
        column.setIdentifier(colName);
        if (1 == ci.getIndex())
        {
            keyColumnName = colName;
        }

        column.setHeaderValue(colName);
        addColumn(column);
    }

    @Override
    public JToolTip createToolTip()
    {
        // The dismiss delay is set on the shared ToolTipManager, so it applies to every component
        // using tooltips, not just this table.
        WrappingToolTip toolTip = new WrappingToolTip();
        toolTip.setWrapWidth(60);
        // make the tooltip controller hide very slowly
        ToolTipManager.sharedInstance().setDismissDelay(60000);
        // specially interrogate this table as the tooltip source
        ToolTipManager.sharedInstance().registerComponent(this);
        return toolTip;
    }

    /**
     * Passes isByName as false, so the pattern mode runs only when the show-all setting is on.
     */
    public void loadRows(boolean toSelectAll, final FilterToolBar panel)
    {
        loadRowsWithState(toSelectAll, panel, false);
    }

    public void loadRowsWithState(boolean toSelectAll, final FilterToolBar panel, boolean isByName)
    {

        // Busy state and the disabled panel are undone either at the end of the method or by
        // showLoadError, which is why the catch blocks can return early.
        SPVFrame.beginBusy();
        panel.setEnabled(false);

        com.brabeza.Filter projectDocument = SPVFrame.getProjectDocument();
        boolean isReadOnly = panel.isReadOnly();
        boolean isUnmatched = panel.isUnmatched();

        try
        {
            if (toSelectAll)
            {
                model.selectAll();
            }

            MessageDialog currentFilter = panel.getCurrentFilter();
            boolean isShowAll = Settings.getFilterSettings().isShowAll();

            // Modes are tried in order: id list, pattern, then per-row filters. Example: with ids
            // {3, 5}, the row with id 5 gets state true and the row with id 4 gets false; colours
            // are cleared either way.
            if (currentFilter.hasIds() && isShowAll)
            {
                for (int row = 0; row < model.totalRows(); row++)
                {
                    com.brabeza.Account entry = model.rowAt(row);
                    int entryID = entry.getId();
                    boolean isListed = currentFilter.getIds().contains(entryID);
                    model.setRowState(entry.getId(), isListed, true);
                    model.setRowColor(entry.getId(), null);
                }
            }
            else if ((isByName || isShowAll) && currentFilter.hasPattern())
            {
                String pattern = currentFilter.getPattern();

                // An empty, null or invalid pattern leaves every row unchanged.
                if (pattern != null && pattern.length() > 0 && projectDocument.isValidFilter(pattern))
                {
                    for (int row = 0; row < model.totalRows(); row++)
                    {
                        com.brabeza.Account entry = model.rowAt(row);
                        boolean m = SPVFrame.getProjectDocument().matches(entry, pattern);
                        model.setRowState(entry.getId(), m, true);
                        model.setRowColor(entry.getId(), null);
                    }
                }
            }
            else
            {
                ArrayList<String> filters = panel.getFilterValues();
                boolean isValid = panel.isFilterValid();

                // This mode only updates rows for which isRowEnabled returns false.
                for (int row = 0; row < model.totalRows(); row++)
                {
                    if (!model.isRowEnabled(row))
                    {
                        com.brabeza.Account entry = model.rowAt(row);
                        boolean isMatch = true;

                        // Group rows take the panel's overall validity instead of being matched.
                        if (entry.isGroup())
                        {
                            isMatch = isValid;
                        }
                        else
                        {
                            // Filters are combined with AND: for [a, invalid, b], a matching sets
                            // true, the invalid one is skipped and keeps true, b failing sets
                            // false and stops the loop; an empty list leaves true.
                            for (String f : filters)
                            {
                                if (projectDocument.isValidFilter(f))
                                {
                                    if (isReadOnly)
                                        isMatch = projectDocument.matches(entry, f);
                                    else if (isUnmatched)
                                        isMatch = projectDocument.matches(entry, f);
                                    else
                                        isMatch = projectDocument.matches(entry, f);
                                }

                                if (!isMatch)
                                {
                                    break;
                                }

                            }
                        }

                        // In read-only mode with an invalid filter every row stays visible and
                        // only the colour shows the match; otherwise the match decides the state
                        // and isUnmatched goes through as the third argument.
                        if (!isValid && isReadOnly)
                        {
                            // keep every row visible and highlight the matching ones
                            model.setRowState(entry.getId(), true, true);

                            if (isMatch)
                            {
                                model.setRowColor(entry.getId(), Color.YELLOW);
                            }
                            else
                            {
                                model.setRowColor(entry.getId(), null);
                            }
                        }
                        else
                        {
                            model.setRowState(entry.getId(), isMatch, isUnmatched);
                            model.setRowColor(entry.getId(), null);
                        }
                    }
                }
            }
        }
        catch (IllegalArgumentException ex)
        {
            // IllegalArgumentException uses the first message and every other exception the
            // second.
            showLoadError(errorMessages[0], ex, panel);
            return;
        }
        catch (Exception ex)
        {
            showLoadError(errorMessages[1], ex, panel);
            return;
        }

        panel.setEnabled(true);
        SPVFrame.endBusyWithCursor();
    }

    private void showLoadError(String message, Exception ex, final FilterToolBar panel)
    {
        panel.setEnabled(true);
        SPVFrame.endBusy(true);
        ex.printStackTrace();
        Logger2.error(message + ex.getMessage());
    }

    /**
     * Removes the first column until the column model is empty, reading the count again after each
     * removal; the data model is not touched.
     */
    public void clearColumns()
    {
        TableColumnModel cm = this.getColumnModel();
        int columnCount = cm.getColumnCount();
        while (columnCount > 0)
        {
            removeColumn(cm.getColumn(0));

            columnCount = cm.getColumnCount();
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        return renderer;
    }

    /**
     * Example: with the 19 set in init and two displayed values, each row is 38 pixels high.
     */
    @Override
    public int getRowHeight()
    {
        return super.getRowHeight() * SPVFrame.getDisplayedValueCount();
    }

    /**
     * Messages for showLoadError, decoded at class load.
     */
    private static final String[] errorMessages = {
            decode(""),
            decode("")
    };

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do
        {
            int key;
            // Keys cycle through 13, 52, 45, 82 and 85 by character position.
            switch (index % 5)
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public String getKeyColumnName()
    {
        return this.keyColumnName;
    }
}
