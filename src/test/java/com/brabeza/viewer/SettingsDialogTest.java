/*
 * Drives SettingsDialog through the static entry point the entry form uses and checks what reaches
 * Settings. show opens it on a numbered page without holding the test thread and waits for it to
 * appear. The helpers then type into its fields and press its buttons, found by place in the
 * default button's row, and closed waits until the dialog is hidden. Each assertion reads Settings
 * afterwards, which pins down what OK stores, what Cancel discards, which values the field checks
 * refuse, and what Reset restores on one page or on all. Some tests put a changed setting back at
 * their end, so later tests see its default.
 */
package com.brabeza.viewer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings dialog as the entry form opens it: its values saved, kept, cancelled, checked and reset. */
class SettingsDialogTest {
    @BeforeEach
    void open() throws Exception {
        new TaskTableTest().open();
    }

    /** Opens the dialog on a page, as SpvEntryForm.checkSession does, and waits for it. */
    static JDialog show(int page) throws Exception {
        // invokeLater keeps the test thread free while showDialog runs; waitFor polls until a
        // SettingsDialog is showing and returns it.
        SwingUtilities.invokeLater(() -> SettingsDialog.showDialog(SPVFrame.instance, page));
        return Gui.waitFor(() -> Gui.showing(JDialog.class, w -> w instanceof SettingsDialog));
    }

    /** Presses Reset (1), OK (3) or Cancel (5): the button panel's parts in their order. */
    static void press(JDialog dialog, int index) throws Exception {
        // Runs doClick on the event thread without waiting for the dialog to close; callers that
        // need it closed call closed afterwards.
        SwingUtilities.invokeAndWait(() -> ((JButton) dialog.getRootPane().getDefaultButton().getParent().getComponent(index)).doClick());
    }

