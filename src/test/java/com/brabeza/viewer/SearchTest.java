/*
 * Drives the main window's title-bar search against a fourteen-task plan and checks the results
 * page it opens. The plan file is written once into a temporary directory, cached in plan, and
 * reopened before each test, so every test starts from the same freshly loaded plan. search fills
 * the ribbon's text field and fires its action on the event thread. shown reads the active
 * ResultPageView's HTML as plain text. show skips the search and navigates straight to a
 * PageRequest built from earlier hits, so paging, tabs and the column choice can each be checked
 * on their own.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.find;
import static com.brabeza.viewer.Gui.needsDisplay;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;
import org.mpxj.Task;

import com.brabeza.ResultRow;

/** The title bar's search and the results page, on a plan of fourteen tasks. */
class SearchTest {
    /**
     * Path of the written plan; null until the first test of the run builds it, after which every
     * test reopens the same file.
     */
    static String plan;

    /** Opens a plan: twelve tasks "Item alpha A" to "L", "Plan" (its notes and text 2 say alpha, text 30 says omega), "Wire" (text 1 says alpha). */
    @BeforeEach
    void open() throws Exception {
        needsDisplay();
        if (plan == null) {
            Path dir = Files.createTempDirectory("plans");
            ProjectFile file = new ProjectFile();
            file.addDefaultBaseCalendar();
            for (int i = 1; i <= 12; i++) {
                // Items A to L start i days from today and end a day later, so their dates cover
                // days 1 to 13 and never reach day 30, which the date search relies on.
                TaskTableTest.task(file, "Item alpha " + (char) ('A' + i - 1), 1, i, i + 1);
            }
            // Plan spans days 30 to 31, the only task on the day aDateSearchesTheDateColumns
            // types; its alpha is in the notes and text 2, never the name, so it is no name-tab
            // hit.
            Task task = TaskTableTest.task(file, "Plan", 1, 30, 31);
            task.setUniqueID(300);
            task.setNotes("alpha notes");
            task.setText(2, "alpha two");
            task.setText(30, "omega");
            TaskTableTest.task(file, "Wire", 1, 0, 1).setText(1, "alpha one");
            plan = TaskTableTest.write(file, dir.resolve("search.xml"));
        }
        Gui.openPlan(plan);
    }

    /** Types the text in the title bar's search field and presses Enter. */
    static void search(String text) throws Exception {
        JTextField field = find(JTextField.class, JFrameRibbonTest.ribbon);
        // Both steps run in one event-thread call, so the action sees the new text just as Enter
        // after typing would.
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            field.postActionEvent();
        });
    }

    /** The results page's text; its blank markup leaves the numbers (and the links' targets) side by side. */
    static String shown() throws Exception {
        String[] text = new String[1];
        // A one-element array carries the value out of the lambda, which may only assign to
        // effectively final locals; each tag and each whitespace run becomes one space, and the
        // ends are trimmed.
        SwingUtilities.invokeAndWait(() -> text[0] = ((ResultPageView) SPVFrame.currentPage.getActiveItem()).getText().replaceAll("<[^>]*>|\\s+", " ").trim());
        return text[0];
    }

    static String show(Vector<ResultRow> rows, int mode, int col, int page) throws Exception {
        // Navigating straight to kind 7 with a PageRequest shows the given rows without a new
        // search; -1 as the column means no text tab was clicked.
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(7, new PageRequest(rows, mode, col, page)));
        return shown();
    }

    @Test
    void enterShowsTheHitsOfAWord() throws Exception {
        // The capital letter and trailing comma test how the term is taken: the recent-searches
        // list records "Alpha", without the comma.
        search("Alpha,");
        String text = shown();
        assertEquals(7, SPVFrame.currentPage.getActiveItem().getKind());
        // the name tab comes first: its first ten hits; the pager's first, last and total hit, the next and last page
        assertTrue(text.contains("Item alpha A") && text.contains("Item alpha J"));
        assertFalse(text.contains("Item alpha K"));
        // Twelve name hits at ten per page give hits 1 to 10 of 12, with page 2 as both the next
        // and the last page.
        assertTrue(text.endsWith("1" + "10" + "12" + "2" + "2"), text);
        assertEquals("Alpha", SPVFrame.getSearchEngine().getRecentFiles().getFirst());
    }

    @Test
    void noHitOrNoDocumentLeavesThePage() throws Exception {
        search("nowhere");
        // Without a hit, the kind 0 page stays active; with no file open, the search opens no page
        // at all, so the active item is null.
        assertEquals(0, SPVFrame.currentPage.getActiveItem().getKind());
        SwingUtilities.invokeAndWait(SPVFrame.instance::closeFile);
        search("alpha");
        assertNull(SPVFrame.currentPage.getActiveItem());
    }

    @Test
    void aDateSearchesTheDateColumns() throws Exception {
        LocalDate day = LocalDate.now().plusDays(30);
        // Today plus thirty days, typed as day.month.year without zero padding, is Plan's start
        // day.
        search(day.getDayOfMonth() + "." + day.getMonthValue() + "." + day.getYear());
        String text = shown();
        assertTrue(text.contains("Plan"), text);
        assertFalse(text.contains("Item"));
    }

    @Test
    void blankLinkMarkupLeavesNoLinkToMoveTo() throws Exception {
        search("alpha");
        ResultPageView page = (ResultPageView) SPVFrame.currentPage.getActiveItem();
        SwingUtilities.invokeAndWait(() -> {
            // The scanner finds no link in the results' HTML, so Down, Up and Enter have nothing
            // to move to or follow, and the same page must stay active.
            assertTrue(LinkScanner.scan((javax.swing.text.html.HTMLDocument) page.getDocument()).isEmpty());
            for (int key : new int[] { java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.VK_UP, java.awt.event.KeyEvent.VK_ENTER }) {
                page.keyPressed(new java.awt.event.KeyEvent(page, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, key, '\n'));
            }
        });
        assertSame(page, SPVFrame.currentPage.getActiveItem());
    }

    @Test
    void pagesGroupsAndTabs() throws Exception {
        search("alpha");
        Vector<ResultRow> hits = ((ResultPageView) SPVFrame.currentPage.getActiveItem()).getResults();
        // the second page of the name tab
        String text = show(hits, 1, -1, 2);
        assertTrue(text.contains("Item alpha K") && text.contains("Item alpha L"));
        assertFalse(text.contains("Item alpha J"));
        assertTrue(text.endsWith("11" + "12" + "12"), text);
        // a clicked text tab keeps its column and its own total; the first text tab when none was clicked
        text = show(hits, 3, 151, 1);
        assertTrue(text.contains("Plan") && !text.contains("Wire"), text);
        // One hit in column 151 makes the first, last and total hit all 1.
        assertTrue(text.endsWith("1" + "1" + "1"), text);
        // With column -1 the first text tab is used, and that tab holds Wire's text 1 hit.
        assertTrue(show(hits, 3, -1, 1).contains("Wire"));
        // hits in the last text column are counted and listed
        search("omega");
        assertTrue(shown().contains("Plan"));
        // a task hit twice in one column is named once
        ResultRow row = hits.stream().filter(r -> r.getColumns()[0] == 151).findFirst().get();
        Vector<ResultRow> twice = new Vector<ResultRow>(java.util.List.of(row, row));
        // The same row shown twice must still list Plan once, so the first and last index of the
        // name agree.
        text = show(twice, 3, 151, 1);
        assertEquals(text.indexOf("Plan"), text.lastIndexOf("Plan"), text);
    }
}
