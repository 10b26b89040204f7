/*
 * Keeps every viewer setting as text in one static Properties table that all Setting objects read
 * and write by key. load fills the table from viewer.properties in the user's .brabeza folder
 * under the home directory. save writes the whole table back after each single change. Groups of
 * settings are reached through static accessors, and NumberSetting and FlagSetting wrap a Setting
 * to parse its text as an int or a boolean. Call load before any change, because save replaces the
 * file with only what the table holds at that moment.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.stream.Collectors;

/** The user's settings, read at start from a plain file in the user's folder and written back on each change. */
public class Settings {
    /**
     * Holds only the keys read from the file or set since; a missing key means the setting's
     * default. Package access lets Setting reach it directly.
     */
    static final Properties values = new Properties();

    private static final Setting dateSeparator = new Setting("date.separator", "");
    private static final Setting dateFormat = new Setting("date.format", "");
    private static final Setting dateOrder = new Setting("date.order", "");

    public static Setting dateSeparator() {
        return dateSeparator;
    }

    public static Setting dateFormat() {
        return dateFormat;
    }

    public static Setting dateOrder() {
        return dateOrder;
    }

    private static final Preferences preferences = new Preferences();

    /** The user's choices that the program remembers between runs. */
    public static class Preferences {
        /**
         * The path of the last save; it reads as empty until one is stored.
         */
        private final Setting lastSavePath = new Setting("save.path", "");

        public String getLastSavePath() {
            return lastSavePath.getValue();
        }

        public void setLastSavePath(String path) {
            lastSavePath.setValue(path);
        }
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    private static final FilterSettings filterSettings = new FilterSettings();

    /** How the task table applies a saved filter. */
    public static class FilterSettings {
        private final Setting showAll = new Setting("filter.show.all", "false");

        /** Whether a filter's list of tasks or name pattern picks the rows, rather than its column values. */
        public boolean isShowAll() {
            // Only the text "true", in any case, turns this on; any other stored text reads as
            // false.
            return Boolean.parseBoolean(showAll.getValue());
        }
    }

    public static FilterSettings getFilterSettings() {
        return filterSettings;
    }

    public static String getUserHomeRoot() {
        return System.getProperty("user.home");
    }

    public static String getUserHomeName() {
        return ".brabeza";
    }

    static File getFile() {
        // The folder comes from UserFolder, built from the home directory and .brabeza; the path
        // is worked out afresh on every load and save.
        return new File(new UserFolder(getUserHomeRoot(), getUserHomeName()).getPath(), "viewer.properties");
    }

