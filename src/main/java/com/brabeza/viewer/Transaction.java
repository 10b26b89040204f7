/*
 * Collects a progress entry through setters, then checks it against a task with validate and
 * describes it with getSummary. Every field starts unset: dates and amounts are null and percent
 * is -1, which getSummary reads as no percent given. validate works on the task passed in, while
 * getSummary names the task set by setAccount.
 */
package com.brabeza.viewer;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Account;
import com.brabeza.Amount;

/**
 * One progress entry for a task, as the entry form makes it: a start with the work done or an end (mode 1), a date
 * with the percent done or the work left (mode 2), or a date with a new finish or the work it will take (mode 3).
 */
public class Transaction {
    private Account account;
    private String notes = "";
    private Date startDate, endDate, date, targetDate;
    private Amount amount, remaining, target;
    /**
     * -1 marks that no percent was given; 0 is a real value and is shown.
     */
    private int percent = -1;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setRemaining(Amount remaining) {
        this.remaining = remaining;
    }

    public void setTarget(Amount target) {
        this.target = target;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /** The entry's faults for the task, the first first; none when it can be taken. */
    public ArrayList<String> validate(Account owner) {
        ArrayList<String> errors = new ArrayList<String>();
        // Without a task nothing else can be checked, so this is the only error returned.
        if (owner == null) {
            errors.add("No task is chosen.");
            return errors;
        }
        // Mode 1 entries carry a start and the others a date; the start wins when both are set.
        Date from = startDate != null ? startDate : date;
        Date taskStart = (Date) owner.getValue(2);
        // The comparison is by calendar day in the system zone: a task starting at 08:00 accepts
        // an entry at 07:00 on the same day, since both give the same LocalDate.
        if (from != null && taskStart != null && day(from).isBefore(day(taskStart))) {
            errors.add("The date is before the task's start.");
        }
        // Unlike the start check, end and start are compared to the millisecond.
        if (endDate != null && endDate.before(startDate)) {
            errors.add("The end is before the start.");
        }
        if (targetDate != null && targetDate.before(date)) {
            errors.add("The new finish is before the date.");
        }
        // Errors keep the order of the checks, so when the start check fails its error comes
        // first.
        return errors;
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The task's name and what the entry gives, with its note. */
    public String getSummary() {
        StringBuilder text = new StringBuilder(account == null ? "" : account.getName());
        // Fields are taken in this fixed order and unset ones are skipped; any value that is not a
        // Date is treated as an Amount.
        for (Object value : new Object[] { startDate, endDate, date, targetDate, amount, remaining, target }) {
            if (value instanceof Date) {
                // Dates use the default locale's medium date style.
                text.append(' ').append(DateFormat.getDateInstance().format((Date) value));
            } else if (value != null) {
                // Each amount is followed by its unit's name in lower case.
                text.append(' ').append(value).append(' ').append(((Amount) value).getUnit().name().toLowerCase());
            }
        }
        if (percent >= 0) {
            text.append(' ').append(percent).append('%');
        }
        // The note goes in parentheses after the rest and is left out when empty.
        return notes.isEmpty() ? text.toString() : text + " (" + notes + ")";
    }
}
