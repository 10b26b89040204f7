/*
 * Holds a number with its Unit. Optionally it also keeps the text it was read as, or the document
 * whose settings it belongs to. Each public constructor sets at most one of text and settings; the
 * other stays null. toString prefers the stored text and otherwise formats the number.
 */
package com.brabeza;

import java.text.NumberFormat;

/** A duration or an amount of work: a number of units, and the text it was read as, if any. */
public class Amount {
    private final double amount;
    private final Unit unit;
    private final String text;
    private final Filter settings;

    public Amount(double amount, Unit unit) {
        this(amount, unit, (String) null);
    }

    public Amount(double amount, Unit unit, String text) {
        this(amount, unit, text, null);
    }

    /** An amount of work of a document, which says the unit it shows work in and its minutes per day. */
    public Amount(double amount, Unit unit, Filter settings) {
        this(amount, unit, null, settings);
    }

    private Amount(double amount, Unit unit, String text, Filter settings) {
        this.amount = amount;
        this.unit = unit;
        this.text = text;
        this.settings = settings;
    }

    public double getAmount() {
        return amount;
    }

    public Unit getUnit() {
        return unit;
    }

    public String getText() {
        return text;
    }

    /** The number of units (as getAmount). */
    public double getValue() {
        return amount;
    }

    /** The document the amount belongs to, or null. */
    public Filter getSettings() {
        return settings;
    }

    /** The text it was read as, or else the number of units. */
    @Override
    public String toString() {
        // Without text, the number is formatted in the default locale with at most three decimals,
        // for example 1234.5 as "1,234.5" in an English locale.
        return text != null ? text : NumberFormat.getNumberInstance().format(amount);
    }
}
