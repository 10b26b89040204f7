/*
 * Exercises the annotation dialog opened from a task's indicator cell. Each step opens it for
 * "Review", changes the text area, closes it with a button or the title bar, then reads the cell's
 * tool tip to see what was kept. It reuses the task table test's setup and row lookups. It relies
 * on every click bringing back the same dialog, so the dialog and text area found first stay in
 * use.
 */
package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A task's annotation added, changed and deleted from the task table's indicator column, and shown there. */
class AnnotationDialogTest {
    @BeforeEach
    void open() throws Exception {
        new TaskTableTest().open();
    }

    /** Clicks the task's indicator cell and waits for the dialog. */
    static JDialog click(String task) throws Exception {
        int row = TaskTableTest.row(task);
        // invokeLater leaves the test thread free to wait for the dialog while the click is still
        // being handled on the event thread.
        SwingUtilities.invokeLater(() -> TaskTableTest.page().onCellClick(row, 0));
        return Gui.waitFor(() -> Gui.showing(JDialog.class, w -> w instanceof AnnotationDialog));
    }

    /** Presses Cancel (1), Delete (3) or OK (5): the button row's parts in their order. */
    static void press(JDialog dialog, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JButton) dialog.getRootPane().getDefaultButton().getParent().getComponent(index)).doClick());
        // The supplier yields null while the dialog is up, so the wait ends once it is hidden.
        Gui.waitFor(() -> dialog.isShowing() ? null : dialog);
        Thread.sleep(200);
    }

    static String tip(String task) throws Exception {
        JComponent cell = (JComponent) TaskTableTest.cell(task, 0);
        // An annotated cell is expected to render as a JPanel, and any other component reads as no
        // tip, null.
        return cell instanceof JPanel ? cell.getToolTipText() : null;
    }

    @Test
    void anAnnotationIsAddedShownEditedAndDeleted() throws Exception {
        assertNull(tip("Review"));
        JDialog dialog = click("Review");
        JTextArea note = Gui.find(JTextArea.class, dialog.getContentPane());
        SwingUtilities.invokeAndWait(() -> note.setText("check the figures"));
        press(dialog, 5);
        assertTrue(tip("Review").contains("check the figures"));
        click("Review");
        assertEquals("check the figures", note.getText());
        SwingUtilities.invokeAndWait(() -> note.setText("figures checked"));
        press(dialog, 5);
        assertTrue(tip("Review").contains("figures checked"));
        // the title bar's close and Cancel drop a change
        click("Review");
        SwingUtilities.invokeAndWait(() -> note.setText("dropped"));
        // Sends the same window-closing event a click on the title bar's close would send.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(300);
        click("Review");
        SwingUtilities.invokeAndWait(() -> note.setText("dropped"));
        press(dialog, 1);
        assertTrue(tip("Review").contains("figures checked"));
        click("Review");
        // Delete removes the annotation, so the cell loses its panel and its tip.
        press(dialog, 3);
        assertNull(tip("Review"));
    }
}
