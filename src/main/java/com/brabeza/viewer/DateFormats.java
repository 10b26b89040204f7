/*
 * Builds a table of SimpleDateFormat patterns keyed by DatePattern values and formats dates with
 * it; each entry is a SettingPair built from two patterns and a key, and is read back through
 * get(userFormat). Patterns are assembled at class load from the pieces array and the configured
 * date separator. refreshFormats re-reads the separator and rebuilds the separator-joined entries,
 * so a caller that needs the current separator must run it first, as formatAllVariants does.
 * detectDateKey maps the stored date format back to a key, and parseDateOrder turns a user-format
 * string into a DateOrder. Several methods sample RuntimeFlags.enabled on entry, and
 * refreshFormats can flip it.
 */
package com.brabeza.viewer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateOrder;
import com.brabeza.DatePattern;

public class DateFormats {
    /**
     * Building blocks for the separator-joined patterns. Static fields initialize in textual
     * order, so this array must stay above every field that indexes it, or class loading fails
     * with a NullPointerException.
     */
    private static final String[] pieces = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    /** holds all possible combination of representing a specific date */
    private static HashMap<Integer, SettingPair> formatsByKey = new HashMap<Integer, SettingPair>();

    /**
     * Read once at class load and overwritten by refreshFormats. It must stay above the pattern
     * fields, or they would be built while it is still null and would contain the text "null".
     */
    private static String separator = Settings.dateSeparator().getValue();

    public static final int keyDdMmYyHhMm = DatePattern.DD_MM_YY_HH_MM.getValue();
    /**
     * The same pieces as the next line in swapped order, joined by the separator; the two become
     * the variants of this key's entry.
     */
    public static       String patternDdMmYyHhMm = pieces[6] + separator + pieces[4] + separator + pieces[9];
    public static String patternMmDdYyHhMm = pieces[4] + separator + pieces[6] + separator + pieces[9];;

    public static final int keyDdMmYy = DatePattern.DD_MM_YY.getValue();
    public static String patternDdMmYy = pieces[6] + separator + pieces[4] + separator + pieces[8];
    public static String patternMmDdYy = pieces[4] + separator + pieces[6] + separator + pieces[8];

    public static final int     keyDdMmmmmYyyyyHhMm = DatePattern.DD_MMMMM_YYYY_HH_MM.getValue();
    /**
     * Patterns taken whole from constants contain no separator, so refreshFormats leaves them and
     * their map entries untouched.
     */
    public static       String  patternDdMmmmmYyyyyHhMm = decodeString(toXorChars(""));
    public static       String  patternDdMmmmmYyyyyShort = decodeString(toXorChars(""));

    public static final int     keyDdMmmmmYyyyy = DatePattern.DD_MMMMM_YYYY.getValue();
    public static       String  patternDdMmmmmYyyyy = decodeString(toXorChars(""));
    public static       String  patternDdMmmmmYyyyyReversed = decodeString(toXorChars(""));

    public static final int     keyDdMmmHhMm = DatePattern.DD_MMM_HH_MM.getValue();
    public static       String  patternDdMmmHhMm = decodeString(toXorChars(""));
    public static       String  patternDdMmmHhMmShort = decodeString(toXorChars(""));

    public static final int     keyDdMmmYy = DatePattern.DD_MMM_YY.getValue();
    public static       String  patternDdMmmYy = decodeString(toXorChars(""));
    public static       String  patternDdMmmYyShort = decodeString(toXorChars(""));

    public static final int     keyDdMmmmm = DatePattern.DD_MMMMM.getValue();
    public static       String  patternDdMmmmm = decodeString(toXorChars(""));
    public static       String  patternDdMmmmmReversed = decodeString(toXorChars(""));

    public static final int     keyDdMmm = DatePattern.DD_MMM.getValue();
    public static       String  patternDdMmm = decodeString(toXorChars(""));
    public static       String  patternDdMmmShort = decodeString(toXorChars(""));

