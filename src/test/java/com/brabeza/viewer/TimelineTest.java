/*
 * Checks the timeline page, which lists a period's tasks in three tabs: starting, ending and in
 * progress. The plan is built once around the fixed DAY rather than today, so each period holds
 * the same tasks on any run, and it is reopened before each test. openOnStartOf reaches the page
 * through a click in the task table and then picks a period from the page's list, whose entries
 * follow Period's order. tabs selects each tab in turn and reads its model, since currentModel
 * follows the tab shown. Some tests navigate straight to kind 6 with a TimelineRequest instead.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.needsDisplay;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;

/** The timeline page, reached from a date cell of the task table: its three tabs for a period around a day. */
class TimelineTest {
    /**
     * A fixed day keeps the month and quarter around it the same, whatever day the tests run.
     */
    static final LocalDate DAY = LocalDate.of(2026, 3, 11);
    /**
     * Path of the written plan, built by the first test of the run and reopened by every later
     * one.
     */
    static String plan;

    /** A plan of tasks around DAY: one starting on it, one ending on it, one spanning it, one ten days and one forty days later. */
    @BeforeEach
    void open() throws Exception {
        needsDisplay();
        if (plan == null) {
            ProjectFile file = new ProjectFile();
            file.addDefaultBaseCalendar();
            task(file, "Starts", 0, 2);
            task(file, "Ends", -2, 0);
            task(file, "Spans", -6, 6);
            task(file, "Later", 10, 12);
            task(file, "Next quarter", 40, 41);
            plan = TaskTableTest.write(file, Files.createTempDirectory("timeline").resolve("plan.xml"));
        }
        Gui.openPlan(plan);
    }

    static void task(ProjectFile file, String name, int start, int finish) {
        // Unlike TaskTableTest.task, no outline level is set, and offsets count days from DAY
        // rather than from today.
        org.mpxj.Task task = file.addTask();
        task.setName(name);
        task.setStart(DAY.plusDays(start).atTime(8, 0));
        task.setFinish(DAY.plusDays(finish).atTime(17, 0));
    }

    static TimelinePanel2 page() {
        return (TimelinePanel2) SPVFrame.currentPage.getActiveItem();
    }

    static <T extends java.awt.Component> T part(Class<T> type) {
        return Gui.find(type, page());
    }

    /** The task names each tab lists: starting, ending, in progress. */
    static List<List<String>> tabs() throws Exception {
        List<List<String>> tabs = new ArrayList<List<String>>();
        SwingUtilities.invokeAndWait(() -> {
            for (int tab = 0; tab < 3; tab++) {
                // The tab must be selected first, because currentModel returns the model of the
                // tab shown.
                part(JTabbedPane.class).setSelectedIndex(tab);
                ResultTableModel model = page().currentModel();
                List<String> names = new ArrayList<String>();
                for (int row = 0; row < model.getRowCount(); row++) {
                    names.add(model.rowForView(row).getName());
                }
                tabs.add(names);
            }
        });
        return tabs;
    }

    /** Opens the page on the start day of a task, as a click on its Start cell does, for a period of the list. */
    static void openOnStartOf(String name, Period period) throws Exception {
        int row = TaskTableTest.row(name);
        SwingUtilities.invokeAndWait(() -> {
            MainTablePanel table = TaskTableTest.page();
            // onCellClick switches the active page during this call, so part then finds the period
            // list on the timeline; the model column is converted to its view position, so the
            // click hits that column wherever it sits.
            table.onCellClick(row, table.getTable().convertColumnIndexToView(2));
            part(JComboBox.class).setSelectedIndex(period.ordinal());
        });
    }

    @Test
    void startCellOpensTheDayWithTasksStartingEndingAndInProgress() throws Exception {
        openOnStartOf("Starts", Period.DAY);
        assertEquals(6, page().getKind());
        // On DAY alone, Starts begins, Ends finishes, and Starts, Ends and Spans all cover the
        // day; Later, ten days on, is outside.
        assertEquals(List.of(List.of("Starts"), List.of("Ends"), List.of("Starts", "Ends", "Spans")), tabs());
    }

    @Test
    void anotherPeriodRefillsTheTabs() throws Exception {
        openOnStartOf("Starts", Period.MONTH);
        // In DAY's month, Spans starts six days before DAY and Later ten days after, both inside
        // it; Next quarter, forty days on, falls in the following month.
        assertEquals(List.of("Starts", "Ends", "Spans", "Later"), tabs().get(0));
        SwingUtilities.invokeAndWait(() -> part(JComboBox.class).setSelectedIndex(Period.DAY.ordinal()));
        assertEquals(List.of("Starts"), tabs().get(0));
        // the quarter (the list's fourth period) of May 31 runs from April 1 to June 30
        Date may31 = Date.from(LocalDate.of(2026, 5, 31).atStartOfDay(ZoneId.systemDefault()).toInstant());
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.navigateTo(6, new TimelineRequest(may31, Period.DAY));
            part(JComboBox.class).setSelectedIndex(Period.HOUR.ordinal());
        });
        // Only Next quarter, forty days after DAY, lies in that quarter; every other task ends by
        // twelve days after DAY, before the quarter begins.
        assertEquals(List.of("Next quarter"), tabs().get(0));
        SwingUtilities.invokeAndWait(() -> part(JComboBox.class).setSelectedIndex(Period.DAY.ordinal()));
    }

    @Test
    void aDayWithoutTasksShowsEmptyTabs() throws Exception {
        // Thirty days after DAY falls between Later, which ends at twelve days, and Next quarter,
        // which starts at forty, so all three tabs are empty.
        Date empty = Date.from(DAY.plusDays(30).atStartOfDay(ZoneId.systemDefault()).toInstant());
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(6, new TimelineRequest(empty, Period.DAY)));
        assertEquals(List.of(List.of(), List.of(), List.of()), tabs());
    }

    @Test
    void doubleClickOnARowOpensItsDetails() throws Exception {
        openOnStartOf("Starts", Period.DAY);
        SwingUtilities.invokeAndWait(() -> {
            part(JTabbedPane.class).setSelectedIndex(0);
            DataTable table = page().getCurrentTable();
            // A left-button double click near the table's top-left corner, aimed at the first row
            // of the starting tab, Starts.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals(5, SPVFrame.currentPage.getActiveItem().getKind());
    }

    @Test
    void aFailedLoadLeavesTheTablesToTheTabs() throws Exception {
        openOnStartOf("Starts", Period.DAY);
        SwingUtilities.invokeAndWait(() -> {
            com.brabeza.Filter document = SPVFrame.projectDocument;
            // refreshView runs with no document loaded; the document is restored right after, so
            // later steps and tests read the plan again.
            SPVFrame.projectDocument = null;
            TimelinePanel2.refreshView();
            SPVFrame.projectDocument = document;
            part(JTabbedPane.class).setSelectedIndex(0);
            DataTable first = page().getCurrentTable();
            part(JTabbedPane.class).setSelectedIndex(2);
            // After that refresh, the first and third tabs must still show separate tables.
            assertNotSame(first, page().getCurrentTable());
        });
    }
}
