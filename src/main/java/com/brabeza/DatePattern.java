/*
 * Keys of the date display formats, numbered by their position.
 */
package com.brabeza;

/** The keys of the date and time display formats. */
public enum DatePattern {
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM,
    EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD,
    DD_MM_YYYY, YYYY_MM_DD;

    /**
     * The value is the ordinal, so reordering or inserting constants changes every key after that
     * point.
     */
    public int getValue() {
        return ordinal();
    }
}