    public static final int     keyEeeDdMmYyHhMm = DatePattern.EEE_DD_MM_YY_HH_MM.getValue();
    public static       String  patternEeeDdMmYyHhMm = pieces[7] + separator + pieces[4] + separator + pieces[9];
    /**
     * This variant uses pieces 5 and 6 where the first pattern uses 7 and 4, so it is not just the
     * same pieces in swapped order.
     */
    public static       String  patternEeeDdMmYyHhMmShort = pieces[5] + separator + pieces[6] + separator + pieces[9];

    public static final int     keyEeeDdMmYy = DatePattern.EEE_DD_MM_YY.getValue();
    public static       String  patternEeeDdMmYy = pieces[7] + separator + pieces[4] + separator + pieces[8];
    public static       String  patternEeeDdMmYyShort = pieces[5] + separator + pieces[6] + separator + pieces[8];

    public static final int     keyEeeDdMmmYy = DatePattern.EEE_DD_MMM_YY.getValue();
    public static       String  patternEeeDdMmmYy = decodeString(toXorChars(""));
    public static       String  patternEeeDdMmmYyShort = decodeString(toXorChars(""));

    public static final int     keyEeeHhMm = DatePattern.EEE_HH_MM.getValue();
    public static       String  patternEeeHhMm = decodeString(toXorChars(""));

    public static final int     keyDdMm = DatePattern.DD_MM.getValue();
    public static       String  patternDdMm = pieces[6] + separator + pieces[4];
    public static       String  patternMmDd = pieces[4] + separator + pieces[6];

    public static final int     keyDd = DatePattern.DD.getValue();
    public static       String  patternDd = pieces[6];

    public static final int     keyHhMm = DatePattern.HH_MM.getValue();
    public static       String  patternHhMm = decodeString(toXorChars(""));

    public static final int     keyEeeDdMmm = DatePattern.EEE_DD_MMM.getValue();
    public static       String  patternEeeDdMmm = decodeString(toXorChars(""));
    public static       String  patternEeeDdMmmReversed = decodeString(toXorChars(""));

    public static final int     keyEeeDdMm = DatePattern.EEE_DD_MM.getValue();
    public static       String  patternEeeDdMm = pieces[7] + separator + pieces[4];
    public static       String  patternEeeDdMmReversed = pieces[5] + separator + pieces[6];

    public static final int     keyEeeDd = DatePattern.EEE_DD.getValue();
    public static       String  patternEeeDd = pieces[7];

    public static final int     keyDdMmYyyy = DatePattern.DD_MM_YYYY.getValue();
    public static       String  patternDdMmYyyy = pieces[6] + separator + pieces[4] + separator + pieces[3];
    public static       String  patternMmDdYyyy = pieces[4] + separator + pieces[6] + separator + pieces[3];

    public static final int     keyYyyyMmDd = DatePattern.YYYY_MM_DD.getValue();
    public static       String  patternYyyyMmDd = pieces[3] + separator + pieces[4] + separator + pieces[6];

    /**
     * Used only by defaultFormatFor; formatPattern falls back to patternDdMmYy directly, which is
     * this entry's first pattern.
     */
    private static final int defaultKey = keyDdMmYy;

