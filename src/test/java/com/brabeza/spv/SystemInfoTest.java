/*
 * Drives the licence check and Save As through their real Swing dialogs. Each blocking call runs
 * on a background future while the test thread finds the dialog, fills it in and presses its
 * buttons on the event thread. The licence test pastes a key, submits it, declines the retry and
 * expects an unlicensed result, then reopens the key dialog with its warning. The Save As test
 * loads a two-task plan as the open document and saves a copy through the file chooser.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mpxj.ProjectFile;
import org.mpxj.mspdi.MSPDIWriter;

import com.brabeza.Filter;
import com.brabeza.viewer.SPVFrame;
import com.brabeza.viewer.TextInputDialog;

import static com.brabeza.viewer.Gui.*;

/** The licence gate and Save As, driven through their dialogs as a user would. */
class SystemInfoTest {

    @BeforeAll
    static void display() throws Exception {
        needsDisplay();
        // Points user.home at a fresh temporary directory, once for the class, so whatever the
        // code reads or writes under the home directory starts empty and stays out of the real
        // one.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    @Test
    void gateShowsTheActivationDialogAndRefusesAPastedKey() throws Exception {
        // The check blocks until its dialogs are answered, so it runs off the test thread, and the
        // future holds its result.
        CompletableFuture<Boolean> licensed = CompletableFuture.supplyAsync(() -> SystemInfo.checkLicenseState(false, 0, true, null));
        JDialog dialog = waitFor(() -> showing(JDialog.class, w -> find(JTextField.class, w) != null));
        JTextField field = find(JTextField.class, dialog);
        // The padding around the key checks that Paste trims it: " ABCD-1234 " must arrive as
        // "ABCD-1234".
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(" ABCD-1234 "), null);
        // The Paste button is taken as the second child of the panel that holds the default
        // button.
        JButton paste = (JButton) ((Container) dialog.getRootPane().getDefaultButton().getParent()).getComponent(1);
        SwingUtilities.invokeAndWait(paste::doClick);
        assertEquals("ABCD-1234", field.getText());
        SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getDefaultButton().doClick());
        // the key is refused: asked whether to try again, No ends the check unlicensed
        JOptionPane retry = waitFor(() -> showing(JOptionPane.class, null));
        SwingUtilities.invokeAndWait(() -> retry.setValue(JOptionPane.NO_OPTION));
        // The ten-second bound makes a check that never returns fail the test instead of hanging
        // it.
        assertFalse(licensed.get(10, TimeUnit.SECONDS));
        // shown again with the warning, the dialog first built without it now shows it above the key
        CompletableFuture.runAsync(() -> TextInputDialog.show(SPVFrame.instance, true, false));
        JDialog warned = waitFor(() -> showing(JDialog.class, w -> find(JTextField.class, w) != null));
        // Three children in the key field's panel is the sign that the warning was added.
        assertEquals(3, find(JTextField.class, warned).getParent().getComponentCount());
        SwingUtilities.invokeAndWait(() -> warned.setVisible(false));
    }

    @Test
    void saveAsWritesTheOpenDocument() throws Exception {
        File dir = Files.createTempDirectory("plans").toFile();
        ProjectFile file = new ProjectFile();
        file.addTask().setName("Design");
        file.addTask().setName("Review");
        new MSPDIWriter().write(file, new File(dir, "plan.xml").getPath());
        // Save As writes from this document, so it is set before the save starts.
        SPVFrame.projectDocument = new Filter(new File(dir, "plan.xml").getPath());

        CompletableFuture<Void> saved = CompletableFuture.runAsync(SystemInfo::promptSaveFile);
        JFileChooser chooser = waitFor(() -> showing(JFileChooser.class, null));
        SwingUtilities.invokeAndWait(() -> {
            // The name is given without an extension, yet the file read back below is copy.xml.
            chooser.setSelectedFile(new File(dir, "copy"));
            chooser.approveSelection();
        });
        saved.get(10, TimeUnit.SECONDS);
        Filter copy = new Filter(new File(dir, "copy.xml").getPath());
        // The copy's last entry is the second task written.
        assertEquals("Review", copy.getEntries().getLast().getName());
    }
}
