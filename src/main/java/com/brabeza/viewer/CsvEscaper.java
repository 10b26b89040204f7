/*
 * Kind 1 is returned untouched. Otherwise forced quoting doubles each inner quote and wraps the
 * value, and the default path leaves the quoting to commons-text.
 */
package com.brabeza.viewer;

import org.apache.commons.text.StringEscapeUtils;

/** Escapes a cell of an exported table as a CSV field. */
class CsvEscaper {
    /** The cell as a field: a number (kind 1) as it is, text (2) and other values (3) quoted where they need it, or always where quoted. */
    static String escape(String value, boolean quoted, int kind) {
        if (kind == 1) {
            return value;
        }
        // Example: with forced quoting, a"b becomes "a""b".
        return quoted ? '"' + value.replace("\"", "\"\"") + '"' : StringEscapeUtils.escapeCsv(value);
    }
}
