/*
 * Builds a five-task plan and drives the task table page built from it. The plan has a summary
 * task with a finished and a half-done subtask, two resources, a milestone and a subproject file.
 * The plan and its subproject are written once to a temporary directory and reopened before each
 * test; other test classes reuse open, write, task, row and cell. rows and cell read the table on
 * the event thread, through the page's ResultTableModel and its renderers, so the tests see names,
 * fonts, icons and colours as drawn. The tests filter through the ribbon and filter bar, collapse
 * summaries, walk the details, move back and forward through the filter history, and probe the
 * model's edge cases.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.needsDisplay;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Font;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;

import com.brabeza.Account;

/** The task table page of the main window, filled from an opened plan, filtered and clicked as a user would. */
class TaskTableTest {
    /**
     * Path of the main plan, null until the first open of the run; subPlan holds the subproject
     * file that plan refers to.
     */
    static String plan;
    static String subPlan;

    static String write(ProjectFile file, Path path) throws Exception {
        // MSPDIWriter writes the plan as an MSPDI XML file; the path is returned as a string, the
        // form Gui.openPlan takes.
        new MSPDIWriter().write(file, path.toString());
        return path.toString();
    }

    /**
     * Offsets count days from today, so the plan always sits around the day the tests run; the
     * start is at 8:00 and the finish at 17:00.
     */
    static Task task(ProjectFile file, String name, int level, int start, int finish) {
        Task task = file.addTask();
        task.setName(name);
        task.setOutlineLevel(level);
        task.setStart(LocalDate.now().plusDays(start).atTime(8, 0));
        task.setFinish(LocalDate.now().plusDays(finish).atTime(17, 0));
        return task;
    }

    /** Opens a plan of a summary task (Design: Draft done by Ann, Review half done by Ann and Bob), a milestone and a subproject. */
    @BeforeEach
    void open() throws Exception {
        needsDisplay();
        if (plan == null) {
            Path dir = Files.createTempDirectory("plans");
            // Code that reads user.home after this line sees the temporary directory; it is set
            // only when the plan is first built.
            System.setProperty("user.home", dir.toString());
            ProjectFile sub = new ProjectFile();
            sub.addDefaultBaseCalendar();
            task(sub, "Sub task", 1, 0, 1);
            // The subproject is written first because the main plan stores its path.
            subPlan = write(sub, dir.resolve("sub.xml"));
            ProjectFile file = new ProjectFile();
            file.addDefaultBaseCalendar();
            Resource ann = file.addResource(), bob = file.addResource();
            ann.setName("Ann");
            bob.setName("Bob");
            // Design runs from ten days ago to two days ahead and covers both children: Draft ends
            // yesterday, fully complete, and Review runs from today for two days, half done.
            Task design = task(file, "Design", 1, -10, 2);
            Task draft = task(file, "Draft", 2, -10, -1);
            draft.setPercentageComplete(100);
            draft.addResourceAssignment(ann);
            Task review = task(file, "Review", 2, 0, 2);
            review.setPercentageComplete(50);
            review.addResourceAssignment(ann);
            review.addResourceAssignment(bob);
            // The outline level alone does not nest a task; the children are attached here
            // explicitly.
            design.addChildTask(draft);
            design.addChildTask(review);
            // Launch is a zero-length milestone forty days ahead.
            task(file, "Launch", 1, 40, 40).setMilestone(true);
            task(file, "Subproject", 1, 0, 1).setSubprojectFile(subPlan);
            plan = write(file, dir.resolve("plan.xml"));
        }
        Gui.openPlan(plan);
    }

    static MainTablePanel page() {
        return (MainTablePanel) SPVFrame.currentPage.getActiveItem();
    }

