/*
 * Names the eight kinds of value a comment value may have.
 */
package com.brabeza;

/** The type of a comment value (column 25); no file format read gives one, so the column is empty. */
public enum ValueType {
    INT, REAL, OBJECT, TABLE, BOOL, ENUM, LIST, STRING
}