    static {
        // initialize available date formats map of available formats and keys
        formatsByKey.put(keyDdMmYyHhMm, new SettingPair(patternDdMmYyHhMm, patternMmDdYyHhMm, keyDdMmYyHhMm));
        formatsByKey.put(keyDdMmYy, new SettingPair(patternDdMmYy, patternMmDdYy, keyDdMmYy));

        // Entries from here to the next group use patterns with no separator, so refreshFormats
        // does not rebuild them.
        formatsByKey.put(keyDdMmmmmYyyyyHhMm, new SettingPair(patternDdMmmmmYyyyyHhMm, patternDdMmmmmYyyyyShort, keyDdMmmmmYyyyyHhMm));
        formatsByKey.put(keyDdMmmmmYyyyy, new SettingPair(patternDdMmmmmYyyyy, patternDdMmmmmYyyyyReversed, keyDdMmmmmYyyyy));
        formatsByKey.put(keyDdMmmHhMm, new SettingPair(patternDdMmmHhMm, patternDdMmmHhMmShort, keyDdMmmHhMm));
        formatsByKey.put(keyDdMmmYy, new SettingPair(patternDdMmmYy, patternDdMmmYyShort, keyDdMmmYy));
        formatsByKey.put(keyDdMmmmm, new SettingPair(patternDdMmmmm, patternDdMmmmmReversed, keyDdMmmmm));
        formatsByKey.put(keyDdMmm, new SettingPair(patternDdMmm, patternDdMmmShort, keyDdMmm));

        formatsByKey.put(keyEeeDdMmYyHhMm, new SettingPair(patternEeeDdMmYyHhMm, patternEeeDdMmYyHhMmShort, keyEeeDdMmYyHhMm));
        formatsByKey.put(keyEeeDdMmYy, new SettingPair(patternEeeDdMmYy, patternEeeDdMmYyShort, keyEeeDdMmYy));
        formatsByKey.put(keyEeeDdMmmYy, new SettingPair(patternEeeDdMmmYy, patternEeeDdMmmYyShort, keyEeeDdMmmYy));
        // A key with a single pattern passes it as both variants, so every userFormat gets the
        // same result.
        formatsByKey.put(keyEeeHhMm, new SettingPair(patternEeeHhMm, patternEeeHhMm, keyEeeHhMm));

        formatsByKey.put(keyDdMm, new SettingPair(patternDdMm, patternMmDd, keyDdMm));
        formatsByKey.put(keyDd, new SettingPair(patternDd, patternDd, keyDd));
        formatsByKey.put(keyHhMm, new SettingPair(patternHhMm, patternHhMm, keyHhMm));

        formatsByKey.put(keyEeeDdMmm, new SettingPair(patternEeeDdMmm, patternEeeDdMmmReversed, keyEeeDdMmm));
        formatsByKey.put(keyEeeDdMm, new SettingPair(patternEeeDdMm, patternEeeDdMmReversed, keyEeeDdMm));
        formatsByKey.put(keyEeeDd, new SettingPair(patternEeeDd, patternEeeDd, keyEeeDd));

        formatsByKey.put(keyDdMmYyyy, new SettingPair(patternDdMmYyyy, patternMmDdYyyy, keyDdMmYyyy));
        formatsByKey.put(keyYyyyMmDd, new SettingPair(patternYyyyMmDd, patternYyyyMmDd, keyYyyyMmDd));
    }

