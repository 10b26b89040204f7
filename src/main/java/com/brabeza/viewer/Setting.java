/*
 * Reads and writes one key of the shared Settings.values table, and falls back to its default
 * while the key is absent. Each setValue or reset rewrites the whole settings file through
 * Settings.save. getValue reads the table afresh every time, so the result of a later
 * Settings.load is seen at once.
 */
package com.brabeza.viewer;

/** One named user setting with its default; a change is saved at once. */
public class Setting {
    private final String key;
    private final String defaultValue;

    Setting(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return Settings.values.getProperty(key, defaultValue);
    }

    public void setValue(String value) {
        Settings.values.setProperty(key, value);
        Settings.save();
    }

    public String getDefault() {
        return defaultValue;
    }

    /**
     * A stored value equal to the default also counts as default, since only the text is compared.
     */
    public boolean isDefault() {
        return getValue().equals(defaultValue);
    }

    /**
     * Removing the key, rather than storing the default, lets getValue fall back to whatever
     * default this object holds.
     */
    public void reset() {
        Settings.values.remove(key);
        Settings.save();
    }
}
