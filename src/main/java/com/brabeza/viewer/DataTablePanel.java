/*
 * Shows filtered records in a Swing table inside a scroll pane, and lets the user copy a selected
 * block to the clipboard, export every row to a file, and open a record from column 1. initTable
 * must run first: it builds the shared static table and model, restores column order and widths
 * from Settings (falling back to ten default columns if that fails), and registers listeners.
 * Releasing the mouse on the table header writes the current column order and widths back to
 * Settings. Because the table and model are static, openItem and handleDoubleClick work on
 * whichever instance last called initTable.
 */
package com.brabeza.viewer;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.brabeza.Account;
import com.brabeza.ContextMenu;
import com.brabeza.Filter;
import com.brabeza.RecordValue;
import com.brabeza.spv.SystemInfo;

public class DataTablePanel
    implements RibbonItem, RibbonPage, RibbonGroup, MouseListener, MouseMotionListener, KeyListener, RecordListener
{
  private JScrollPane scrollPane = null;

  /**
   * Shared by every instance and by the static openItem; null until initTable runs, so initTable
   * is a precondition for every other method that touches them.
   */
  private static ColumnDataModel tableModel = null;
  private static JTable table = null;

  /**
   * Scratch field reused by initTable and saveColumnLayout for the column being built or read; it
   * holds no lasting state.
   */
  private TableColumn column = null;
  /**
   * Set at the end of initTable; saveColumnLayout reads the columns through it.
   */
  DefaultTableColumnModel columnModel;
  /**
   * Messages and export fragments filled by the static initializer and read by index, so its 13
   * slots must keep their order.
   */
  private static final String[] strings;

  @Override
  public int getKind()
  {
    return 1;
  }

  /* Initialize table from data model and add to the UI component */
  public void initTable()
  {
    boolean flag = ColumnSpec.skipFlag;

    tableModel = new ColumnDataModel();
    table = new JTable();
    // Columns come only from the saved or default layout built below, not from the model's own
    // column list.
    table.setAutoCreateColumnsFromModel(false);
    table.setModel(tableModel);
    table.setRowHeight(19);
    table.setGridColor(SystemInfo.lightGrayColor);
    // With auto-resize off, each column keeps its stored width and the table scrolls sideways
    // instead of squeezing columns.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setCellSelectionEnabled(true);
    table.setColumnSelectionAllowed(true);
    table.setRowSelectionAllowed(true);

    // One header listener is passed to every column and is also added to the table as its mouse
    // listener.
    ColumnHeaderListener columnHeaderListener = new ColumnHeaderListener(tableModel);
    int j;
    label0:
    {
      try
      {
        // The two lists are read in parallel: entry n of the order is a model index and entry n of
        // the widths is its width in pixels, e.g. order [3, 0] with widths [120, 80] shows model
        // column 3 first at 120 pixels. A widths list shorter than the order, a non-Integer entry
        // or any other exception lands in the catch.
        ArrayList columnOrder = Settings.getColumnOrder().getValues();
        ArrayList columnWidths = Settings.getColumnWidths().getValues();
        int position = 0;
        do
        {
          // Normal exit: once every saved position has a column, control jumps past the catch
          // block.
          if (position >= columnOrder.size())
            break label0;
          int modelIndex = ((Integer) columnOrder.get(position)).intValue();
          int width = ((Integer) columnWidths.get(position)).intValue();
          // TableColumn(modelIndex, width, renderer, editor): the header listener serves as the
          // cell renderer and no editor is set.
          column = new TableColumn(modelIndex, width, columnHeaderListener, null);
          column.setHeaderRenderer(SPVFrame.instance.getPageCellRenderer());

          table.addColumn(column);
          position++;
        } while (!flag);
        SPVFrame.dialogCount++;
      }
      catch (Exception exception)
      {
        // Any failure while restoring discards the partial layout and rebuilds it from the model's
        // first ten column specs.
        Logger2.log(strings[10] + exception.getMessage(), Level.SEVERE);
        // Columns already added from the saved layout are removed, so the defaults are not
        // appended after them.
        while (table.getColumnCount() > 0)
          table.removeColumn(table.getColumnModel().getColumn(0));
        j = 0;
        while (j < 10)
        {
          ColumnSpec spec = tableModel.getColumnSpec(j);
          column = new TableColumn(spec.modelIndex, spec.width, columnHeaderListener, null);
          column.setHeaderRenderer(SPVFrame.instance.getPageCellRenderer());
          // Header text and identifier come from columnNames at position j, while the model index
          // comes from the spec, so the two must stay aligned.
          column.setHeaderValue(ColumnSpec.columnNames[j]);
          column.setIdentifier(ColumnSpec.columnNames[j]);
          table.addColumn(column);
          j++;
          if (!flag)
            continue;
          break;
        }
      }
    }
    // Dragging headers cannot reorder columns, so the order shown stays the one built above.
    table.getTableHeader().setReorderingAllowed(false);
    scrollPane = new JScrollPane(table);

    // Set the header of columns.
    JViewport viewport = new JViewport();
    viewport.setView(table.getTableHeader());
    viewport.setOpaque(false);
    scrollPane.setColumnHeader(viewport);

    // Add mouse and keyboard listeners
    table.addMouseListener(columnHeaderListener);
    table.addMouseMotionListener(this);
    table.addKeyListener(this);
    // A 60000 ms dismiss delay keeps tooltips up for a minute; registering the table is what makes
    // its tooltips show.
    ToolTipManager.sharedInstance().setDismissDelay(60000);
    ToolTipManager.sharedInstance().registerComponent(table);
    JTableHeader tableheader = table.getTableHeader();
    tableheader.addMouseMotionListener(this);
    tableheader.addMouseListener(this);
    // The cast assumes the table still uses JTable's default column model.
    columnModel = (DefaultTableColumnModel) table.getColumnModel();
  }

  /**
   * Stores the visual order (as model indexes) and the width of every column in Settings, in the
   * same parallel-list form initTable reads back. It runs on each mouse release on the header, so
   * width changes from dragging a column edge are captured.
   */
  private void saveColumnLayout(MouseEvent event)
  {
    boolean flag = ColumnSpec.skipFlag;
    Point point = event.getPoint();
    int i = table.convertColumnIndexToModel(table.columnAtPoint(point));
    ArrayList columnOrder = new ArrayList();
    ArrayList columnWidths = new ArrayList();
    int columnCount = table.getColumnCount();
    for (int k = 0; k < columnCount; k++)
    {
      column = columnModel.getColumn(k);
      // View position k is mapped to its model index, e.g. if model column 3 is shown first, k = 0
      // stores 3.
      columnOrder.add(Integer.valueOf(table.convertColumnIndexToModel(k)));
      columnWidths.add(Integer.valueOf(column.getWidth()));
      if (flag)
        return;
    }
    Settings.getColumnOrder().setValues(columnOrder);
    Settings.getColumnWidths().setValues(columnWidths);
  }

  public void setData(Filter filter)
  {
    // The shared model receives the filter; load also reaches this path.
    tableModel.setFilter(filter);
  }

  @Override
  public void selectAll()
  {
    table.selectAll();
  }

  /* Get cell data and copy to clipboard as tab-separated text.
     Cells and columns should be selected prior to copy;
     the selection has to be one contiguous block.
  */
  @Override
  public void copySelection()
  {
      boolean flag = ColumnSpec.skipFlag;
      StringBuffer sbuf = new StringBuffer();

      // Check that anything is selected
      int numcols = table.getSelectedColumnCount();
      int numrows = table.getSelectedRowCount();
      if ((numrows == 0) || (numcols == 0))
      {
        Logger2.showMessage(Logger2.ERROR, strings[12]);
        return;
      }
      int[] rowsselected = table.getSelectedRows();
      int[] colsselected = table.getSelectedColumns();

      // Check if we can copy it
      if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
          numrows == rowsselected.length) &&
          (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] &&
          numcols == colsselected.length))) {
        Logger2.showMessage(Logger2.ERROR, strings[11]);
        return;
      }

      for (int i = 0; i < numrows; i++)
      {
        for (int j = 0; j < numcols; j++)
        {
            // Only column indexes are converted from view to model; row indexes go to the model as
            // they are.
            int modelColumn = table.convertColumnIndexToModel(colsselected[j]);
            Object obj = tableModel.getValueAt(rowsselected[i], modelColumn);
            boolean isDate = (obj instanceof Date);
            if (flag)
              continue;
            if (isDate)
            {
              // Dates use the pattern held in Settings at copy time, so changing that setting
              // affects later copies.
              obj = new SimpleDateFormat(Settings.dateFormat().getValue()).format((Date) obj);
            }
            // A null cell adds no text, leaving an empty field between the tabs.
            if (obj == null)
            {
              sbuf.append("");
              if (flag)
                sbuf.append(obj);
            }
            else
            {
              sbuf.append(obj);
            }

            // Tabs go only between cells, and every row, the last included, ends with a newline.
            if (j < numcols - 1)
            {
                sbuf.append("\t");
            }
        }
        sbuf.append("\n");
      }
      StringSelection stsel = new StringSelection(sbuf.toString());
      // The selection acts as its own clipboard owner, so no lost-ownership callback reaches this
      // class.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
  }

  @Override
  public JComponent getView()
  {
    return scrollPane;
  }

  public JTable getTable()
  {
    return table;
  }

  @Override
  public void exportData(int type)
  {
      boolean flag = ColumnSpec.skipFlag;
      // The export type selects both the target stream and the layout written to it.
      FileOutputStream fileOutputStream = ExportFiles.openOutputStream(type);

      // A null stream means none was opened, and nothing is written.
      if (null == fileOutputStream)
          return;

    switch (type)
    {
     // Type 0 writes the formatted table; when flag is false the break skips the plain-text case.
     case 0:
        writeFormattedTable(fileOutputStream);
        if (!flag) {
            break;
        }
     // Type 1 writes plain text; any other type shows an error message and returns.
     case 1:
        writePlainText(fileOutputStream);
        if (flag) {
            Logger2.showError(TextUtil.getLocalizedString(strings[7]));
            return;
        }
        break;
      default:
          Logger2.showError(TextUtil.getLocalizedString(strings[7]));
        return;
    }

      try {
          // Each writer closes its PrintStream, which also closes this stream, so this close finds
          // it already closed.
          fileOutputStream.close();
      } catch (IOException e) {
          Logger2.showError(TextUtil.getLocalizedString(strings[8]) + e.toString());
      }
  }


  /**
   * Writes a fixed opening line, a line of column titles, then one line per table row with each
   * cell escaped by CsvEscaper between fixed fragments, and a closing line. Columns follow the
   * current visual order.
   */
  private void writeFormattedTable(FileOutputStream s)
  {
      String cellstring;
      boolean flag = ColumnSpec.skipFlag;
      PrintStream printstream = new PrintStream(s);
      printstream.println(strings[5]);
      StringBuffer linebuf = new StringBuffer();
      for (int j = 0; j < table.getColumnCount(); j++) {
          int columnindex = table.convertColumnIndexToModel(j);
          linebuf.append(strings[2]);
          linebuf.append(tableModel.getColumnSpec(columnindex).title);
          linebuf.append(strings[6]);
          if (flag) {
              break;
          }
          if (!flag) {
              continue;
          }
      }
      printstream.println(linebuf);
      for (int i = 0; i < table.getRowCount(); i++) {
          printstream.print(strings[4]);
          if (flag) {
              return;
          }
          for (int k = 0; k < table.getColumnCount(); k++) {
              int columnindex = table.convertColumnIndexToModel(k);
              // The cell is read through the view with view indexes, while the column spec is
              // looked up by model index.
              Object obj = table.getValueAt(i, k);
              if (flag) {
                  break;
              }
              // Null and empty cells are replaced by strings[0]; other values have double quotes
              // turned into single quotes before escaping.
              if (obj == null) {
                  cellstring = strings[0];
              } else {
                  cellstring = obj.toString();
                  if (cellstring.length() == 0) {
                      cellstring = strings[0];
                      if (flag) {
                          cellstring = cellstring.replace('"', '\'');
                      }
                  } else {
                      cellstring = cellstring.replace('"', '\'');
                  }
              }
              int csvtype;
              // Column type picks the escaping mode: type 0 maps to mode 2, type 2 to mode 1 and
              // every other type to mode 3.
              switch (tableModel.getColumnSpec(columnindex).type) {
                  case 0: // '\0'
                      csvtype = 2;
                      break;

                  default:
                      csvtype = 3;
                      break;

                  case 2: // '\002'
                      csvtype = 1;
                      break;
              }
              printstream.print(CsvEscaper.escape(cellstring, false, csvtype));
              if (!flag) {
                  continue;
              }
          }
          printstream.print(strings[3]);
          printstream.println("");
          if (!flag) {
              continue;
          }
          break;
      }
      printstream.println(strings[1]);
      // Closing the PrintStream also closes the FileOutputStream passed in.
      printstream.close();
  }

    /**
     * Writes a line of column titles, then each row's cell text in visual column order on one
     * line, with null cells as empty text and double quotes turned into single quotes.
     */
    private void writePlainText(FileOutputStream s) {
        boolean flag = ColumnSpec.skipFlag;
        PrintStream printstream = new PrintStream(s);
        StringBuffer linebuf = new StringBuffer();

        for (int j = 0; j < table.getColumnCount(); j++) {
            int columnindex = table.convertColumnIndexToModel(j);
            linebuf.append("");
            linebuf.append(tableModel.getColumnSpec(columnindex).title);
            linebuf.append(strings[9]);
            if (flag) {
                break;
            }
            if (!flag) {
                continue;
            }
        }
        printstream.println(linebuf.toString());

        for (int i = 0; i < table.getRowCount(); i++) {
            for (int k = 0; k < table.getColumnCount(); k++) {
                String cellstring;
                Object obj = table.getValueAt(i, k);
                if (flag) {
                    continue;
                }
                if (obj == null) {
                    cellstring = "";
                    if (flag) {
                        cellstring = obj.toString().replace('"', '\'');
                    }
                } else {
                    cellstring = obj.toString().replace('"', '\'');
                }
                printstream.print("" + cellstring + "");
                if (k < table.getColumnCount() - 1) {
                    printstream.print("");
                }
                if (!flag) {
                    continue;
                }
                printstream.println("");
                if (!flag) {
                    continue;
                }
            }

            // With flag false the inner loop never prints a line break, so this one ends the row.
            printstream.println("");
            if (!flag) {
                continue;
            }
            break;
        }
        printstream.close();
    }

  /**
   * Maps the click point to a view row and column; columnAtPoint gives -1 outside any column,
   * which openItem rejects.
   */
  public static void handleDoubleClick(MouseEvent mouseEvent)
  {
      Point point = mouseEvent.getPoint();
      int rowIndex = table.rowAtPoint(point);
      int columnIndex = table.columnAtPoint(point);
      openItem(rowIndex, columnIndex);
  }

  // Open the record of the given row; only column 1 opens it.
  public static void openItem(int rowIndex, int columnIndex)
  {
    // The test uses the view column index, so it is the column shown second that opens records,
    // whatever its model index.
    if (1 != columnIndex)
      return;
    // A null record leaves the view as it is; otherwise the frame navigates with code 2 and the
    // record.
    RecordValue record = tableModel.getRecord(rowIndex);

    if (null!=record)
      SPVFrame.navigateTo(2, record);
    }

    /**
     * Acts only when isAltClick holds: over a column whose key is set in DebugFlags it shows a
     * hand cursor, otherwise it calls endBusy(true). Any exception from the lookup is swallowed,
     * so a stray move cannot break event handling.
     */
    public void mouseMoved(MouseEvent mEvent) {
    if (SPVFrame.isAltClick(mEvent))
                try {
                    Point point = mEvent.getPoint();
                    int modelColumn = table.convertColumnIndexToModel(table.columnAtPoint(point));
                    String columnKey = ColumnSpec.getColumnKey(modelColumn);
                    boolean suitable = DebugFlags.isSet(columnKey);
                    if (suitable) {
                        SPVFrame.showHandCursor();
                        if (!ColumnSpec.skipFlag) {
                            return;
                        }
                    }
                    SPVFrame.endBusy(true);
                } catch (Exception e) {
                }
    }

    public void mouseDragged(MouseEvent mouseevent) {
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    // Leaving the table or header calls endBusy(true), as mouseMoved does for columns that are not
    // flagged.
    SPVFrame.endBusy(true);
    }

    public void mousePressed(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
    // Only the header has this object as mouse listener, so this runs after header clicks and edge
    // drags; every release saves the layout, even a plain click.
    saveColumnLayout(mouseevent);
    }

    public void keyPressed(final KeyEvent keyEvent) {
    int keyCode = keyEvent.getKeyCode();
    // Enter with Shift or Ctrl opens the item at the selected cell and consumes the event, so
    // JTable's own Enter handling does not move the selection.
    if (SPVFrame.isShiftOrCtrlPressed())
        switch (keyCode) {

            case KeyEvent.VK_ENTER:
                int rowIndex = table.getSelectedRow();
                int columnIndex = table.getSelectedColumn();
                openItem(rowIndex, columnIndex);
                keyEvent.consume();
                break;

            default:
                break;
        }
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public void onRecordsChanged(Account document) {
    }

    @Override
    public void load(Filter obj) throws OutOfMemoryError, Exception {
        setData(obj);
    }

    @Override
    public ContextMenu getPopupMenu() {
        // No context menu is offered for this panel.
        return null;
    }

  /**
   * Fills strings: each pass XORs the characters of s with a five-value key repeated by position
   * (k % 5), interns the result into as[i] and sets the next index. _tmp starts at -1, so the
   * default branch fills slot 0 first, cases 0 to 10 fill slots 1 to 11, and case 11 fills slot 12
   * and publishes the array.
   */
  static
  {
    String as[];
    int i;
    label0:
    {
      as = new String[13];
      i = 0;
      String s = "";

      int _tmp = -1;
      do
      {
        char ab[] = s.toCharArray();
        int l = ab.length;
        for (int k = 0; l > k; k++)
                  ab[k] ^= (new int[]
                      {
                          '=', '\020', '`', 'q', 72
                      })[k % 5];

        switch (_tmp)
        {
          case 0: // '\0'
            as[i] = (new String(ab)).intern();
            i = 2;
            s = "";
            _tmp = 1;
            break;

          case 1: // '\001'
            as[i] = (new String(ab)).intern();
            i = 3;
            s = "";
            _tmp = 2;
            break;

          case 2: // '\002'
            as[i] = (new String(ab)).intern();
            i = 4;
            s = "";
            _tmp = 3;
            break;

          case 3: // '\003'
            as[i] = (new String(ab)).intern();
            i = 5;
            s = "";
            _tmp = 4;
            break;

          case 4: // '\004'
            as[i] = (new String(ab)).intern();
            i = 6;
            s = "";
            _tmp = 5;
            break;

          case 5: // '\005'
            as[i] = (new String(ab)).intern();
            i = 7;
            s = "";
            _tmp = 6;
            break;

          case 6: // '\006'
            as[i] = (new String(ab)).intern();
            i = 8;
            s = "";
            _tmp = 7;
            break;

          case 7: // '\007'
            as[i] = (new String(ab)).intern();
            i = 9;
            s = "";
            _tmp = 8;
            break;

          case 8: // '\b'
            as[i] = (new String(ab)).intern();
            i = 10;
            s = "";
            _tmp = 9;
            break;

          case 9: // '\t'
            as[i] = (new String(ab)).intern();
            i = 11;
            s = "";
            _tmp = 10;
            break;

          case 10: // '\n'
            as[i] = (new String(ab)).intern();
            i = 12;
            s = "";
            _tmp = 11;
            break;

          case 11: // '\013'
            as[i] = (new String(ab)).intern();
            strings = as;
            // The shared table and model start as null until initTable runs.
            tableModel = null;
            table = null;
            break label0;

          default:
            as[i] = (new String(ab)).intern();
            i = 1;
            s = "";
            _tmp = 0;
            break;
        }
      } while (true);
    }
  }
}
