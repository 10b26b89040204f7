/*
 * Opens a small three-task plan and drives the details page of one task. It checks the page's
 * labels and tables, the ribbon's range combo that picks which tables show, and moving between
 * tasks by row click, previous, next and back. It also covers the notes tab's popup and the entry
 * form tab. The plan is written once and cached, and every test reopens it and builds the page
 * through navigateTo with a DetailView over the current tab's table model. The static helpers walk
 * the page's component tree depth first, so "the first" or "the second" of a kind depends on the
 * order the parts were added.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.needsDisplay;
import static com.brabeza.viewer.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.mpxj.Duration;
import org.mpxj.ProjectFile;
import org.mpxj.Relation;
import org.mpxj.RelationType;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.TimeUnit;
import org.mpxj.mpx.MPXWriter;

import com.brabeza.Account;
import com.brabeza.DetailView;

/** The details page of a task (page 5) with its entry form, opened as the pages that show a task open it. */
@Timeout(60)
class DetailsPageTest {
    /**
     * Path of the written plan, null until plan() first runs; doc is the empty linked file written
     * beside it.
     */
    private static String plan;
    static String doc;

    /** A plan (MPX keeps the comments) with comments: Design (Ann; notes, a linked file; critical) → Build (Ann, Bob) → Ship. */
    static String plan() throws Exception {
        // Written once per run: later calls return the cached path, so user.home and the file stay
        // as the first call left them.
        if (plan == null) {
            Path dir = Files.createTempDirectory("plans");
            System.setProperty("user.home", dir.toString());
            // The file's content is empty; the notes popup test checks only its name, doc.txt.
            doc = Files.writeString(dir.resolve("doc.txt"), "").toString();
            ProjectFile file = new ProjectFile();
            file.addDefaultBaseCalendar();
            file.getProjectProperties().setComments("Progress");
            Resource ann = file.addResource(), bob = file.addResource();
            ann.setName("Ann");
            bob.setName("Bob");
            // Offsets are days from today: Design runs from ten days back to yesterday, Build from
            // today to day five, Ship on day six.
            Task design = task(file, "Design", -10, -1), build = task(file, "Build", 0, 5), ship = task(file, "Ship", 6, 6);
            design.setNotes("Draw the plan");
            design.setSubprojectFile(doc);
            design.setCritical(true);
            design.addResourceAssignment(ann);
            build.addResourceAssignment(ann);
            build.addResourceAssignment(bob);
            build.addPredecessor(new Relation.Builder().predecessorTask(design).type(RelationType.FINISH_START));
            ship.addPredecessor(new Relation.Builder().predecessorTask(build).type(RelationType.FINISH_START));
            plan = dir.resolve("plan.mpx").toString();
            new MPXWriter().write(file, plan);
        }
        return plan;
    }

    static Task task(ProjectFile file, String name, int start, int finish) {
        Task task = file.addTask();
        task.setName(name);
        task.setStart(LocalDate.now().plusDays(start).atTime(8, 0));
        task.setFinish(LocalDate.now().plusDays(finish).atTime(17, 0));
        // Duration counts both end days: Build, 0 to 5, gives 6 days, the "6" among the page's
        // labels.
        task.setDuration(Duration.getInstance(finish - start + 1, TimeUnit.DAYS));
        task.setPercentageComplete(0);
        return task;
    }

    @BeforeEach
    void open() throws Exception {
        needsDisplay();
        Settings.userName().setValue("Tester"); // the entry form asks for the settings' user name first
        Gui.openPlan(plan());
    }

    static Account task(String name) {
        // The first entry whose name matches; get throws if no task has that name.
        return SPVFrame.getProjectDocument().getEntries().stream().filter(a -> name.equals(a.getName())).findFirst().get();
    }

