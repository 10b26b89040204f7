/*
 * One callback that hands over a document's settings as a Filter.
 */
package com.brabeza.spv;

import com.brabeza.Filter;

/** Told the display settings of a project document when it is opened. */
public interface SettingsListener {
    void applySettings(Filter settings);
}
