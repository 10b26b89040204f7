/*
 * Holds one filter test on one task column and turns it into a line of a filter string and back.
 * test reads the row's value through Account.getValue. A Period operand is turned into its start
 * or end bound at that moment, then compared as a number, date or case-insensitive text. toString
 * writes field;COMPARISON;first;second;and with typed, escaped operands, and parse reads such
 * lines back, giving null for anything malformed.
 */
package com.brabeza;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedList;

/**
 * One test on one task column: the column, the comparison, its operands (a value, a date, or a period
 * of DateRanges that is taken from the day the test runs) and whether it joins the criteria before it
 * by and (true) or or (false).
 */
public class FilterCriterion {
    /**
     * A column index of ColumnTypes, 0 to 229.
     */
    private final int field;
    private final Comparison comparison;
    /**
     * The second operand is used only by BETWEEN.
     */
    private final Object first;
    private final Object second;
    private final boolean and;

    public FilterCriterion(int field, Comparison comparison, Object first, Object second, boolean and) {
        this.field = field;
        this.comparison = comparison;
        this.first = first;
        this.second = second;
        this.and = and;
    }

    Comparison getComparison() {
        return comparison;
    }

    boolean isAnd() {
        return and;
    }

    boolean test(Account entry, int firstDayOfWeek) {
        Object value = entry.getValue(field);
        switch (comparison) {
            // IS_ANY_VALUE, IS_EMPTY and INCLUDES are settled before the null check, so IS_EMPTY
            // can match a null value.
            case IS_ANY_VALUE:
                return true;
            case IS_EMPTY:
                return value == null || "".equals(value);
            case INCLUDES:
                // Both sides are padded with ", " so only whole items match: "Ann, Bob" includes
                // "bob" but not "bo".
                return value != null && (", " + value + ", ").toLowerCase().contains(", " + first.toString().toLowerCase() + ", ");
            default:
                break;
        }
        // The ordered comparisons never match a missing value.
        if (value == null) {
            return false;
        }
        // A Period operand is compared against its start bound here; LESS_OR_EQUAL and BETWEEN
        // take the end bound instead. EQUALS with a Period therefore matches only the period's
        // first moment.
        int low = compare(value, bound(first, false, firstDayOfWeek));
        switch (comparison) {
            case EQUALS:
                return low == 0;
            case GREATER_OR_EQUAL:
                return low >= 0;
            case LESS_OR_EQUAL:
                return compare(value, bound(first, true, firstDayOfWeek)) <= 0;
            default:
                // The remaining comparison is BETWEEN: at least first's start bound and at most
                // second's end bound.
                return low >= 0 && compare(value, bound(second, true, firstDayOfWeek)) <= 0;
        }
    }

    private static Object bound(Object operand, boolean end, int firstDayOfWeek) {
        // Plain dates and values are used as they are; only a Period is worked out against the
        // current day.
        return operand instanceof DateRanges.Period ? ((DateRanges.Period) operand).bound(end, firstDayOfWeek) : operand;
    }

    private static int compare(Object value, Object operand) {
        if (value instanceof Number && operand instanceof Number) {
            // Numbers compare as doubles, so an int column value matches a Double operand read
            // back from a filter string.
            return Double.compare(((Number) value).doubleValue(), ((Number) operand).doubleValue());
        }
        if (value instanceof Date && operand instanceof Date) {
            return ((Date) value).compareTo((Date) operand);
        }
        // Mixed or other types fall back to case-insensitive comparison of their text forms.
        return value.toString().compareToIgnoreCase(String.valueOf(operand));
    }

    @Override
    public String toString() {
        // Fields are separated by ';'. parse needs exactly five of them, so an empty operand still
        // leaves its place.
        return field + ";" + comparison + ";" + encode(first) + ";" + encode(second) + ";" + and;
    }

    private static String encode(Object operand) {
        if (operand == null) {
            return "";
        }
        if (operand instanceof Date) {
            // Dates are written as epoch milliseconds after the prefix d.
            return "d" + ((Date) operand).getTime();
        }
        if (operand instanceof Number) {
            // Numbers are prefixed n and come back as Double whatever type they had.
            return "n" + operand;
        }
        if (operand instanceof DateRanges.Period) {
            // Periods are written by constant name, for example pTODAY.
            return "p" + operand;
        }
        // Text is URL-encoded, so a ';' or newline in it cannot break the line or field split;
        // "a;b" becomes "sa%3Bb".
        return "s" + URLEncoder.encode(operand.toString(), StandardCharsets.UTF_8);
    }

    private static Object decode(String text) {
        if (text.isEmpty()) {
            // An empty field is a null operand, the counterpart of encode's empty string.
            return null;
        }
        String rest = text.substring(1);
        switch (text.charAt(0)) {
            case 'd':
                return new Date(Long.parseLong(rest));
            case 'n':
                return Double.valueOf(rest);
            case 'p':
                return DateRanges.Period.valueOf(rest);
            default:
                // Any prefix other than d, n and p is read as encoded text.
                return URLDecoder.decode(rest, StandardCharsets.UTF_8);
        }
    }

    /** The criteria of a filter string; null when the string is none (blank, or a plain label). */
    static LinkedList<FilterCriterion> parse(String filter) {
        if (filter == null || filter.isEmpty()) {
            return null;
        }
        LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
        try {
            for (String line : filter.split("\n")) {
                // The limit -1 keeps empty fields, so the five-part count is exact.
                String[] parts = line.split(";", -1);
                if (parts.length != 5) {
                    // A line with the wrong number of fields, such as a plain label without ';',
                    // makes the whole string count as no filter.
                    return null;
                }
                // Anything but "true", ignoring case, in the last field means joined by or.
                criteria.add(new FilterCriterion(Integer.parseInt(parts[0]), Comparison.valueOf(parts[1]),
                        decode(parts[2]), decode(parts[3]), Boolean.parseBoolean(parts[4])));
            }
        } catch (RuntimeException e) {
            // A bad number, an unknown comparison or period, or a bad escape rejects the whole
            // string, not just that line.
            return null;
        }
        return criteria;
    }
}