    /** The names of the rows shown. */
    static List<String> rows() throws Exception {
        List<String> names = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            ResultTableModel model = page().getTableModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                // rowForView maps a visible row to its item, past any rows hidden under collapsed
                // summaries.
                names.add(model.rowForView(row).getName());
            }
        });
        return names;
    }

    static void choose(JComboBox box, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(index));
    }

    static int row(String name) throws Exception {
        return rows().indexOf(name);
    }

    static Component cell(String name, int col) throws Exception {
        Component[] cell = new Component[1];
        // The row is looked up before entering the event thread, because rows itself calls
        // invokeAndWait, which throws when called on the event thread.
        int row = row(name);
        // prepareRenderer returns the component as it would be painted, with the font, tooltip and
        // background the table applied.
        SwingUtilities.invokeAndWait(() -> cell[0] = page().getTable().prepareRenderer(page().getTable().getCellRenderer(row, col), row, col));
        return cell[0];
    }

    @Test
    void openedPlanFillsTheTable() throws Exception {
        assertEquals(List.of("Design", "Draft", "Review", "Launch", "Subproject"), rows());
        DataTable table = page().getTable();
        // Column 2 is the name column, which the clicks below also use.
        assertEquals("Task Name", table.getColumnModel().getColumn(2).getHeaderValue());
        assertTrue(cell("Design", 2).getFont().isBold());
        assertFalse(cell("Draft", 2).getFont().isBold());
        assertEquals("Review", ((javax.swing.JLabel) cell("Review", 2)).getToolTipText());
        // the indicator column shows an icon panel for the finished task only
        assertTrue(cell("Draft", 0) instanceof JPanel);
        assertFalse(cell("Review", 0) instanceof JPanel);
        // a click on a summary's name collapses it, a second one expands it
        SwingUtilities.invokeAndWait(() -> page().onCellClick(0, 2));
        assertEquals(List.of("Design", "Launch", "Subproject"), rows());
        SwingUtilities.invokeAndWait(() -> page().onCellClick(0, 2));
        assertEquals(5, rows().size());
    }

    @Test
    void eachFilterNarrowsTheRowsAndClearingBringsThemBack() throws Exception {
        com.brabeza.spv.FilterToolBar bar = page().getFilterPanel();
        RibbonPanel ribbon = (RibbonPanel) JFrameRibbonTest.ribbon.tabPanel;
        // status, through the ribbon's combo: completed; summary rows stay as the outline's frame
        choose(ribbon.categoryCombo, 3);
        assertEquals(List.of("Design", "Draft"), rows());
        choose(ribbon.categoryCombo, 0);
        assertEquals(5, rows().size());
        choose(bar.typeCombo(true), 2);
        // Only the rows after the first are compared, and Launch is the only one there for type
        // index 2.
        assertEquals(List.of("Launch"), rows().subList(1, rows().size()));
        choose(bar.typeCombo(true), 0);
        choose(bar.levelCombo(true), 2);
        // Level index 2 keeps only the three top-level tasks.
        assertEquals(List.of("Design", "Launch", "Subproject"), rows());
        choose(bar.levelCombo(true), 0);
        JComboBox resources = bar.resourceCombo(true);
        // The resource entry is found by name, not by position; Bob is assigned only to Review,
        // which keeps Design above it.
        choose(resources, ((javax.swing.DefaultComboBoxModel) resources.getModel()).getIndexOf("Bob"));
        assertEquals(List.of("Design", "Review"), rows());
        choose(resources, 0);
        assertEquals(5, rows().size());
        // every list at its default: the filter counts as matched
        assertFalse(bar.isUnmatched());
        // read-only: every row stays, the matching ones are marked
        choose(bar.statusCombo(true), 3);
        // The first click turns on marking instead of hiding; the second click and the status
        // reset afterwards leave the table unfiltered.
        SwingUtilities.invokeAndWait(ribbon.filterCheckBox::doClick);
        assertEquals(5, rows().size());
        // Draft matches the chosen status, so its column 3 cell is painted yellow.
        assertEquals(java.awt.Color.YELLOW, cell("Draft", 3).getBackground());
        SwingUtilities.invokeAndWait(ribbon.filterCheckBox::doClick);
        choose(bar.statusCombo(true), 0);
    }

    @Test
    void clickOnAnIdShowsTheDetailsSteppingThroughTheRowsShown() throws Exception {
        // Level index 2 leaves Design, Launch and Subproject, so the details walk steps only
        // through these three.
        choose(page().getFilterPanel().levelCombo(true), 2);
        assertEquals(List.of("Design", "Launch", "Subproject"), rows());
        // Row 1, column 1 is Launch's id, and the click opens its details.
        SwingUtilities.invokeAndWait(() -> page().onCellClick(1, 1));
        assertEquals("Launch", DetailsPageTest.name());
        JButton previous = DetailsPageTest.all(JButton.class, DetailsPanel.getInstance(), b -> b.getAction() instanceof PrimaryAction).get(0);
        JButton next = DetailsPageTest.all(JButton.class, DetailsPanel.getInstance(), b -> b.getAction() instanceof SecondaryAction).get(0);
        assertTrue(previous.isEnabled() && next.isEnabled());
        List<String> walked = new ArrayList<String>();
        // From Launch, next reaches Subproject and stays there as the last row shown; previous
        // then goes back to Launch and Design and stays at Design, the first.
        for (JButton button : new JButton[] { next, next, previous, previous, previous }) {
            SwingUtilities.invokeAndWait(button::doClick);
            walked.add(DetailsPageTest.name());
        }
        assertEquals(List.of("Subproject", "Subproject", "Launch", "Design", "Design"), walked);
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(0, null));
    }

    @Test
    void titleBarBackFromAnotherPageShowsTheEarlierFilterAndTheEndsAreGreyed() throws Exception {
        com.brabeza.spv.FilterToolBar bar = page().getFilterPanel();
        JButton back = JFrameRibbonTest.ribbon.backButton, forward = JFrameRibbonTest.ribbon.forwardButton;
        choose(bar.statusCombo(true), 2);
        // Each filter change adds a history entry, so after two changes back is enabled, and
        // forward, at the newest entry, is not.
        choose(bar.levelCombo(true), 2);
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        // the timeline's own (hidden) filters are no entries of the history
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(6, new TimelineRequest(new java.util.Date(), Period.DAY)));
        SwingUtilities.invokeAndWait(back::doClick);
        // Back from the timeline lands on the entry before the last filter: status only, with the
        // level list back at its first item.
        assertEquals(List.of("Design", "Review"), rows());
        assertEquals(0, bar.levelCombo(true).getSelectedIndex());
        assertTrue(forward.isEnabled());
        SwingUtilities.invokeAndWait(forward::doClick);
        // Forward restores status and level together, leaving only Design, and is then at the
        // newest entry again.
        assertEquals(List.of("Design"), rows());
        assertFalse(forward.isEnabled());
        // a new filter after going back drops the entries forward of it
        SwingUtilities.invokeAndWait(back::doClick);
        choose(bar.typeCombo(true), 2);
        assertFalse(forward.isEnabled());
        // back until it is greyed: at the first entry, with forward enabled
        SwingUtilities.invokeAndWait(() -> {
            // The loop runs within one event-thread call, so each back() must update the button's
            // enabled state directly; it stops at the first entry.
            while (back.isEnabled()) {
                ButtonState.getInstance().back();
            }
        });
        assertTrue(forward.isEnabled());
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(0, null));
    }

    @Test
    void clickOnAFileEntryNameOpensItsFile() throws Exception {
        int row = row("Subproject");
        // Column 2 on Subproject's row is its name; the click opens subPlan in place of the
        // current plan.
        SwingUtilities.invokeAndWait(() -> page().onCellClick(row, 2));
        assertEquals(subPlan, SPVFrame.currentFilePath);
        assertEquals(List.of("Sub task"), rows());
    }

    @Test
    void modelEdgeCases() throws Exception {
        ResultTableModel model = page().getTableModel();
        // A negative row has no index, so the result is -1.
        assertEquals(-1, model.indexOfRow(-5));
        // another table's model (as the timeline's) keeps its rows apart
        new ResultTableModel();
        assertEquals(5, model.totalRows());
        Account last = model.rowAt(model.totalRows() - 1);
        model.setSelectedRow(model.totalRows() - 1);
        // At the last row, nextItem returns that same row instead of running past the end; at row
        // 0, previousItem likewise returns row 0.
        assertEquals(last, model.nextItem());
        model.setSelectedRow(0);
        assertEquals(model.rowAt(0), model.previousItem());
        // with the summary collapsed, view rows map past the hidden ones
        SwingUtilities.invokeAndWait(() -> page().onCellClick(0, 2));
        // While Design is collapsed, the view rows are Design, Launch and Subproject, so view row
        // 2 maps to the model's fifth item.
        assertEquals("Subproject", model.rowForView(2).getName());
        SwingUtilities.invokeAndWait(() -> page().onCellClick(0, 2));
        // equal blank items are told apart by place
        IndexedComboBox box = new IndexedComboBox(new java.util.Vector<String>(List.of("", "", "")));
        box.setSelectedIndex(2);
        assertEquals(2, box.getSelectedIndex());
        box.removeAllItems();
        assertEquals(-1, box.getSelectedIndex());
    }
}
