/*
 * A JTextField whose document filter rebuilds the text that each edit would produce and lets the
 * edit through only if that text is a whole number within the bounds. Inserts and removals are
 * both routed through replace, so one check covers every edit.
 */
package com.brabeza.viewer;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A text field for a whole number: it takes digits only, and no number below its minimum (an empty text counts as 0) or above its maximum. */
public class NumberField extends JTextField {
    public NumberField(String text, int columns) {
        // The two-argument form allows any value from 0 up to Integer.MAX_VALUE.
        this(text, columns, 0, Integer.MAX_VALUE);
    }

    public NumberField(String text, int columns, final int min, final int max) {
        super(text, columns);
        // Pinning the maximum size to the preferred size keeps layouts from stretching the field
        // past its column width. The initial text is set by super before the filter is installed,
        // so it is never checked.
        setMaximumSize(getPreferredSize());
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, s, attr);
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                replace(fb, offset, length, "", null);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet attrs) throws BadLocationException {
                StringBuilder next = new StringBuilder(fb.getDocument().getText(0, fb.getDocument().getLength()));
                next.replace(offset, offset + length, s == null ? "" : s);
                // At most nine digits are accepted, so parseInt never overflows: "123" gives 123,
                // "" gives 0, and "12a" or a ten-digit text gives -1.
                int value = next.toString().matches("\\d{1,9}") ? Integer.parseInt(next.toString()) : next.length() == 0 ? 0 : -1;
                // Example with min 1 and max 99: typing 7 after 5 gives 57, which is kept.
                // Deleting the last digit gives 0, which is refused, so the field can never be
                // emptied.
                if (value >= 0 && value >= min && value <= max) {
                    super.replace(fb, offset, length, s, attrs);
                }
            }
        });
    }
}
