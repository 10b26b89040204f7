/*
 * Loads a schedule file of any format MPXJ recognises and wraps each task as an Account and each
 * resource as a RecordValue. Entries stay in file order, with an index by unique id. The document
 * also answers project-wide settings for the views: number format, first day of week, work unit
 * and minutes per day. It tests filter strings against rows. A filter string is made of
 * FilterCriterion lines: toFilterString writes them, FilterCriterion.parse reads them back, and
 * matches folds their results left to right.
 */
package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.mpxj.ProjectFile;
import org.mpxj.ProjectProperties;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;
import org.mpxj.reader.UniversalProjectReader;

/**
 * The open project document: the tasks and resources of a schedule file, read with MPXJ's universal reader,
 * and the filter rules that the task table applies to them.
 */
public class Filter {
    private static String fontName;

    private final ProjectFile file;
    private final String name;
    private final LinkedList<Account> entries = new LinkedList<Account>();
    /**
     * Unique id to entry, used by Account to resolve predecessors and children; if two tasks
     * shared an id, the later one would win.
     */
    private final Map<Integer, Account> byId = new HashMap<Integer, Account>();
    /**
     * Resources are captured once at load, with id, name, group and number of task assignments.
     */
    private final LinkedList<RecordValue> resources = new LinkedList<RecordValue>();
    private final SearchEngine searchEngine = new SearchEngine();

    /** Reads a project file of any format the reader knows (.mpp, .mpx, .xml, ...). */
    public Filter(String path) throws Exception {
        // The reader returns null for a file it does not recognise, which is turned into an
        // IOException carrying the path.
        file = new UniversalProjectReader().read(path);
        if (file == null) {
            throw new IOException(path);
        }
        for (Task task : file.getTasks()) {
            // Every row is built with this document, so rows can look each other up through
            // getEntry.
            Account entry = new Account(this, task);
            entries.add(entry);
            byId.put(entry.getId(), entry);
        }
        for (Resource resource : file.getResources()) {
            resources.add(new RecordValue(resource.getUniqueID(), resource.getName(), resource.getGroup(),
                    resource.getTaskAssignments().size()));
        }
        String title = file.getProjectProperties().getProjectTitle();
        // The project title names the document; without one, the file name is used.
        name = title != null && !title.isEmpty() ? title : new File(path).getName();
    }

    /** Writes the document as Microsoft Project XML. */
    public void saveAs(String path) throws IOException {
        // Writes the loaded ProjectFile, so the output is Microsoft Project XML whatever format
        // was read.
        new MSPDIWriter().write(file, path);
    }

    public String getName() {
        return name;
    }

    /** The project's comments; blank when it has none. */
    public String getText() {
        String comments = file.getProjectProperties().getComments();
        return comments == null ? "" : comments;
    }

    public LinkedList<Account> getEntries() {
        return entries;
    }

    public Account getEntry(Integer id) {
        return byId.get(id);
    }

    public LinkedList<Entity> getEntities() {
        // A new list on each call, so callers may change it without touching the entries.
        return new LinkedList<Entity>(entries);
    }

    public LinkedList<RecordValue> getResources() {
        return resources;
    }

    /** The names of the resource groups. */
    public Set<String> getGroupNames() {
        // A TreeSet gives sorted names without duplicates; null and blank groups are skipped.
        Set<String> groups = new TreeSet<String>();
        for (RecordValue resource : resources) {
            if (resource.group != null && !resource.group.isEmpty()) {
                groups.add(resource.group);
            }
        }
        return groups;
    }

    /** Numbers with the project's decimal and thousands separators. */
    public NumberFormat getNumberFormat() {
        ProjectProperties properties = file.getProjectProperties();
        // A new format on each call, starting from the default locale, with the project's decimal
        // and thousands separators put in.
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(properties.getDecimalSeparator());
        symbols.setGroupingSeparator(properties.getThousandsSeparator());
        format.setDecimalFormatSymbols(symbols);
        return format;
    }

    /** The first day of the project's week, as a Calendar day. */
    public int getFirstDayOfWeek() {
        DayOfWeek day = file.getProjectProperties().getWeekStartDay();
        // DayOfWeek counts Monday 1 to Sunday 7, while Calendar counts Sunday 1 to Saturday 7. So
        // Monday gives 1 % 7 + 1 = 2 (Calendar.MONDAY) and Sunday gives 7 % 7 + 1 = 1. A missing
        // week start means Sunday.
        return day == null ? Calendar.SUNDAY : day.getValue() % 7 + 1;
    }

