package com.brabeza.viewer;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A text field for a whole number: it takes digits only, and no number above its maximum. */
public class NumberField extends JTextField {
    public NumberField(String text, int columns) {
        this(text, columns, Integer.MAX_VALUE);
    }

    public NumberField(String text, int columns, final int max) {
        super(text, columns);
        setMaximumSize(getPreferredSize());
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, s, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet attrs) throws BadLocationException {
                StringBuilder next = new StringBuilder(fb.getDocument().getText(0, fb.getDocument().getLength()));
                next.replace(offset, offset + length, s == null ? "" : s);
                if (next.toString().matches("\\d{0,9}") && (next.length() == 0 || Integer.parseInt(next.toString()) <= max)) {
                    super.replace(fb, offset, length, s, attrs);
                }
            }
        });
    }
}
