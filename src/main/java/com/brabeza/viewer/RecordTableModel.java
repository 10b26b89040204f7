/*
 * Table model for the records linked to one account: loadRows looks up each linked id in the
 * project document and adds a row holding that entry's values 0 and 1 plus the id, then fires a
 * full data change. Only the two named columns are counted, so the id in the third slot is stored
 * but not shown.
 */
package com.brabeza.viewer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;

public class RecordTableModel extends AbstractTableModel
{
  private Vector rows;

  private String columnNames[] = {
      strings[0], strings[1] };
  private static final String[] strings;

  public RecordTableModel(DetailsPanel panel)
  {
    // The panel is registered before any rows exist, so it hears every later fireTableDataChanged.
    addTableModelListener(panel);
    rows = new Vector();
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }

  public int getRowCount()
  {
    return rows.size();
  }

  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  public Object getValueAt(int row, int col)
  {
    // Each row is a Vector of [value 0, value 1, id].
    Vector aRow = (Vector) rows.elementAt(row);
    return aRow.elementAt(col);
  }

  public Class getColumnClass(int col)
  {
    // The class comes from row 0, so this needs at least one row with a non-null value in that
    // column.
    return getValueAt(0, col).getClass();
  }

  public void loadRows(Account entry)
  {
    boolean flag = DetailsPanel.skipFlag;
    // Clearing first means a null entry or one without linked ids leaves an empty table, and the
    // change is still fired.
    clearRows();
    if (entry != null)
    {
      LinkedList linkedList  = entry.getLinkedIds();
      if (linkedList!=null)
      {
        Iterator iterator = linkedList.iterator();
        while (iterator.hasNext())
        {
          Integer integer = (Integer) iterator.next();
          Account successor = SPVFrame.getProjectDocument().getEntry(integer);
          if (flag)
            return;
          // Ids with no entry in the project document are skipped, e.g. ids [5, 9] with only 5
          // found give one row.
          if (successor!=null)
          {
            Vector vector=new Vector();

            vector.add(successor.getValue(0));
            vector.add(successor.getValue(1));
            vector.add(integer);
            rows.add(vector);
          }
          if (flag)
            break;
        }
      }
    }
    fireTableDataChanged();
  }

  void clearRows()
  {
    rows.clear();
  }

  /**
   * XORs each source character with a five-value key cycled by position; the default branch stores
   * slot 0, then case 0 stores slot 1 and publishes the array.
   */
  static
  {
    String as[];
    int i;
    label0:
    {
      as = new String[2];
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
                          ';', '\f', 'o', '\025', 6
                      })[k % 5];

        switch (_tmp)
        {
          case 0: // '\0'
            as[i] = (new String(ab)).intern();
            strings = as;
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
