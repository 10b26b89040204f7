/*
 * Follows DateRangeHelper's pattern with one spinner: show blocks until the dialog closes, then
 * getResult and getDate report the answer.
 */
package com.brabeza.spv;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** Asks for a day; the result is 1 when it was given. */
class DateSelectionHelper {
    private static int result;
    private static Date date;

    static void show(Frame owner, FilterKind kind) {
        JSpinner day = new JSpinner(new SpinnerDateModel());
        result = JOptionPane.showConfirmDialog(owner, day, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? 1 : 0;
        // Read even on Cancel; each call to show overwrites the previous answer.
        date = (Date) day.getValue();
    }

    static int getResult() {
        return result;
    }

    static Date getDate() {
        return date;
    }
}
