/*
 * Fixed Locale constants, grouped by purpose: the base and legacy-encoded text bundles, the
 * language-file choice, the languages with documents of their own, and those needing fonts of
 * their own. Each group gives a bare language first and then its country forms, so language and
 * country are kept apart.
 */
package com.brabeza.viewer;

import java.util.Locale;

/** The locales the program's texts and fonts are chosen by. */
public class Locales {
    /** The locale of the base text bundle. */
    public static final Locale defaultLocale = Locale.ROOT;
    /** The locale whose bundle is stored in a legacy encoding. */
    public static final Locale legacyEncodingLocale = Locale.JAPANESE;
    /** The locale chosen by the user's language file. */
    public static final Locale SELECTABLE_LOCALE = Locale.ENGLISH;
    /** The locales that have documents of their own. */
    public static final Locale FIRST_DOC_LOCALE = Locale.GERMAN;
    /**
     * Locale.GERMANY is de_DE, while GERMAN above names the language alone.
     */
    public static final Locale FIRST_DOC_LOCALE_VARIANT = Locale.GERMANY;
    /**
     * Austrian German is built with the two-argument constructor because Locale has no constant
     * for it.
     */
    public static final Locale FIRST_DOC_LOCALE_REGION = new Locale("de", "AT");
    public static final Locale SECOND_DOC_LOCALE = Locale.FRENCH;
    public static final Locale SECOND_DOC_LOCALE_VARIANT = Locale.FRANCE;
    public static final Locale THIRD_DOC_LOCALE = Locale.ITALIAN;
    /** The locales that need fonts of their own. */
    public static final Locale FIRST_FONT_LOCALE = Locale.JAPANESE;
    /**
     * ja_JP; FIRST_FONT_LOCALE is the same Locale.JAPANESE object as legacyEncodingLocale.
     */
    public static final Locale FIRST_FONT_LOCALE_VARIANT = Locale.JAPAN;
    public static final Locale SECOND_FONT_LOCALE = Locale.CHINESE;
    /**
     * zh_CN and zh_TW tell simplified and traditional Chinese apart by country.
     */
    public static final Locale SECOND_FONT_LOCALE_VARIANT = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_FONT_LOCALE_REGION = Locale.TRADITIONAL_CHINESE;
    public static final Locale THIRD_FONT_LOCALE = Locale.KOREAN;
    public static final Locale THIRD_FONT_LOCALE_VARIANT = Locale.KOREA;
    /**
     * Locale has no Russian constant, so ru and ru_RU are built by hand.
     */
    public static final Locale FOURTH_FONT_LOCALE = new Locale("ru");
    public static final Locale FOURTH_FONT_LOCALE_VARIANT = new Locale("ru", "RU");
}
