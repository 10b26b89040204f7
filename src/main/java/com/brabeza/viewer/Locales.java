package com.brabeza.viewer;

import java.util.Locale;

/** The locales the program's texts and fonts are chosen by. */
public class Locales {
    /** The locale of the base text bundle. */
    public static final Locale defaultLocale = Locale.ROOT;
    /** The locale whose bundle is stored in a legacy encoding. */
    public static final Locale legacyEncodingLocale = Locale.JAPANESE;
}
