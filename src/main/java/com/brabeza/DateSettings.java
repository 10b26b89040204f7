/*
 * Reads the project's date order, date format value and date separator from its MPXJ properties
 * for the settings dialog.
 */
package com.brabeza;

import org.mpxj.ProjectProperties;

/** The project's own way of writing dates: the order of day, month and year, the format's key and the separator. */
public class DateSettings {
    private final ProjectProperties properties;

    DateSettings(ProjectProperties properties) {
        this.properties = properties;
    }

    public DateOrder getDateOrder() {
        // Maps by constant name, so DateOrder's names must match MPXJ's; a null order throws,
        // which Filter.getDateSettings avoids by returning null first.
        return DateOrder.valueOf(properties.getDateOrder().name());
    }

    /**
     * The numeric value of the project's date format, as MPXJ numbers it.
     */
    public int getValue() {
        return properties.getDateFormat().getValue();
    }

    /**
     * The separator character as a one-character string.
     */
    public String getDateSeparator() {
        return String.valueOf(properties.getDateSeparator());
    }
}
