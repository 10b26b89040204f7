/*
 * GUI tests of the records pages and query tables, on a small plan built once with three tasks and
 * two resources. Ann is in a group and assigned to Draft; Bob is assigned to Review. Each test
 * reopens the plan in the shared main window and switches page through a ribbon button. It then
 * drives that page's table: clipboard copy, export through the chooser, selection by double-click
 * or navigation, column layout across a settings reload, the reload buttons, and the two linked
 * query tables. user.home is the same temporary folder that holds the plan and the exports.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.find;
import static com.brabeza.viewer.Gui.needsDisplay;
import static com.brabeza.viewer.Gui.showing;
import static com.brabeza.viewer.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;
import org.mpxj.Resource;
import org.mpxj.Task;

import com.brabeza.Filter;

/** The records pages (1, 2, 4) and the query tables (3), opened from the ribbon on a plan of three tasks and two resources. */
class RecordsPagesTest {
    static Path dir;
    static String plan;

    @BeforeEach
    void open() throws Exception {
        needsDisplay();
        if (plan == null) {
            dir = Files.createTempDirectory("records");
            // user.home is set only when the plan is first built, so every later test shares the
            // same folder.
            System.setProperty("user.home", dir.toString());
            ProjectFile file = new ProjectFile();
            file.addDefaultBaseCalendar();
            Resource ann = file.addResource(), bob = file.addResource();
            ann.setName("Ann");
            // A group containing a comma shows how each export deals with commas inside a cell.
            ann.setGroup("Dev, QA");
            bob.setName("Bob");
            Task draft = TaskTableTest.task(file, "Draft", 1, 0, 1);
            draft.addResourceAssignment(ann);
            TaskTableTest.task(file, "Review", 1, 2, 3).addResourceAssignment(bob);
            TaskTableTest.task(file, "Launch", 1, 5, 5);
            plan = TaskTableTest.write(file, dir.resolve("records.xml"));
        }
        Gui.openPlan(plan);
    }

    static RibbonPanel ribbon() {
        return (RibbonPanel) JFrameRibbonTest.ribbon.tabPanel;
    }

    /**
     * Clicks the page button on the event thread, then returns the item now active on the current
     * page.
     */
    static RibbonItem show(JButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
        return SPVFrame.currentPage.getActiveItem();
    }

    static String clipboard() throws Exception {
        // getData throws if the clipboard holds no text.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    static void ctrlC(JTable table) throws Exception {
        // Runs the table's "copy" action directly, as Ctrl-C would, on the event thread.
        SwingUtilities.invokeAndWait(() -> table.getActionMap().get("copy").actionPerformed(new ActionEvent(table, 0, "")));
    }

