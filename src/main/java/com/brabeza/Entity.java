/*
 * The column access that lists of entries use; Account implements it.
 */
package com.brabeza;

/** An entry of the document that can be chosen in a list: its values by column. */
public interface Entity {
    Object getValue(int col);
}