    /**
     * Re-reads the separator setting and rebuilds each separator-joined pattern field, replacing
     * that field's map entry so later lookups see the new separator; entries built from whole
     * constants keep their old objects. The flag is sampled before any work. When
     * SPVFrame.dialogCount is nonzero, RuntimeFlags.enabled is then set to the opposite of that
     * sample, so two calls made while dialogs are open return it to its starting value.
     */
    static void refreshFormats() {
        final boolean recursive = RuntimeFlags.enabled;

        separator = Settings.dateSeparator().getValue();

        patternDdMmYyHhMm = pieces[6] + separator + pieces[4] + separator + pieces[9];
        patternMmDdYyHhMm = pieces[4] + separator + pieces[6] + separator + pieces[9];
        formatsByKey.put(keyDdMmYyHhMm, new SettingPair(patternDdMmYyHhMm, patternMmDdYyHhMm, keyDdMmYyHhMm));

        patternDdMmYy = pieces[6] + separator + pieces[4] + separator + pieces[8];
        patternMmDdYy = pieces[4] + separator + pieces[6] + separator + pieces[8];
        formatsByKey.put(keyDdMmYy, new SettingPair(patternDdMmYy, patternMmDdYy, keyDdMmYy));

        patternEeeDdMmYyHhMm = pieces[7] + separator + pieces[4] + separator + pieces[9];
        patternEeeDdMmYyHhMmShort = pieces[5] + separator + pieces[6] + separator + pieces[9];
        formatsByKey.put(keyEeeDdMmYyHhMm, new SettingPair(patternEeeDdMmYyHhMm, patternEeeDdMmYyHhMmShort, keyEeeDdMmYyHhMm));

        patternEeeDdMmYy = pieces[7] + separator + pieces[4] + separator + pieces[8];
        patternEeeDdMmYyShort = pieces[5] + separator + pieces[6] + separator + pieces[8];
        formatsByKey.put(keyEeeDdMmYy, new SettingPair(patternEeeDdMmYy, patternEeeDdMmYyShort, keyEeeDdMmYy));

        patternDdMm = pieces[6] + separator + pieces[4];
        patternMmDd = pieces[4] + separator + pieces[6];
        formatsByKey.put(keyDdMm, new SettingPair(patternDdMm, patternMmDd, keyDdMm));

        patternEeeDdMm = pieces[7] + separator + pieces[4];
        patternEeeDdMmReversed = pieces[5] + separator + pieces[6];
        formatsByKey.put(keyEeeDdMm, new SettingPair(patternEeeDdMm, patternEeeDdMmReversed, keyEeeDdMm));

        patternDdMmYyyy = pieces[6] + separator + pieces[4] + separator + pieces[3];
        patternMmDdYyyy = pieces[4] + separator + pieces[6] + separator + pieces[3];
        formatsByKey.put(keyDdMmYyyy, new SettingPair(patternDdMmYyyy, patternMmDdYyyy, keyDdMmYyyy));

        patternYyyyMmDd = pieces[3] + separator + pieces[4] + separator + pieces[6];
        formatsByKey.put(keyYyyyMmDd, new SettingPair(patternYyyyMmDd, patternYyyyMmDd, keyYyyyMmDd));

        if (SPVFrame.dialogCount != 0) {
            RuntimeFlags.enabled = !recursive;
        }
    }

    /**
     * Returns the variant of the key's entry that userFormat selects. An unknown key, for example
     * the -1 that detectDateKey returns, yields the current patternDdMmYy whatever userFormat is.
     */
    static String formatPattern(final int key, final String userFormat) {
        SettingPair format = formatsByKey.get(key);
        if (null != format) {
            return format.get(userFormat);
        }
        else {
            return patternDdMmYy;
        }
    }

    /**
     * Refreshes the table first so each variant reflects the current separator, then formats the
     * date once per entry in HashMap iteration order, which does not follow key order. The flag is
     * sampled before refreshFormats can change it; when the sample is true, the loop returns at
     * its first step and the vector is empty.
     */
    static Vector<String> formatAllVariants(Date date, final String userFormat) {
        final boolean recursive = RuntimeFlags.enabled;
        refreshFormats();

        Vector<String> variants = new Vector<String>();
        for (SettingPair dateFormatEntry : formatsByKey.values()) {
            if (recursive) {
                return variants;
            }

            variants.add(formatWith(date, dateFormatEntry, userFormat));

            if (recursive) {
                break;
            }
        }
        return variants;
    }