    /** Runs an action that shows the code's message, and closes the message. */
    static void message(Runnable action) throws Exception {
        // invokeLater, because the action may not return while its message is open; the dialog is
        // found by polling and then disposed.
        SwingUtilities.invokeLater(action);
        JDialog dialog = waitFor(() -> showing(JDialog.class, null));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    static List<Integer> selected(JTable table) {
        return java.util.Arrays.stream(table.getSelectedRows()).boxed().toList();
    }

    @Test
    void recordsPageShowsTheResourcesAndCopiesTheSelection() throws Exception {
        DataTablePanel page = (DataTablePanel) show(ribbon().cutButton);
        JTable table = page.getTable();
        assertEquals(1, page.getKind());
        // The page's view is the first component of the content area, so it is the page on screen.
        assertSame(page.getView(), SPVFrame.instance.contentArea.getComponent(0));
        assertEquals(2, table.getRowCount());
        assertEquals("Name", table.getColumnModel().getColumn(1).getHeaderValue());
        // A date pattern is set before copying, so the date cell comes out as today's date with
        // slashes.
        Settings.dateFormat().setValue("yyyy/MM/dd");
        SwingUtilities.invokeAndWait(page::selectAll);
        ctrlC(table);
        // Only Ann's row, the first line, is split; the limit of -1 keeps trailing empty cells so
        // the column indexes hold.
        String[] ann = clipboard().split("\n")[0].split("\t", -1);
        // The name is column 1 and the group column 3; the group's comma stays inside a single
        // cell.
        assertEquals(List.of("Ann", "Dev, QA"), List.of(ann[1], ann[3]));
        assertEquals(LocalDate.now().toString().replace('-', '/'), ann[5]);
        Settings.dateFormat().reset();
        // nothing selected, or a broken block: the code's message, and the clipboard keeps what it had
        SwingUtilities.invokeAndWait(table::clearSelection);
        message(page::copySelection);
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));
        // Selecting (0, 0) and then Ctrl-clicking (1, 2) leaves a selection that is not a
        // rectangle, which copySelection refuses.
        SwingUtilities.invokeAndWait(() -> table.changeSelection(1, 2, true, false));
        message(page::copySelection);
        // The clipboard still begins with Ann's first cell, so neither refused copy replaced the
        // earlier one.
        assertTrue(clipboard().startsWith(ann[0] + "\t"));
    }

    @Test
    void exportWritesEachFormatToTheChosenFile() throws Exception {
        show(ribbon().cutButton);
        // type is also the chooser's filter index: filter 0 gives the quoted export, filter 1 the
        // plain one.
        for (int type = 0; type < 2; type++) {
            File out = dir.resolve("export" + type).toFile();
            SwingUtilities.invokeLater(SPVFrame.getMenuActions().exportItem::doClick);
            JFileChooser chooser = waitFor(() -> showing(JFileChooser.class, null));
            int format = type;
            SwingUtilities.invokeAndWait(() -> {
                chooser.setFileFilter(chooser.getChoosableFileFilters()[format]);
                chooser.setSelectedFile(out);
                chooser.approveSelection();
            });
            // An empty event-thread task lets work already queued by the approval run before the
            // file is read.
            SwingUtilities.invokeAndWait(() -> { });
            String text = Files.readString(out.toPath());
            // the separators are hidden strings, blank: cells run together; the formatted export quotes text with a comma
            assertTrue(text.contains(type == 0 ? "Ann\"Dev, QA\"" : "AnnDev, QA") && text.contains("2Bob"), text);
            // For the same two resources, the quoted export has 4 lines and the plain one 3.
            assertEquals(type == 0 ? 4 : 3, text.split("\n").length);
        }
    }

    @Test
    void aRecordOpensOnDoubleClickAndKeysOpenTheirRecords() throws Exception {
        DataTablePanel page = (DataTablePanel) show(ribbon().cutButton);
        JTable table = page.getTable();
        SwingUtilities.invokeAndWait(() -> {
            // A double-click (click count 2) just inside row 1's name cell must leave row 1
            // selected.
            Rectangle cell = table.getCellRect(1, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
        });
        assertEquals(List.of(1), selected(table));
        // page 2 with a list of record ids, and with a task: its resources
        Filter document = SPVFrame.getProjectDocument();
        // Given a list of resource ids, page 2 selects those rows: Ann's id gives row 0.
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(2, new Vector<Integer>(List.of(document.getResources().get(0).getId()))));
        assertEquals(List.of(0), selected(table));
        // Given a task, page 2 selects its resources: entry 1's resource is on row 1.
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(2, document.getEntries().get(1)));
        assertEquals(List.of(1), selected(table));
        // null selects nothing.
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(2, null));
        assertEquals(List.of(), selected(table));
    }

    @Test
    void columnLayoutSurvivesARestart() throws Exception {
        DataTablePanel page = (DataTablePanel) show(ribbon().cutButton);
        JTable table = page.getTable();
        SwingUtilities.invokeAndWait(() -> {
            // The width is set, then a mouse release is sent on the header as at the end of a
            // drag; the check below shows that this release records the layout.
            table.getColumnModel().getColumn(2).setWidth(55);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        });
        // Reloading settings and calling initTable rebuild the table as a restart would, so a new
        // JTable must come back.
        Settings.load();
        SwingUtilities.invokeAndWait(page::initTable);
        JTable restarted = page.getTable();
        assertNotSame(table, restarted);
        assertEquals(55, restarted.getColumnModel().getColumn(2).getWidth());
        // The third column still has the same header, so the column order was kept along with the
        // width.
        assertEquals("Initials", restarted.getColumnModel().getColumn(2).getHeaderValue());
    }

    @Test
    void tablePanelButtonsReloadTheRecordsAndReadTheDocumentAgain() throws Exception {
        TablePanel page = (TablePanel) show(ribbon().openButton);
        RecordTable table = page.getTable();
        assertEquals(4, page.getKind());
        assertEquals(2, table.getRowCount());
        // The right button is the fourth child of the left button's parent.
        JButton left = find(JButton.class, page.getView()), right = (JButton) left.getParent().getComponent(3);
        SwingUtilities.invokeAndWait(table::selectAll);
        // The left button reloads the records and leaves nothing selected.
        SwingUtilities.invokeAndWait(left::doClick);
        assertEquals(0, table.getSelectedRowCount());
        // The document is replaced by one read from a plan with no tasks or resources; the right
        // button reads it and the table empties.
        SPVFrame.projectDocument = new Filter(MainWindowTest.plan(dir.resolve("none.xml")));
        SwingUtilities.invokeAndWait(right::doClick);
        assertEquals(0, table.getRowCount());
    }

    @Test
    void queryTablesShowTasksAndResourcesAndCopyTheirSelection() throws Exception {
        TablePanel2 page = (TablePanel2) show(ribbon().saveButton);
        JTable tasks = page.getTable(), resources = page.getCompanionTable();
        // Three task rows and two resource rows.
        assertEquals(List.of(3, 2), List.of(tasks.getRowCount(), resources.getRowCount()));
        // Cell (0, 1), then an extend to (1, 2), selects rows 0 and 1 in columns 1 and 2: each
        // name with a date.
        SwingUtilities.invokeAndWait(() -> tasks.changeSelection(0, 1, false, false));
        SwingUtilities.invokeAndWait(() -> tasks.changeSelection(1, 2, false, true));
        ctrlC(tasks);
        // dates in the user's date format (a hidden string, blank until one is set), in either table
        assertEquals("Draft\t\nReview\t\n", clipboard());
        Settings.dateFormat().setValue("yyyy/MM/dd");
        ctrlC(tasks);
        // The expected dates are today for Draft and two days later for Review.
        String dates = "Draft\t" + LocalDate.now().toString().replace('-', '/') + "\nReview\t" + LocalDate.now().plusDays(2).toString().replace('-', '/') + "\n";
        assertEquals(dates, clipboard());
        SwingUtilities.invokeAndWait(() -> {
            ((ResultTable) resources).showQuery(0);
            resources.changeSelection(0, 1, false, false);
            resources.changeSelection(1, 2, false, true);
        });
        ctrlC(resources);
        assertEquals(dates, clipboard());
        Settings.dateFormat().reset();
        // Query 1 lists the resources; Ann's row holds her name followed by 1.
        SwingUtilities.invokeAndWait(() -> ((ResultTable) resources).showQuery(1));
        SwingUtilities.invokeAndWait(resources::selectAll);
        ctrlC(resources);
        assertTrue(clipboard().contains("\tAnn\t1\n"));
        // a click in one table clears the other's selection; Copy with nothing selected gives the code's message
        SwingUtilities.invokeAndWait(() -> ((ResultTable) resources).mouseReleased(null));
        assertEquals(0, tasks.getSelectedRowCount());
        SwingUtilities.invokeAndWait(resources::clearSelection);
        message(((ResultTable) resources)::copySelection);
        // a row left selected without a column (Ctrl-click twice on another row's cell): the message too
        SwingUtilities.invokeAndWait(() -> {
            resources.changeSelection(0, 1, false, false);
            resources.changeSelection(1, 1, true, false);
            resources.changeSelection(1, 1, true, false);
        });
        message(((ResultTable) resources)::copySelection);
        // The tasks table's own copy runs last, on the selection cleared by the release above.
        SwingUtilities.invokeAndWait(((DataTable2) tasks)::copySelectionToClipboard);
    }
}
