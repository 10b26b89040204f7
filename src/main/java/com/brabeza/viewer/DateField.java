/*
 * A one-line date entry box whose starting text comes from the program's shared date format.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTextField;

/** A text field for a date, written in the program's date format; it starts with the date given, or empty. */
public class DateField extends JTextField {
    public DateField(Component owner, Date date) {
        // A null date leaves the box empty; the 10 sets its width in columns and does not limit
        // how much can be typed.
        super(date == null ? "" : DateFormats.dateFormat().format(date), 10);
        setMaximumSize(getPreferredSize());
    }
}
