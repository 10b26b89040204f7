package com.brabeza;

/** A duration or an amount of work: a number of units, and the text it was read as, if any. */
public class Amount {
    private final double amount;
    private final Unit unit;
    private final String text;

    public Amount(double amount, Unit unit) {
        this(amount, unit, null);
    }

    public Amount(double amount, Unit unit, String text) {
        this.amount = amount;
        this.unit = unit;
        this.text = text;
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
}
