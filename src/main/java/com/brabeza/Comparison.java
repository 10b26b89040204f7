/*
 * The comparisons that FilterCriterion.test applies to one column value.
 */
package com.brabeza;

/** How a filter criterion tests a task's value against its operands. */
public enum Comparison {
    /** No restriction. */
    IS_ANY_VALUE,
    /**
     * EQUALS, LESS_OR_EQUAL and GREATER_OR_EQUAL compare numbers as numbers, dates as dates and
     * anything else as case-insensitive text.
     */
    EQUALS,
    LESS_OR_EQUAL,
    GREATER_OR_EQUAL,
    /** From the first operand to the second, both included. */
    BETWEEN,
    /** The value is blank. */
    IS_EMPTY,
    /** One of the comma-separated items of the value (resource names) is the operand, ignoring case. */
    INCLUDES
}
