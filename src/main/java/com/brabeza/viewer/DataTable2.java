/*
 * A table over a TablePanel2's data set. It keeps its own list of TableColumns so that the
 * displayed column set can be swapped, copies a rectangular selection to the system clipboard as
 * tab-separated text, and clears the companion table's selection on mouse release. Columns are
 * created by hand from the model's ColumnInfo, and all of them share one RibbonCellRenderer.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.brabeza.spv.SystemInfo;

public class DataTable2 extends JTable implements MouseListener {
    DataTableModel model;
    DataSet source;
    RibbonCellRenderer renderer;
    Vector<TableColumn> columns;
    TablePanel2 owner;

    public DataTable2(TablePanel2 owner_) {
        model = null;
        source = null;
        columns = null;
        owner = null;
        renderer = null;
        owner = owner_;
        // owner has to be assigned first because the data set comes from it, and initTable needs
        // that data set to build the model.
        source = (DataSet) owner.getDataSource();
        columns = new Vector<TableColumn>();
        initTable();
    }

    public void initTable() {
        model = new DataTableModel(source);
        // With auto-creation off, setModel creates no columns, so the table stays empty until
        // setColumnSet adds its own columns.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(SystemInfo.lightGrayColor);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        renderer = new RibbonCellRenderer(model);
        addMouseListener(this);
    }

    /**
     * Switches the model to the given set, removes every column recorded in columns, then adds one
     * column per model column with width 40, the shared renderer and no editor. getColumn throws
     * when an identifier is not in the column model, so the columns list has to match what the
     * table holds.
     */
    public void setColumnSet(int setId) {
        int r = DataSet.flowFlag;
        model.setColumnSet(setId);
        int i = 0;
        while (true) {
            if (i < columns.size()) {
                TableColumn column = getColumn(columns.elementAt(i).getIdentifier());
                removeColumn(column);
                i++;
                if (r != 0) {
                    break;
                }
                if (r == 0) {
                    continue;
                }
            }
            columns.removeAllElements();
            break;
        }

        i = 0;
        while (i < model.getColumnCount()) {
            ColumnInfo info = (ColumnInfo) model.getColumnInfo(i);
            // modelIndex ties the view column to its model column, and the identifier is what the
            // next call uses to find the column again for removal.
            TableColumn tableColumn = new TableColumn(info.modelIndex, 40, renderer, null);
            tableColumn.setIdentifier(info.identifier);
            columns.add(tableColumn);
            addColumn(tableColumn);
            i++;
            if (r != 0) {
                return;
            }
            if (r != 0) {
                break;
            }
        }

        revalidate();
        repaint();
    }

    public void copySelectionToClipboard() {
        int r = DataSet.flowFlag;

        StringBuffer sbf = new StringBuffer();
        int numCols = getSelectedColumnCount();
        int numRows = getSelectedRowCount();
        int[] rowsSelected = getSelectedRows();
        int[] colsSelected = getSelectedColumns();

        // only a contiguous block of cells can be copied
        if (numRows == 0 || numCols == 0 || (numRows - 1) != rowsSelected[rowsSelected.length - 1] - rowsSelected[0] ||
                numRows != rowsSelected.length || (numCols - 1) != colsSelected[colsSelected.length - 1] - colsSelected[0] ||
                numCols != colsSelected.length) {
            Logger2.log(Logger2.ERROR, selectionMessage);
            return;
        }
        rows:
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                // Selected columns are view positions, so each one is converted to a model index
                // before the model is read.
                int index = convertColumnIndexToModel(colsSelected[j]);
                Object obj = model.getValueAt(rowsSelected[i], index);
                if (r != 0) {
                    break rows;
                }
                // Null cells become empty fields and dates use the pattern currently set in
                // Settings; every row, the last one included, ends with a newline.
                if (obj == null) {
                    sbf.append("");
                } else if (obj instanceof Date) {
                    sbf.append(new SimpleDateFormat(Settings.dateFormat().getValue()).format((Date) obj));
                } else {
                    sbf.append(obj);
                }
                if (j < numCols - 1) {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
            if (r != 0) {
                break;
            }
        }

        StringSelection sel = new StringSelection(sbf.toString());
        // The StringSelection serves as both the clipboard contents and its owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }


    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Any mouse release over this table clears the selection in the owner's companion table.
        owner.getCompanionTable().clearSelection();
    }

    /**
     * This message is logged as an error when the selection is not one contiguous block.
     */
    private static final String selectionMessage;

    // unmasks the string constant
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 22 : (index % 5 == 1 ? 'l' : (index % 5 == 2 ? 38 : (index % 5 == 3 ? 16 : '?')))));
            index++;
        } while (index < chars.length);
        selectionMessage = new String(chars).intern();
    }
}
