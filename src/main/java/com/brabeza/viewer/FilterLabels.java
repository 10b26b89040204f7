/*
 * Static label constants for the ribbon's filter group, one for each filter item. Because they are
 * compile-time constants, classes that use them copy the values in when they are compiled, so a
 * change here also needs those classes compiled again.
 */
package com.brabeza.viewer;

/**
 * The item labels of the ribbon's filter group: the same labels as the task table's filter bar (FilterToolBar),
 * hidden strings there, so blank here.
 */
class FilterLabels {
    static final String ACTIVE = "";
    static final String ACTIVITY = "";
    static final String AHEAD = "";
    static final String COMPLETE = "";
    static final String CRITICAL = "";
    static final String CRITICAL_PATH = "";
    static final String CURRENT_SELECTION = "";
    static final String CUSTOM_FIELDS = "";
    static final String DEPENDENCIES = "";
    static final String FINDINGS = "";
    static final String GOVERNANCE = "";
    static final String IN_PROGRESS = "";
    static final String LATE = "";
    static final String LEVELED = "";
    static final String NON_CRITICAL = "";
    static final String NOTES = "";
    static final String ON_HOLD = "";
    static final String ON_TIME = "";
    static final String PROGRESS_PERCENTAGE = "";
    static final String PROTECTED = "";
    static final String RESOURCES = "";
    static final String SUMMARIES = "";
    static final String UNPROTECTED = "";
    static final String WORKFLOW = "";
}
