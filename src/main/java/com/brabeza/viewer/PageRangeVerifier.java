/*
 * Checks the page field being verified against the document's page count and the other field, and
 * pushes the range into the panel once both fields hold page numbers.
 */
package com.brabeza.viewer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** The setup panel's first and last page: each a page of the document, the first not after the last. */
class PageRangeVerifier extends InputVerifier {
    private final PrintSetupPanel panel;

    PageRangeVerifier(PrintSetupPanel panel) {
        this.panel = panel;
    }

    private static int page(JTextField field) {
        try {
            return Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException e) {
            // Blank or non-numeric text counts as page 0, which fails the 1-or-more check below.
            return 0;
        }
    }

    @Override
    public boolean verify(JComponent input) {
        int start = page(panel.startPageField), end = page(panel.endPageField);
        int value = input == panel.startPageField ? start : end;
        // With 10 pages, start 5 and end 2 fail on order and end 12 fails on count; the order test
        // waits until both fields parse to a positive number.
        if (value < 1 || value > panel.host.getPageCount() || start > 0 && end > 0 && start > end) {
            return false;
        }
        if (start > 0 && end > 0) {
            PrintSetupPanel.callApplyPageRange(panel);
        }
        return true;
    }
}
