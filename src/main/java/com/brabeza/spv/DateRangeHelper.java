/*
 * Shows a modal OK/Cancel dialog with two date spinners and keeps the answer in static fields, so
 * a caller calls show and then reads the result, start and end.
 */
package com.brabeza.spv;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** Asks for a range of dates; the result is 1 when it was given. */
class DateRangeHelper {
    private static int result;
    private static Date start;
    private static Date end;

    static void show(Frame owner) {
        JSpinner from = new JSpinner(new SpinnerDateModel());
        JSpinner to = new JSpinner(new SpinnerDateModel());
        // The spinners start at the current time, and both dates are read even on Cancel, so
        // callers must check getResult first.
        result = JOptionPane.showConfirmDialog(owner, new Object[] { from, to }, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? 1 : 0;
        start = (Date) from.getValue();
        end = (Date) to.getValue();
    }

    static int getResult() {
        return result;
    }

    static Date getStart() {
        return start;
    }

    static Date getEnd() {
        return end;
    }
}
