package com.brabeza.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The user's settings, read at start from a plain file in the user's folder and written back on each change. */
public class Settings {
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
        return new File(new UserFolder(getUserHomeRoot(), getUserHomeName()).getPath(), "viewer.properties");
    }

    /** Reads the settings file; a missing file leaves every setting at its default. */
    public static void load() {
        values.clear();
        File file = getFile();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                Logger2.error(e.toString());
            }
        }
    }

    static void save() {
        try (OutputStream out = new FileOutputStream(getFile())) {
            values.store(out, null);
        } catch (IOException e) {
            Logger2.error(e.toString());
        }
    }

    // ---- the details page's entry form (issue 9) ----
    private static final Setting userName = new Setting("user.name", "");

    /** The user's name, which the entry form needs (the settings dialog's last page sets it). */
    public static Setting userName() {
        return userName;
    }
}