    private static String formatWith(Date date, SettingPair dateFormatEntry, final String userFormat) {
        // A new SimpleDateFormat is made per call because that class keeps mutable state and is
        // not thread-safe; an invalid pattern makes its constructor throw
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatEntry.get(userFormat));
        return formatter.format(date);
    }

    /**
     * Returns the key of the first entry, in HashMap iteration order, whose variant for pieces[1],
     * pieces[0] or pieces[2] equals the stored date-format setting, and -1 when none does. When
     * the flag is set, it instead returns 1 or 0 according to whether the first visited entry
     * matched on pieces[1].
     */
    static int detectDateKey() {

        final boolean recursive = RuntimeFlags.enabled; 

        final String dateFormat = Settings.dateFormat().getValue();
        for (SettingPair dateFormatEntry : formatsByKey.values()) {
            // The pieces[1] test comes before the flag check so that its result is what the
            // flagged case returns.
            int matches = dateFormat.equals(dateFormatEntry.get(pieces[1])) ? 1 : 0;
            if (recursive) {
                return matches;
            }

            if (matches != 0 || dateFormat.equals(dateFormatEntry.get(pieces[0])) || dateFormat.equals(dateFormatEntry.get(pieces[2]))) {
                return dateFormatEntry.getKey();
            }

            if (recursive) {
                break;
            }
        }

        return -1;
    }

    /**
     * Looks up the DD_MM_YY entry, which the static block inserts, and picks the variant that
     * userFormat selects.
     */
    static String defaultFormatFor(String userFormat) {
        return formatsByKey.get(defaultKey).get(userFormat);
    }

    /**
     * Uses the date-format setting as the pattern itself rather than as a key, so it bypasses the
     * table and the separator.
     */
    public static String formatDate(Date date) {
        String dateFormat = Settings.dateFormat().getValue();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);
    }

    /**
     * The date-order setting chooses the variant. If refreshFormats has not run since the
     * separator changed, the old separator is used.
     */
    public static String  formatDateShort(Date date) {
        String userFormat = Settings.dateOrder().getValue();
        SimpleDateFormat formatter = new SimpleDateFormat(formatPattern(keyDdMmYy, userFormat));
        return formatter.format(date);
    }

    /**
     * Same as formatDateShort but with the DD_MM entry, whose patterns join two pieces instead of
     * three.
     */
    public static String formatDayMonth(Date date) {
        String userFormat = Settings.dateOrder().getValue();
        SimpleDateFormat formatter = new SimpleDateFormat(formatPattern(keyDdMm, userFormat));
        return formatter.format(date);
    }

    /**
     * Returns a fresh instance on each call, so a caller can change or keep it without affecting
     * other callers.
     */
    public static SimpleDateFormat dateFormat() {
        String userFormat = Settings.dateOrder().getValue();
        return new SimpleDateFormat(formatPattern(keyDdMmYy, userFormat));
    }

    public static String formatDefault(Date date) { return dateFormat().format(date); }

    /**
     * Only an exact match on pieces[0] or pieces[2] gives DMY or MDY. Every other string,
     * including pieces[1], falls through to YMD, and a null argument throws NullPointerException.
     */
    public static DateOrder parseDateOrder(String userFormat) {
        if (userFormat.equals(pieces[0])) {
            return DateOrder.DMY;
        }
        else if (userFormat.equals(pieces[2])) {
            return DateOrder.MDY;
        }
        else {
            return DateOrder.YMD;
        }
    }

    // a one-character string gets an extra XOR on its only character
    private static char[] toXorChars(final String t) {
        // Only a length of one reaches the XOR. Length 0 and lengths above 1 both return the array
        // unchanged on the first pass, so the loop never repeats.
        char[] charArray = t.toCharArray();
        int length;

        do {
            length = charArray.length;

            if (length != 1) {
                return charArray;
            }
        } while (length == 0);

        // A one-character input is XORed with 76 here and again with 120 by decodeString at offset
        // 0, which gives a net XOR of 52.
        charArray[0] ^= 76;
        return charArray;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then builds the
     * result from the changed array. The recurse flag alternates between a bounds check and one
     * character step. It starts false for a one-character array, so that character is changed
     * before the first bounds check, and true otherwise, so an empty array exits at once.
     */
    private static String decodeString(final char[] xoredArray) {
        int offset = 0;
        boolean recurse;
        int length;
        if (xoredArray.length == 1) {
            recurse = false;
        } else {
            recurse = true;
        }

        while (true) {
            if (recurse) {
                length = xoredArray.length;

                if (length <= offset) {
                    break;
                }

                recurse = false;
            } else {
                final char[] chars = xoredArray;
                
                final int i = offset;
                int key = 0;
                // For example, offset 7 gives 7 % 5 = 2 and key 74, and offset 5 restarts the
                // cycle at 120.
                switch (offset % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 71;
                        break;
                    case 4:
                        key = 76;
                        break;
                }

                final char value = chars[i];

                int aValue = value ^ key;

                // Writes back into the array it was given, so the caller's array is changed by the
                // call.
                chars[i] = (char) aValue;
                offset++;

                recurse = true;
            }
        }

        return new String(xoredArray).intern();
    }

}
