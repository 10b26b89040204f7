/*
 * Lets a page pick a TextStyle per column and key and per kind of row; the two constants are the
 * 9-point Dialog fallbacks.
 */
package com.brabeza;

import java.awt.Font;

/** The styles a page gives the rows of its task table; without one, summary rows are bold and the others plain. */
public interface StyleChooser {
    /**
     * Bold and not italic: the fallback for summary rows.
     */
    TextStyle DEFAULT_PARENT_STYLE = new TextStyle(Font.DIALOG, 9, true, false);
    TextStyle DEFAULT_ROW_STYLE = new TextStyle(Font.DIALOG, 9, false, false);

    TextStyle getStyle(int col, Object styleKey);

    TextStyle getHighlightStyle();

    TextStyle getParentStyle();

    TextStyle getReconciledStyle();

    TextStyle getStatusStyle();

    TextStyle getDefaultStyle();
}
