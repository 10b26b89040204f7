/*
 * Matches a search text against a document: search splits the text into date terms and lowercased
 * words, then collects resource hits, each task row's text-column hits and its date-column hits,
 * in that order. The static tables fix which columns are read, contains and day do the comparing,
 * and parseDate reads a word as a date in the caller's order. The recent list is the only state,
 * and every search changes it.
 */
package com.brabeza;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Finds a text in a document: its words in the task names, notes and text fields and in the resource names,
 * and its dates (written in the given order of day, month and year) in the date columns.
 */
public class SearchEngine {
    /**
     * Four date pairs, then thirty single columns, all set in the static block; a whole entry
     * becomes a hit's columns.
     */
    private static final int[][] DATE_COLUMNS = new int[34][];
    private static final int[] TEXT_COLUMNS = new int[32];

    static {
        int[][] pairs = { { 2, 3 }, { 17, 14 }, { 22, 21 }, { 131, 130 } };
        System.arraycopy(pairs, 0, DATE_COLUMNS, 0, 4);
        // Three runs of ten: 39-48 fill slots 4-13, 62-71 slots 14-23 and 140-149 slots 24-33, so
        // all 34 slots are set.
        for (int i = 0; i < 10; i++) {
            DATE_COLUMNS[4 + i] = new int[] { 39 + i };
            DATE_COLUMNS[14 + i] = new int[] { 62 + i };
            DATE_COLUMNS[24 + i] = new int[] { 140 + i };
        }
        TEXT_COLUMNS[0] = 1;
        TEXT_COLUMNS[1] = 184;
        for (int i = 0; i < 30; i++) {
            TEXT_COLUMNS[2 + i] = 150 + i;
        }
    }

    private final LinkedList<String> recent = new LinkedList<String>();

    /** The texts searched before, the last one first. */
    public LinkedList<String> getRecentFiles() {
        return recent;
    }

    /**
     * The hits of the text: a row per resource and per task column hit, the first column of a date pair
     * leading. The scope (the search field's choice) does not narrow the search. The order is the date order
     * the user writes dates in (an enum of DMY, MDY, YMD).
     */
    public Vector<ResultRow> search(String text, int scope, Enum<?> order, Filter document) {
        // Removing first keeps each text once and moves a repeated text to the front.
        recent.remove(text);
        recent.addFirst(text);
        Vector<Object> terms = new Vector<Object>();
        List<String> words = new LinkedList<String>();
        List<LocalDate> days = new LinkedList<LocalDate>();
        for (String word : text.trim().split("\\s+")) {
            // The order constant's name must be made of the letters D, M and Y; a null order reads
            // year first.
            Date date = parseDate(word, order == null ? "YMD" : order.name());
            terms.add(date != null ? date : word);
            if (date != null) {
                days.add(day(date));
            } else if (!word.isEmpty()) {
                words.add(word.toLowerCase());
            }
        }
        Vector<ResultRow> rows = new Vector<ResultRow>();
        for (RecordValue resource : document.getResources()) {
            if (contains(resource.getName(), words)) {
                rows.add(new ResultRow(resource, new int[] { 6 }, terms));
            }
        }
        for (Account entry : document.getEntries()) {
            // Group rows and rows whose column 0 holds the Integer 0 give no hits.
            if (entry.isGroup() || Integer.valueOf(0).equals(entry.getValue(0))) {
                continue;
            }
            for (int col : TEXT_COLUMNS) {
                // Each text column hit adds its own row, so one task can appear several times.
                if (contains((String) entry.getValue(col), words)) {
                    rows.add(new ResultRow(entry, new int[] { col }, terms));
                }
            }
            for (int[] columns : DATE_COLUMNS) {
                for (int col : columns) {
                    Date date = (Date) entry.getValue(col);
                    // Dates are compared by calendar day in the system zone, so the time of day
                    // never matters.
                    if (date != null && days.contains(day(date))) {
                        rows.add(new ResultRow(entry, columns, terms));
                        // Gives one row per entry, even when both dates of a pair match.
                        break;
                    }
                }
            }
        }
        return rows;
    }

    private static boolean contains(String value, List<String> words) {
        // With no words, as for a text made only of dates, no name or text ever matches.
        if (value == null || words.isEmpty()) {
            return false;
        }
        String text = value.toLowerCase();
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** A word of three numbers split by '.', '/' or '-' read as a date in the order DMY, MDY or YMD. */
    static Date parseDate(String word, String order) {
        if (!word.matches("\\d{1,4}[./-]\\d{1,2}[./-]\\d{1,4}")) {
            return null;
        }
        String[] parts = word.split("[./-]");
        // With DMY, "25.12.24" splits into 25, 12 and 24: day 25, month 12, year 24, which becomes
        // 2024 below.
        int day = Integer.parseInt(parts[order.indexOf('D')]);
        int month = Integer.parseInt(parts[order.indexOf('M')]);
        int year = Integer.parseInt(parts[order.indexOf('Y')]);
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return null;
        }
        // Years under 100 land in 2000-2099; the month is zero-based and the time is local
        // midnight.
        return new GregorianCalendar(year < 100 ? year + 2000 : year, month - 1, day).getTime();
    }
}
