/*
 * Describes the font of a table cell: name, point size, bold and italic are fixed at construction,
 * while underline and both colours are constant.
 */
package com.brabeza;

import java.awt.Color;

/** How a cell of the task table is drawn: font and colours (null colours keep the table's). */
public class TextStyle {
    private final String fontName;
    private final int fontSize;
    private final boolean bold;
    private final boolean italic;

    public TextStyle(String fontName, int fontSize, boolean bold, boolean italic) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    /**
     * Always false; no constructor argument sets underline.
     */
    public boolean isUnderline() {
        return false;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Always null, like the background, so the table's own colours are used as the class rule
     * states.
     */
    public Color getForeground() {
        return null;
    }

    public Color getBackground() {
        return null;
    }
}
