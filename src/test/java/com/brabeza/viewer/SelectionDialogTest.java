/*
 * Exercises the entity choice of the print options, reached through RibbonPanel2's button on the
 * TaskTableTest plan. The choice writes straight into the ViewerSettings history, which open
 * empties before each test, and chosen reads that list back as names. OK keeps what was checked,
 * and Cancel restores the list as it was when the dialog opened. The dialog's links and buttons
 * are reached by their place in the default button's row.
 */
package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.brabeza.Account;
import com.brabeza.Entity;

/** The print options' entity choice: checked, applied with OK, taken back with Cancel, and its links. */
class SelectionDialogTest {
    @BeforeEach
    void open() throws Exception {
        new TaskTableTest().open();
        ViewerSettings.getInstance().getHistory().clear();
    }

    /** Clicks the quick options' Print button, which opens the choice, and waits for it. */
    static JDialog show() throws Exception {
        assertTrue(RibbonPanel2.recentFilesButton.isShowing());
        // invokeLater rather than invokeAndWait keeps the test thread free while the click opens
        // the dialog; waitFor then polls until a SelectionDialog shows.
        SwingUtilities.invokeLater(RibbonPanel2.recentFilesButton::doClick);
        return Gui.waitFor(() -> Gui.showing(JDialog.class, w -> w instanceof SelectionDialog));
    }

    /** The button row's part: the links select all (3), none (5) and reset (7), then OK (9) and Cancel (11). */
    static Component part(JDialog dialog, int index) {
        // The default button's parent is the button row, and the index is the wanted part's place
        // in that row.
        return dialog.getRootPane().getDefaultButton().getParent().getComponent(index);
    }

    static void press(JDialog dialog, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JButton) part(dialog, index)).doClick());
        // Returns only once the dialog is hidden, so the assertions after it see the state OK or
        // Cancel left.
        Gui.waitFor(() -> dialog.isShowing() ? null : dialog);
    }

    static void link(JDialog dialog, int index) throws Exception {
        Component label = part(dialog, index);
        // The links are labels with no doClick, so a single MOUSE_CLICKED event is dispatched to
        // the label directly.
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    static List<String> chosen() {
        List<String> names = new ArrayList<String>();
        for (Entity e : ViewerSettings.getInstance().getHistory()) {
            names.add(((Account) e).getName());
        }
        return names;
    }

    @Test
    void aCheckedChoiceIsAppliedWithOk() throws Exception {
        JDialog dialog = show();
        JTable table = Gui.find(JTable.class, dialog.getContentPane());
        assertTrue(table.isCellEditable(2, 0));
        assertFalse(table.isCellEditable(2, 2));
        // Checking column 0 of rows 2 and 3 updates the history at once, before OK, as the next
        // assertion shows.
        SwingUtilities.invokeAndWait(() -> table.setValueAt(true, 2, 0));
        SwingUtilities.invokeAndWait(() -> table.setValueAt(true, 3, 0));
        assertEquals(List.of("Review", "Launch"), chosen());
        press(dialog, 9);
        assertEquals(List.of("Review", "Launch"), chosen());
    }

    @Test
    void theLinksChooseAllNoneOrTheMilestonesAndCancelTakesThemBack() throws Exception {
        // Entry 1 is preselected before the dialog opens, so the history Cancel must bring back is
        // just Design.
        ViewerSettings.getInstance().getHistory().add(SPVFrame.getProjectDocument().getEntry(1));
        JDialog dialog = show();
        link(dialog, 3);
        // Select all checks every task of the plan: five rows.
        assertEquals(5, chosen().size());
        link(dialog, 5);
        assertEquals(List.of(), chosen());
        link(dialog, 7);
        // Reset leaves only the milestone, Launch.
        assertEquals(List.of("Launch"), chosen());
        press(dialog, 11);
        assertEquals(List.of("Design"), chosen());
    }
}
