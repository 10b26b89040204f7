/*
 * Static helpers that react to clicks in a DataTable. toggleRowSelection handles clicks on the key
 * column by opening a file entry or recording the entry in history, and handleCellAction
 * dispatches on the clicked column's kind to a callback, a navigation or a URL check. Both look up
 * the clicked row's Account in the ResultTableModel.
 */
package com.brabeza.viewer;

import com.brabeza.spv.SystemInfo;
import java.util.Date;

public class TableCellActions
{
    private static final String localizedKey = decode("");

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do
        {
            int key;
            // Keys cycle through 38, 90, 69, 38 and 68 by character position.
            switch (index % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Converts both view indexes to model indexes; only model column 1 acts, and it returns false
     * when value 7 equals the localized string for localizedKey, otherwise true after adding the
     * entry to EntryHistory.
     */
    public static boolean toggleRowSelection(ResultTableModel model, DataTable dataTable, int viewRowIndex, int viewColumnIndex)
    {
        int modelRowIndex = model.modelIndex(viewRowIndex);
        int modelColumnIndex = dataTable.convertColumnIndexToModel(viewColumnIndex);

        if (1 == modelColumnIndex)
        {
            com.brabeza.Account ac = model.rowAt(modelRowIndex);

            if (ac.getValue(7).equals(TextUtil.getLocalizedString(localizedKey)))
            {
                return false;
            }

            // Unopened file entries are opened and marked checked; all other entries, including
            // already opened files, skip this.
            if (ac.isFile() && !SPVFrame.isFileOpened(ac))
            {
                SPVFrame.instance.openFileEntry(ac);
                model.setChecked(ac.getId(), true);
            }
            else
            {
                model.modelIndex(ac.getId());
            }

            EntryHistory.getInstance().add(ac);
            return true;
        }

        return false;
    }

    public static void handleCellAction(ResultTableModel model, int viewRow, int viewColumn, CellActionHandler ce, String options)
    {
        // viewRow and viewColumn go straight to rowAt, ColumnTypes.get and cellValue, so callers
        // must pass the indexes those methods expect.
        com.brabeza.Account ac = model.rowAt(viewRow);

        // depending on clicked cell, take action
        switch (com.brabeza.ColumnTypes.get(viewColumn).getKind())
        {
            case KEY:
                ce.call(ac);
                return;

            case RESOURCES:
                String resourceNames = (String) ac.getValue(6);

                // An empty resource string means nothing to show, so no navigation happens.
                if (resourceNames.length() <= 0)
                {
                    return;
                }
                SPVFrame.navigateTo(2, ac);
                return;

            case DATE:
                Date date = (Date) model.cellValue(viewRow, viewColumn);

                // A null date does nothing; otherwise the timeline opens on that day.
                if (null == date)
                {
                    return;
                }

                SPVFrame.navigateTo(6, new TimelineRequest(date, Period.DAY));
                return;


            case LINK:
                String url = (String) ac.getValue(186);
                String subName = (String) ac.getValue(187);

                // Value 187 is appended to the URL only when it is non-null and non-empty.
                if (null != subName && subName.length() > 0)
                {
                    url += "" + subName;
                }

                SystemInfo.validateWithFallback(url, options);

                return;

            default:

                return;
        }
    }

}
