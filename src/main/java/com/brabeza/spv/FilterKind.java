/*
 * The only kind, DATE, that is passed to the day dialog.
 */
package com.brabeza.spv;

/** What a date dialog asks for. */
enum FilterKind {
    DATE
}