    static void type(JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    static NumberField levelField(JDialog dialog) {
        return Gui.find(NumberField.class, dialog.getContentPane());
    }

    static void closed(JDialog dialog) throws Exception {
        Gui.waitFor(() -> dialog.isShowing() ? null : dialog);
    }

    @Test
    void aSavedSettingStaysAfterARestartAndCancelKeepsIt() throws Exception {
        JDialog dialog = show(0);
        type(levelField(dialog), "40");
        press(dialog, 3);
        closed(dialog);
        // Rereading the stored settings stands in for a restart; the level must still read 40
        // afterwards.
        Settings.load();
        assertEquals(40, Settings.level().getValue());
        dialog = show(0);
        assertEquals("40", levelField(dialog).getText());
        type(levelField(dialog), "70");
        // Cancel after typing 70 must leave the saved 40 in place.
        press(dialog, 5);
        closed(dialog);
        assertEquals(40, Settings.level().getValue());
        // closed by the title bar, it opens again
        dialog = show(0);
        JDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        // Closing by the title bar sets result to 2, which the wait watches for; reopening and
        // then cancelling shows the dialog can still be shown.
        Gui.waitFor(() -> SettingsDialog.result == 2 ? shown : null);
        press(show(0), 5);
    }

    @Test
    void levelFieldTakesNoNumberOutsideOneToAHundred() throws Exception {
        JDialog dialog = show(0);
        NumberField field = levelField(dialog);
        type(field, "100");
        // Each refused text leaves the field at 100: empty, below one and above a hundred are all
        // outside the range.
        for (String refused : new String[] { "", "0", "101" }) {
            type(field, refused);
        }
        // deleting every digit leaves the last one
        for (int i = 0; i < 3; i++) {
            // Deleting the last character turns 100 into 10 and then 1; a third delete would leave
            // the field empty, which is refused, so 1 stays.
            SwingUtilities.invokeAndWait(() -> field.getActionMap().get(DefaultEditorKit.deletePrevCharAction)
                    .actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null)));
        }
        assertEquals("1", field.getText());
        press(dialog, 3);
        closed(dialog);
        assertEquals(1, Settings.level().getValue());
    }

    @Test
    void cancelLeavesTheDatePagesBoxAsSaved() throws Exception {
        JDialog dialog = show(2);
        JCheckBox box = Gui.find(JCheckBox.class, dialog.getContentPane());
        boolean saved = Settings.optionEnabled().getValue();
        // The click toggles the box away from the saved value, and Cancel must drop that toggle.
        SwingUtilities.invokeAndWait(box::doClick);
        press(dialog, 5);
        closed(dialog);
        dialog = show(2);
        // Reopened on page 2, the box shows the saved value again, and OK then stores that same
        // value.
        assertEquals(saved, box.isSelected());
        press(dialog, 3);
        closed(dialog);
        assertEquals(saved, Settings.optionEnabled().getValue());
    }

    @Test
    void theStartPageRefusesAShortUserName() throws Exception {
        JDialog dialog = show(3);
        // The start page's text fields share one parent; its children 0, 2 and 4 are the user
        // name, the serial key and the quantity, as the assertions below show.
        Container fields = Gui.find(InputTextField.class, dialog.getContentPane()).getParent();
        type((JTextField) fields.getComponent(0), "Ann");
        type((JTextField) fields.getComponent(2), "ABC");
        press(dialog, 3);
        // "Ann" is too short, so OK keeps the dialog open and stores no name.
        assertTrue(dialog.isShowing());
        assertEquals("", Settings.userName().getValue());
        type((JTextField) fields.getComponent(0), "Ann Smith");
        // A blank quantity is stored as 1.
        type((JTextField) fields.getComponent(4), "");
        press(dialog, 3);
        closed(dialog);
        assertEquals("Ann Smith", Settings.userName().getValue());
        assertEquals(1, Settings.quantity().getValue());
        assertEquals("ABC", Settings.serialKey().getValue());
        // Restores the default name, so later tests start without one.
        Settings.userName().reset();
    }

    /** Answers the Reset question with Yes (all pages) or No (the page shown). */
    static void reset(JDialog dialog, int answer) throws Exception {
        // Uses invokeLater because the click asks its question in a JOptionPane and does not
        // return until it is answered; the pane is found by polling and answered by setting its
        // value, which closes its dialog.
        SwingUtilities.invokeLater(() -> ((JButton) dialog.getRootPane().getDefaultButton().getParent().getComponent(1)).doClick());
        JOptionPane pane = Gui.waitFor(() -> Gui.showing(JOptionPane.class, null));
        SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
    }

    @Test
    void resetRestoresThePageShownOrAll() throws Exception {
        Settings.level().setValue(30);
        Settings.userName().setValue("Ann Smith");
        JDialog dialog = show(0);
        // No resets only the shown page 0: the level goes back to 100, while the user name set
        // above stays.
        reset(dialog, JOptionPane.NO_OPTION);
        Gui.waitFor(() -> "100".equals(levelField(dialog).getText()) ? dialog : null);
        assertEquals(100, Settings.level().getValue());
        assertEquals("Ann Smith", Settings.userName().getValue());
        // Yes resets every page, so the user name returns to its default while the dialog stays
        // open.
        reset(dialog, JOptionPane.YES_OPTION);
        Gui.waitFor(() -> Settings.userName().isDefault() ? dialog : null);
        assertTrue(dialog.isShowing());
        press(dialog, 5);
    }

    @Test
    void theUsersDateFormatShowsTheTablesDates() throws Exception {
        Settings.dateFormat().setValue("dd.MM.yyyy");
        // Draft starts ten days before today; rendered with the user's format, its column 4 cell
        // shows that day as dd.MM.yyyy.
        String start = ((JLabel) TaskTableTest.cell("Draft", 4)).getText();
        Settings.dateFormat().reset();
        assertEquals(LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), start);
        // Once the format is reset, the same cell renders empty.
        assertEquals("", ((JLabel) TaskTableTest.cell("Draft", 4)).getText());
    }
}
