/*
 * Holds a fixed table of date-format settings, built once when the class is loaded and then only
 * read. The static block first reads a separator setting from ConfigStore, then, for each
 * DatePattern value, unmasks one or more string pieces with toMaskedChars followed by
 * fromMaskedChars and, where a format has several pieces, joins them with that separator. Most
 * patterns get two strings, a plain one and a month-first one. Each pair of strings, with its key,
 * goes into a SettingPair stored in a map under the key. format() passes its input to the entry
 * stored under the default key.
 */
package com.brabeza.viewer;

import java.util.HashMap;

import com.brabeza.DatePattern;

/**
 * All state is static, so the whole table is shared by every caller in the JVM and exists once the
 * class initializer has finished.
 */
public class DateFormats2 {
	/**
	 * Keyed by the int value of each DatePattern and filled only by the static block; if two
	 * patterns ever returned the same value, the later put would replace the earlier entry.
	 */
	private static HashMap<Integer, SettingPair> formatters = new HashMap<Integer, SettingPair>(); 
	/**
	 * Read before any format is assembled, because every multi-piece format below appends it
	 * between its pieces.
	 */
	private static String joiner;
	
	/**
	 * Each key is a blank final that the static block must assign exactly once; it is paired with
	 * the Format and MonthFirstFormat strings declared after it.
	 */
	public static final int shortDateTimeKey;
	
    /**
     * These format strings are public and not final, but the map's SettingPair entries are built
     * from the values they held at class load, so reassigning a field later does not change the
     * String object any entry was given.
     */
    public static String shortDateTimeFormat;
    
    public static String shortDateTimeMonthFirstFormat;
    
	public static final int shortDateKey;
    
    public static String shortDateFormat;
    
    public static String shortDateMonthFirstFormat;
    
    public static final int longMonthDateTimeKey;
    
    public static String longMonthDateTimeFormat;

    public static String longMonthDateTimeMonthFirstFormat;
    
    public static final int longMonthDateKey;
    
    public static String longMonthDateFormat;

    public static String longMonthDateMonthFirstFormat;
    
    public static final int monthShortTimeKey;
    
    public static String monthShortTimeFormat;

    public static String monthShortTimeMonthFirstFormat;
    
    public static final int monthShortDateKey;
    
    public static String monthShortDateFormat;
    
    public static String monthShortDateMonthFirstFormat;
    
    public static final int longMonthDayKey;
    
    public static String longMonthDayFormat;
    
    public static String longMonthDayMonthFirstFormat;
    
    public static final int shortMonthDayKey;
    
    public static String shortMonthDayFormat;
    
    public static String shortMonthDayMonthFirstFormat;
    
    public static final int weekdayDateTimeKey;
    
    public static String weekdayDateTimeFormat;
    
    public static String weekdayDateTimeMonthFirstFormat;
    
    public static final int weekdayDateKey;
    
    public static String weekdayDateFormat;
    
    public static String weekdayDateMonthFirstFormat;
    
    public static final int weekdayMonthYearKey;
    
    public static String weekdayMonthYearFormat;
    
    public static String weekdayMonthYearMonthFirstFormat;
    
    /**
     * weekdayTime, day, time, weekdayDay and isoDate have only one format string, and the static
     * block passes that same string as both variants of their pairs.
     */
    public static final int weekdayTimeKey;
    
    public static String weekdayTimeFormat;

    public static final int dayMonthKey;
    
    public static String dayMonthFormat;
    
    public static String dayMonthMonthFirstFormat;
    
    public static final int dayKey;
    
    public static String dayFormat;
    
    public static final int timeKey;
    
    public static String timeFormat;
    
    public static final int weekdayDayMonthKey;
    
    public static String weekdayDayMonthFormat;
    
    public static String weekdayDayMonthMonthFirstFormat;
    
    public static final int weekdayDayMonthNumKey;
    
    public static String weekdayDayMonthNumFormat;
    
    public static String weekdayDayMonthNumMonthFirstFormat;
    
    public static final int weekdayDayKey;
    
    public static String weekdayDayFormat;

    public static final int fullDateKey;

    public static String fullDateFormat;

    public static String fullDateMonthFirstFormat;
    
    public static final int isoDateKey;

    public static String isoDateFormat;
    
    /**
     * Set to shortDateKey, so format() always uses the short-date entry.
     */
    private static final int defaultFormatKey;