    /** The unit the project shows work in. */
    public Unit getUnit() {
        // Goes through Account.unit, so an unknown or missing unit means DAYS.
        return Account.unit(file.getProjectProperties().getDefaultWorkUnits());
    }

    public int getMinutesPerDay() {
        Integer minutes = file.getProjectProperties().getMinutesPerDay();
        // Without a project value a day has 480 minutes, that is 8 hours.
        return minutes == null ? 480 : minutes.intValue();
    }

    /** The columns that no task of this document fills (the indicator column 190 is drawn, never hidden). */
    public ArrayList<Integer> getHiddenIds() {
        ArrayList<Integer> hidden = new ArrayList<Integer>();
        for (int col = 0; col < ColumnTypes.COUNT; col++) {
            // A column is hidden only if every entry gives null or an empty string. Flag columns
            // give false and column 5 gives 0, so neither is hidden while there is a row. Column 9
            // always gives a ChildList and is kept too. With no entries every column except 190 is
            // hidden.
            boolean empty = col != 190;
            for (Account entry : entries) {
                // Every column of every entry is built here, 230 times the number of tasks,
                // including the lookups of the special columns.
                Object value = entry.getValue(col);
                empty &= value == null || "".equals(value);
            }
            if (empty) {
                hidden.add(col);
            }
        }
        return hidden;
    }

    /** A schedule file carries no option of the viewer's own. */
    public boolean isOptionFlagSet() {
        return false;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public SearchEngine getSearchEngine() {
        return searchEngine;
    }

    /** One filter column's criteria as the string the table tests rows with. */
    public String toFilterString(LinkedList<FilterCriterion> criteria) {
        StringBuilder text = new StringBuilder();
        for (FilterCriterion criterion : criteria) {
            // One criterion per line; FilterCriterion.parse splits on the same newline.
            text.append(text.length() > 0 ? "\n" : "").append(criterion);
        }
        return text.toString();
    }

    public boolean isValidFilter(String filter) {
        // A blank string also parses to null, so it counts as invalid here while matches lets
        // every row through it.
        return FilterCriterion.parse(filter) != null;
    }

    /** True when the string sets no restriction: any-value criteria, or no filter string at all (a label). */
    public boolean isAnyValue(String filter) {
        // An unparseable or blank string counts as any value, like a string whose criteria are all
        // IS_ANY_VALUE.
        LinkedList<FilterCriterion> criteria = FilterCriterion.parse(filter);
        if (criteria != null) {
            for (FilterCriterion criterion : criteria) {
                if (criterion.getComparison() != Comparison.IS_ANY_VALUE) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the entry passes the filter string; each criterion joins the ones before it by and (flag) or or. */
    public boolean matches(Account entry, String filter) {
        LinkedList<FilterCriterion> criteria = FilterCriterion.parse(filter);
        if (criteria == null) {
            // A blank or unparseable filter lets every row through.
            return true;
        }
        boolean result = true;
        boolean first = true;
        for (FilterCriterion criterion : criteria) {
            boolean test = criterion.test(entry, getFirstDayOfWeek());
            // Criteria fold left to right with no precedence, and the first one's flag is ignored.
            // For example A, then B joined by or, then C joined by and, gives (A or B) and C.
            result = first ? test : criterion.isAnd() ? result && test : result || test;
            first = false;
        }
        return result;
    }

    /** The schedule as read, for the records table's resource fields. */
    public ProjectFile getFile() {
        // The ProjectFile as read, shared rather than copied.
        return file;
    }

    // ---- the settings dialog ----
    /** The project's date settings, or null where it sets no date order or format. */
    public DateSettings getDateSettings() {
        ProjectProperties properties = file.getProjectProperties();
        // Null unless both the date order and the date format are set, so DateSettings never meets
        // a null.
        return properties.getDateOrder() == null || properties.getDateFormat() == null ? null : new DateSettings(properties);
    }

    // ---- the field and value choices ----
    public FieldDefinitions getFieldDefinitions() {
        // A new wrapper on each call over the project's custom field container.
        return new FieldDefinitions(file.getCustomFields());
    }
}
