/*
 * Drives the task table's header clicks. A right click on a column opens a dialog that adds a
 * column by field name, and a left click on the name column opens one that filters the rows to a
 * value picked or typed. It reuses the task table test's setup and row readers. It relies on each
 * header click bringing back the same dialog, so the combo and text field found once stay valid.
 */
package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The task table's header: a column added by the name picked, and the rows of a value picked from a column. */
class FieldValueChoiceTest {
    @BeforeEach
    void open() throws Exception {
        new TaskTableTest().open();
    }

    static JDialog click(int col, boolean right, Class<? extends JDialog> type) throws Exception {
        // invokeLater leaves the test thread free to wait for the dialog the click opens.
        SwingUtilities.invokeLater(() -> TaskTableTest.page().onHeaderClick(col, right));
        return Gui.waitFor(() -> Gui.showing(JDialog.class, type::isInstance));
    }

    /** Presses OK (1) or Cancel (3): the button row's parts in their order. */
    static void press(JDialog dialog, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JButton) dialog.getRootPane().getDefaultButton().getParent().getComponent(index)).doClick());
        // Waits until the dialog is hidden, then pauses before the table is read.
        Gui.waitFor(() -> dialog.isShowing() ? null : dialog);
        Thread.sleep(300);
    }

    @Test
    void aFieldPickedByNameIsAddedAsAColumn() throws Exception {
        DataTable table = TaskTableTest.page().getTable();
        int count = table.getColumnCount();
        JDialog dialog = click(2, true, ChoiceDialog.class);
        JComboBox names = Gui.find(JComboBox.class, dialog.getContentPane());
        SwingUtilities.invokeAndWait(() -> names.setSelectedItem("Outline Level"));
        press(dialog, 3);
        assertEquals(count, table.getColumnCount());
        click(2, true, ChoiceDialog.class);
        SwingUtilities.invokeAndWait(() -> names.setSelectedItem("Outline Level"));
        // The offered names leave out "Task Name".
        assertEquals(-1, ((javax.swing.DefaultComboBoxModel) names.getModel()).getIndexOf("Task Name"));
        press(dialog, 1);
        // OK adds the picked field as a new last column, at the old count.
        assertEquals("Outline Level", table.getColumnModel().getColumn(count).getHeaderValue());
        // Removed again so the table's columns are back as they were for other tests.
        SwingUtilities.invokeAndWait(() -> table.removeColumn(table.getColumnModel().getColumn(count)));
    }

    @Test
    void aValuePickedFromTheNameColumnShowsItsRows() throws Exception {
        JDialog dialog = click(1, false, ValueSelectDialog.class);
        JComboBox values = Gui.find(JComboBox.class, dialog.getContentPane());
        SwingUtilities.invokeAndWait(() -> values.setSelectedItem("Review"));
        press(dialog, 1);
        assertEquals(List.of("Review"), TaskTableTest.rows());
        // an empty custom value is refused; a typed one is taken
        click(1, false, ValueSelectDialog.class);
        // Index 1 is the custom value entry, its text still empty here.
        SwingUtilities.invokeAndWait(() -> values.setSelectedIndex(1));
        press(dialog, 1);
        assertEquals(2, ValueSelectDialog.result);
        click(1, false, ValueSelectDialog.class);
        SwingUtilities.invokeAndWait(() -> values.setSelectedIndex(1));
        JTextField text = Gui.find(JTextField.class, dialog.getContentPane());
        // Choosing the custom entry enables its text field.
        assertTrue(text.isEnabled());
        SwingUtilities.invokeAndWait(() -> text.setText("launch"));
        press(dialog, 1);
        // The typed "launch" keeps the task named "Launch", so the match ignores case.
        assertEquals(List.of("Launch"), TaskTableTest.rows());
    }
}