    /** Opens the details page of a task, stepping through the task table's rows. */
    static void show(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.navigateTo(5,
                new DetailView(new Project(SPVFrame.getCurrentTab().getTableModel()), task(name))));
    }

    /**
     * Depth first in component order: a match is added before its own children are searched, and a
     * matching container is still searched, so nested matches follow their parent.
     */
    static <T extends Component> List<T> all(Class<T> type, Container in, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all(type, (Container) c, test));
            }
        }
        return found;
    }

    /** The name shown: the second label of the page (the first is its blank caption). */
    static String name() {
        return all(TitledLabel.class, DetailsPanel.getInstance(), l -> true).get(1).getText();
    }

    /** The tables shown, by the class of their model, with their rows' second column. */
    static List<String> tables() {
        List<String> shown = new ArrayList<String>();
        // Only showing tables count, so a hidden tab's tables are left out; each gives a string
        // such as "ResourceTableModel Ann Bob".
        for (JTable table : all(JTable.class, DetailsPanel.getInstance(), Component::isShowing)) {
            StringBuilder rows = new StringBuilder(table.getModel().getClass().getSimpleName());
            for (int row = 0; row < table.getRowCount(); row++) {
                rows.append(' ').append(table.getValueAt(row, 1));
            }
            shown.add(rows.toString());
        }
        return shown;
    }

    static void tab(int index) throws Exception {
        // The page's first tabbed pane; in the tests below index 1 is the notes and 2 the entry
        // form.
        SwingUtilities.invokeAndWait(() -> all(JTabbedPane.class, DetailsPanel.getInstance(), t -> true).get(0).setSelectedIndex(index));
    }

    @Test
    void pageShowsTheTaskAndTheRangeComboPicksItsTables() throws Exception {
        show("Build");
        List<String> labels = new ArrayList<String>();
        all(TitledLabel.class, DetailsPanel.getInstance(), l -> true).forEach(l -> labels.add(l.getText()));
        // captions, start, finish (the built-in date pattern) and status words are blank hidden strings
        assertEquals(Arrays.asList("", "Build", "", "", "", "", "", "6", "", "", "", "0"), labels.subList(0, 12));
        assertEquals(List.of("ResourceTableModel Ann Bob", "PredecessorTableModel Design"), tables());
        // The combo is private to the ribbon panel, so it is reached by reflection on the ribbon
        // the tests share.
        java.lang.reflect.Field field = RibbonPanel.class.getDeclaredField("rangeCombo");
        field.setAccessible(true);
        JComboBox range = (JComboBox) field.get(JFrameRibbonTest.ribbon.tabPanel);
        SwingUtilities.invokeAndWait(() -> range.setSelectedIndex(1));
        assertEquals(List.of("ResourceTableModel Ann Bob", "CriticalTableModel Design"), tables());
        SwingUtilities.invokeAndWait(() -> range.setSelectedIndex(2));
        assertEquals(List.of("PredecessorTableModel Design", "RecordTableModel Ship"), tables());
        // Put back to the first range, since the ribbon is shared and the row-click test looks for
        // the predecessor table this range shows.
        SwingUtilities.invokeAndWait(() -> range.setSelectedIndex(0));
    }

    @Test
    void rowClickPreviousAndNextGoToTasks() throws Exception {
        show("Build");
        JTable predecessors = all(JTable.class, DetailsPanel.getInstance(), t -> t.getModel() instanceof PredecessorTableModel).get(0);
        // A click at (5,5) lands in the first row, Build's one predecessor, Design.
        SwingUtilities.invokeAndWait(() -> predecessors.dispatchEvent(new MouseEvent(predecessors, MouseEvent.MOUSE_CLICKED,
                0, 0, 5, 5, 1, false)));
        assertEquals("Design", name());
        // Previous and next are told apart by their action classes, not by text or position.
        JButton previous = all(JButton.class, DetailsPanel.getInstance(), b -> b.getAction() instanceof PrimaryAction).get(0);
        JButton next = all(JButton.class, DetailsPanel.getInstance(), b -> b.getAction() instanceof SecondaryAction).get(0);
        SwingUtilities.invokeAndWait(next::doClick);
        assertEquals("Build", name());
        SwingUtilities.invokeAndWait(next::doClick);
        assertEquals("Ship", name());
        SwingUtilities.invokeAndWait(previous::doClick);
        assertEquals("Build", name());
        // each step is in the page history: back shows the task before again
        SwingUtilities.invokeAndWait(() -> ButtonState.getInstance().back());
        // Back undoes the last step, previous from Ship, so Ship shows again.
        assertEquals("Ship", name());
    }

    @Test
    void notesTabShowsTheNotesAndItsPopupOpensTheLinkedDocument() throws Exception {
        show("Design");
        tab(1);
        JTextArea notes = all(JTextArea.class, DetailsPanel.getInstance(), t -> true).get(0);
        // Only the end is checked, the task's notes after a line break; the full text is the
        // failure message.
        assertTrue(notes.getText().endsWith("\nDraw the plan"), notes.getText());
        // The trailing true marks the release as a popup trigger, and the event is handed to
        // showPopup directly.
        SwingUtilities.invokeAndWait(() -> DetailsPanel.showPopup(new MouseEvent(notes, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true)));
        // The popup is searched for across all open windows, as a showing item whose action is
        // MenuAction2.
        JMenuItem item = waitFor(() -> Arrays.stream(Window.getWindows()).flatMap(w -> all(JMenuItem.class, w,
                i -> i.isShowing() && i.getAction() instanceof MenuAction2).stream()).findFirst().orElse(null));
        assertEquals("doc.txt", item.getText());
        // Hides the popup, then the first tab is chosen again so the shared page doesn't stay on
        // the notes.
        SwingUtilities.invokeAndWait(() -> item.getParent().setVisible(false));
        tab(0);
    }

    static List<JRadioButton> radios(SpvEntryForm form) {
        return all(JRadioButton.class, form, Component::isShowing);
    }

    /** The form's button bar: back (in an entry kind's form), next, submit. */
    static List<JButton> buttons(SpvEntryForm form) {
        // The button bar is the form's last child, and its buttons are collected from there in
        // order.
        return all(JButton.class, (Container) form.getComponent(form.getComponentCount() - 1), b -> true);
    }

    /** The entry form tab, on the choice of the entry kind. */
    static SpvEntryForm form() throws Exception {
        show("Build");
        tab(2);
        return all(SpvEntryForm.class, DetailsPanel.getInstance(), f -> true).get(0);
    }

    /** Chooses a radio button and submits, on the event thread. */
    static void submit(SpvEntryForm form, int choice) {
        radios(form).get(choice).setSelected(true);
        // The last button is submit, whatever number of buttons the bar shows.
        buttons(form).get(buttons(form).size() - 1).doClick();
    }

    @Test
    void entryFormChoosesAKindAndBackReturnsToTheChoice() throws Exception {
        SpvEntryForm form = form();
        assertEquals(3, radios(form).size());
        // Choosing the second kind and submitting replaces the three choices with that kind's own
        // form.
        SwingUtilities.invokeAndWait(() -> submit(form, 1));
        // the second kind: the percent done or the work left
        assertEquals(2, radios(form).size());
        assertEquals(2, all(NumberField.class, form, Component::isShowing).size());
        SwingUtilities.invokeAndWait(() -> buttons(form).get(0).doClick());
        assertEquals(3, radios(form).size());
        tab(0);
    }

    @Test
    void entryWithABlankOrMalformedDateGivesAnError() throws Exception {
        SpvEntryForm form = form();
        // After the first kind is chosen, its form has the date field used below.
        SwingUtilities.invokeAndWait(() -> submit(form, 0));
        for (String date : new String[] { "", "1.2.x" }) {
            SwingUtilities.invokeAndWait(() -> all(DateField.class, form, Component::isShowing).get(0).setText(date));
            // invokeLater: the error box can hold the submitting call until it closes, so the test
            // thread must stay free to find and close it.
            SwingUtilities.invokeLater(() -> submit(form, 0));
            JDialog dialog = waitFor(() -> Gui.showing(JDialog.class, null));
            // Both the blank and the malformed date must give an error message, not another
            // message type.
            assertEquals(JOptionPane.ERROR_MESSAGE, Gui.find(JOptionPane.class, dialog).getMessageType());
            SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
        }
        tab(0);
    }
}