    /** Reads the settings file; a missing file leaves every setting at its default. */
    public static void load() {
        // Clearing first means that keys removed from the file since the last load fall back to
        // their defaults.
        values.clear();
        File file = getFile();
        // With no file yet the table stays empty, so every setting reads its default.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                // A read failure is logged and not rethrown, so start-up goes on.
                Logger2.error(e.toString());
            }
        }
    }

    static void save() {
        // FileOutputStream truncates the file, so each save writes the table in full; a failure is
        // only logged, and the change stays in memory.
        try (OutputStream out = new FileOutputStream(getFile())) {
            values.store(out, null);
        } catch (IOException e) {
            Logger2.error(e.toString());
        }
    }

    // ---- the timeline page ----
    private static final Columns columns = new Columns();

    /** The columns the timeline page's tables show. */
    public static class Columns {
        private final Setting visible = new Setting("columns.visible", "190,0,1,4,2,3,5,6");

        public int[] visibleIds() {
            // Splits the stored text at commas and parses each piece, keeping their order: the
            // default "190,0,1,4,2,3,5,6" gives eight ids. A piece that is not a whole number
            // throws NumberFormatException.
            return java.util.Arrays.stream(visible.getValue().split(",")).mapToInt(Integer::parseInt).toArray();
        }
    }

    public static Columns columns() {
        return columns;
    }

    // ---- the records page ----
    private static final NumberList columnOrder = new NumberList("records.column.order");
    /**
     * Both lists are in the shown order, so position i of one belongs with position i of the
     * other.
     */
    private static final NumberList columnWidths = new NumberList("records.column.widths");

    /** The records table's columns, by model index, in the order shown. */
    public static NumberList getColumnOrder() {
        return columnOrder;
    }

    /** The widths of the records table's columns, in the order shown. */
    public static NumberList getColumnWidths() {
        return columnWidths;
    }

    /** A setting that holds a list of whole numbers; unset, it has none to read. */
    public static class NumberList extends Setting {
        NumberList(String key) {
            super(key, "");
        }

        public ArrayList<Integer> getValues() {
            // Splits at commas and parses each piece, so "3,0,2" gives [3, 0, 2]. Check isDefault
            // first: the unset default is the empty text, and its single empty piece makes
            // Integer.valueOf throw NumberFormatException.
            ArrayList<Integer> values = new ArrayList<Integer>();
            for (String value : getValue().split(",")) {
                values.add(Integer.valueOf(value));
            }
            return values;
        }

        public void setValues(ArrayList<?> values) {
            // Stores the String.valueOf of each element, joined by commas, so any element type is
            // accepted, and saves at once. An empty list stores the empty text, which then counts
            // as unset.
            setValue(values.stream().map(String::valueOf).collect(Collectors.joining(",")));
        }
    }

    // ---- the settings dialog ----
    private static final Setting mode = new Setting("mode", "");
    private static final NumberSetting level = new NumberSetting("level", 100);
    private static final NumberSetting firstAmount = new NumberSetting("amount.first", 1);
    private static final NumberSetting secondAmount = new NumberSetting("amount.second", 1);
    private static final Setting choice = new Setting("choice", "");
    private static final FlagSetting enabled = new FlagSetting("enabled");
    private static final FlagSetting option = new FlagSetting("option");
    private static final Setting style = new Setting("style", "");
    private static final FlagSetting override = new FlagSetting("override");
    private static final FlagSetting secondary = new FlagSetting("secondary");
    private static final FlagSetting optionEnabled = new FlagSetting("date.project");
    private static final Setting userName = new Setting("user.name", "");
    private static final Setting serialKey = new Setting("serial.key", "");
    private static final NumberSetting quantity = new NumberSetting("quantity", 1);
    private static final Setting password = new Setting("password", "");

    public static Setting mode() {
        return mode;
    }

    public static NumberSetting level() {
        return level;
    }

    public static NumberSetting firstAmount() {
        return firstAmount;
    }

    public static NumberSetting secondAmount() {
        return secondAmount;
    }

    public static Setting choice() {
        return choice;
    }

    public static FlagSetting enabled() {
        return enabled;
    }

    public static FlagSetting option() {
        return option;
    }

    public static Setting style() {
        return style;
    }

    public static FlagSetting override() {
        return override;
    }

    public static FlagSetting secondary() {
        return secondary;
    }

    public static FlagSetting optionEnabled() {
        return optionEnabled;
    }

    public static Setting userName() {
        return userName;
    }

    public static Setting serialKey() {
        return serialKey;
    }

    public static NumberSetting quantity() {
        return quantity;
    }

    public static Setting password() {
        return password;
    }

    /** A whole-number setting. */
    public static class NumberSetting {
        private final Setting setting;

        NumberSetting(String key, int defaultValue) {
            setting = new Setting(key, Integer.toString(defaultValue));
        }

        public int getValue() {
            return Integer.parseInt(setting.getValue());
        }

        public void setValue(int value) {
            setting.setValue(Integer.toString(value));
        }

        public void reset() {
            setting.reset();
        }
    }

    /** A setting that is on or off; off by default. */
    public static class FlagSetting {
        private final Setting setting;

        FlagSetting(String key) {
            setting = new Setting(key, "false");
        }

        public boolean getValue() {
            return Boolean.parseBoolean(setting.getValue());
        }

        public void setValue(boolean value) {
            setting.setValue(Boolean.toString(value));
        }

        public void reset() {
            setting.reset();
        }
    }
}