    /**
     * The first call loads the class and runs the static block. The lookup never returns null,
     * because shortDateKey is always registered and nothing removes entries. What comes back
     * depends entirely on SettingPair.get.
     */
    static String format(String input) {
    	SettingPair pair = formatters.get(defaultFormatKey);
    	return pair.get(input);
    }
    
    // First stage of unmasking a string constant: single characters get an extra XOR
    private static char[] toMaskedChars(String string) {
        // toCharArray returns a new array, so the in-place changes made later never touch the
        // original String.
        char chars[] = string.toCharArray();
        // Only a one-character input gets this extra step; empty and longer inputs are returned
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

    // Second stage of unmasking: XOR with a five-value rolling key
    private static String fromMaskedChars(char input[]) {
        // No copy is made: the caller's array is overwritten in place before the String is built
        // from it.
        char chars[] = input;
        for (int k = 0; k < chars.length; k++) {
            // The key value depends only on k % 5. For example, k = 7 gives 7 % 5 = 2, so that
            // character is XORed with 54. Applying the same step again at the same index restores
            // the character, because XOR is its own inverse.
            chars[k] = (char)(chars[k] ^ (k % 5 == 0 ? 73 : k % 5 == 1 ? 100 : k % 5 == 2 ? 54 : k % 5 == 3 ? 62 : 114));
        }

        String decoded = new String(chars);
        // interning returns the canonical instance, so equal results from separate calls are the
        // same object.
        decoded = decoded.intern();

        return decoded;
    }    

    static {
        // Must come first, since the builders below read joiner.
        joiner = ConfigStore.getSetting(fromMaskedChars(toMaskedChars("")));
        // Each key is assigned right before the strings belonging to it, keeping every key/format
        // group together.
        shortDateTimeKey = DatePattern.DD_MM_YY_HH_MM.getValue();

        // Three pieces separated by two joiners; append returns the same builder, so reassigning
        // sb does not replace the object.
        StringBuilder sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        shortDateTimeFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        // A fresh builder is needed because toString does not clear the previous one, and reusing
        // it would prepend the old format.
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        shortDateTimeMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        shortDateKey = DatePattern.DD_MM_YY.getValue();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        shortDateFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        shortDateMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        longMonthDateTimeKey = DatePattern.DD_MMMMM_YYYY_HH_MM.getValue();

        // Single-piece formats need no joiner and are assigned straight from the unmasking call.
        longMonthDateTimeFormat = fromMaskedChars(toMaskedChars(""));
        longMonthDateTimeMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        longMonthDateKey = DatePattern.DD_MMMMM_YYYY.getValue();
        longMonthDateFormat = fromMaskedChars(toMaskedChars(""));
        longMonthDateMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        monthShortTimeKey = DatePattern.DD_MMM_HH_MM.getValue();
        monthShortTimeFormat = fromMaskedChars(toMaskedChars(""));
        monthShortTimeMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        monthShortDateKey = DatePattern.DD_MMM_YY.getValue();
        monthShortDateFormat = fromMaskedChars(toMaskedChars(""));
        monthShortDateMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        longMonthDayKey = DatePattern.DD_MMMMM.getValue();
        longMonthDayFormat = fromMaskedChars(toMaskedChars(""));
        longMonthDayMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        shortMonthDayKey = DatePattern.DD_MMM.getValue();
        shortMonthDayFormat = fromMaskedChars(toMaskedChars(""));
        shortMonthDayMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        weekdayDateTimeKey = DatePattern.EEE_DD_MM_YY_HH_MM.getValue();

        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        weekdayDateTimeFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        weekdayDateTimeMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        weekdayDateKey = DatePattern.EEE_DD_MM_YY.getValue();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        weekdayDateFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        weekdayDateMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        weekdayMonthYearKey = DatePattern.EEE_DD_MMM_YY.getValue();

        weekdayMonthYearFormat = fromMaskedChars(toMaskedChars(""));
        weekdayMonthYearMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        weekdayTimeKey = DatePattern.EEE_HH_MM.getValue();
        weekdayTimeFormat = fromMaskedChars(toMaskedChars(""));
        dayMonthKey = DatePattern.DD_MM.getValue();

        // Two pieces and one joiner here, unlike the three-piece date formats above.
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        dayMonthFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        dayMonthMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        dayKey = DatePattern.DD.getValue();

        dayFormat = fromMaskedChars(toMaskedChars(""));
        timeKey = DatePattern.HH_MM.getValue();
        timeFormat = fromMaskedChars(toMaskedChars(""));
        weekdayDayMonthKey = DatePattern.EEE_DD_MMM.getValue();
        weekdayDayMonthFormat = fromMaskedChars(toMaskedChars(""));
        weekdayDayMonthMonthFirstFormat = fromMaskedChars(toMaskedChars(""));
        weekdayDayMonthNumKey = DatePattern.EEE_DD_MM.getValue();

        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        weekdayDayMonthNumFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        weekdayDayMonthNumMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        weekdayDayKey = DatePattern.EEE_DD.getValue();

        weekdayDayFormat = fromMaskedChars(toMaskedChars(""));
        fullDateKey = DatePattern.DD_MM_YYYY.getValue();

        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        fullDateFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        fullDateMonthFirstFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();
        isoDateKey = DatePattern.YYYY_MM_DD.getValue();
        sb = new StringBuilder();
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        sb = sb.append(fromMaskedChars(toMaskedChars(""))).append(joiner);
        isoDateFormat = sb.append(fromMaskedChars(toMaskedChars(""))).toString();

        // Must be set before format() can run; it reuses shortDateKey, so it refers to an entry
        // registered just below.
        defaultFormatKey = shortDateKey;
        // Each SettingPair receives the plain format, the month-first format and its own key, in
        // that order.
        formatters.put(shortDateTimeKey, new SettingPair(shortDateTimeFormat, shortDateTimeMonthFirstFormat, shortDateTimeKey));
        formatters.put(shortDateKey, new SettingPair(shortDateFormat, shortDateMonthFirstFormat, shortDateKey));
        formatters.put(longMonthDateTimeKey, new SettingPair(longMonthDateTimeFormat, longMonthDateTimeMonthFirstFormat, longMonthDateTimeKey));
        formatters.put(longMonthDateKey, new SettingPair(longMonthDateFormat, longMonthDateMonthFirstFormat, longMonthDateKey));
        formatters.put(monthShortTimeKey, new SettingPair(monthShortTimeFormat, monthShortTimeMonthFirstFormat, monthShortTimeKey));
        formatters.put(monthShortDateKey, new SettingPair(monthShortDateFormat, monthShortDateMonthFirstFormat, monthShortDateKey));
        formatters.put(longMonthDayKey, new SettingPair(longMonthDayFormat, longMonthDayMonthFirstFormat, longMonthDayKey));
        formatters.put(shortMonthDayKey, new SettingPair(shortMonthDayFormat, shortMonthDayMonthFirstFormat, shortMonthDayKey));
        formatters.put(weekdayDateTimeKey, new SettingPair(weekdayDateTimeFormat, weekdayDateTimeMonthFirstFormat, weekdayDateTimeKey));
        formatters.put(weekdayDateKey, new SettingPair(weekdayDateFormat, weekdayDateMonthFirstFormat, weekdayDateKey));
        formatters.put(weekdayMonthYearKey, new SettingPair(weekdayMonthYearFormat, weekdayMonthYearMonthFirstFormat, weekdayMonthYearKey));
        // The single weekdayTime string fills both slots, so either variant yields the same text.
        formatters.put(weekdayTimeKey, new SettingPair(weekdayTimeFormat, weekdayTimeFormat, weekdayTimeKey));
        formatters.put(dayMonthKey, new SettingPair(dayMonthFormat, dayMonthMonthFirstFormat, dayMonthKey));
        formatters.put(dayKey, new SettingPair(dayFormat, dayFormat, dayKey));
        formatters.put(timeKey, new SettingPair(timeFormat, timeFormat, timeKey));
        formatters.put(weekdayDayMonthKey, new SettingPair(weekdayDayMonthFormat, weekdayDayMonthMonthFirstFormat, weekdayDayMonthKey));
        formatters.put(weekdayDayMonthNumKey, new SettingPair(weekdayDayMonthNumFormat, weekdayDayMonthNumMonthFirstFormat, weekdayDayMonthNumKey));
        formatters.put(weekdayDayKey, new SettingPair(weekdayDayFormat, weekdayDayFormat, weekdayDayKey));
        formatters.put(fullDateKey, new SettingPair(fullDateFormat, fullDateMonthFirstFormat, fullDateKey));
        // isoDate also fills both slots with one string, so the month-first choice makes no
        // difference for it.
        formatters.put(isoDateKey, new SettingPair(isoDateFormat, isoDateFormat, isoDateKey));
    }
}
