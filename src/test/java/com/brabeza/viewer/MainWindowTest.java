/*
 * Drives the main window through three ways of opening a plan. The tests run in a fixed order,
 * since each one starts from the document the previous one left open. Two small plans, of two and
 * three tasks, are written into a temporary folder that also becomes user.home. The checks compare
 * the title, the document name and the task table's row count with the plan's task count.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.Gui.find;
import static com.brabeza.viewer.Gui.needsDisplay;
import static com.brabeza.viewer.Gui.showing;
import static com.brabeza.viewer.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.mpxj.ProjectFile;
import org.mpxj.mspdi.MSPDIWriter;

/** The main window started by the try: a file named at start, one chosen with File → Open, one from the recent list. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {
    static String first;
    static String second;

    @BeforeAll
    static void start() throws Exception {
        needsDisplay();
        Path dir = Files.createTempDirectory("plans");
        // user.home is moved before the window starts, so anything the window reads or writes
        // under the user home is in the temporary folder.
        System.setProperty("user.home", dir.toString());
        first = plan(dir.resolve("first.xml"), "Design", "Build");
        // The plans differ in task count, 2 against 3, so the row count shows which one is open.
        second = plan(dir.resolve("second.xml"), "Plan", "Test", "Ship");
        TryStart.main(new String[] {first});
    }

    static String plan(Path path, String... tasks) throws Exception {
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        for (String name : tasks) {
            file.addTask().setName(name);
        }
        new MSPDIWriter().write(file, path.toString());
        return path.toString();
    }

    /** The first page: the document's name and the number of rows of its task table. */
    static String page() throws Exception {
        // A one-element array carries the text out of the event-thread lambda, whose captured
        // locals must be effectively final; invokeAndWait guarantees it is filled before it is
        // read.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> text[0] = SPVFrame.getProjectDocument().getName() + " ("
                + find(DataTable.class, SPVFrame.instance.contentArea).getRowCount() + ")");
        return text[0];
    }

    @Test
    @Order(1)
    void fileNamedAtStartOpens() throws Exception {
        assertEquals(SPVFrame.getProjectDocument().getName(), JFrameRibbonTest.ribbonFrame.getTitle());
        assertEquals(SPVFrame.getProjectDocument().getName() + " (2)", page());
    }

    @Test
    @Order(2)
    void fileOpensFromTheChooser() throws Exception {
        // invokeLater, not invokeAndWait: the click may not return while the chooser is open, so
        // waiting on it here would stall the test thread before it can find the chooser.
        SwingUtilities.invokeLater(() -> SPVFrame.getMenuActions().openItem.doClick());
        JFileChooser chooser = waitFor(() -> showing(JFileChooser.class, null));
        // Selecting and approving on the event thread closes the chooser; by the time
        // invokeAndWait returns, the asserts see the path the open action recorded.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(second));
            chooser.approveSelection();
        });
        assertEquals(second, SPVFrame.currentFilePath);
        assertEquals(SPVFrame.getProjectDocument().getName() + " (3)", page());
    }

    @Test
    @Order(3)
    void recentFileOpensAgainFromTheFilePopup() throws Exception {
        // The recent labels are refreshed first, so that after the second plan was opened the
        // buttons include the first plan's path.
        SwingUtilities.invokeAndWait(() -> JFrameRibbonTest.ribbon.fileMenu.updateRecentLabels());
        for (Component c : JFrameRibbonTest.ribbon.fileMenu.getComponents()) {
            // A button whose text equals the first plan's full path is taken as its recent entry.
            if (c instanceof JButton && first.equals(((JButton) c).getText())) {
                SwingUtilities.invokeAndWait(((JButton) c)::doClick);
            }
        }
        assertEquals(first, SPVFrame.currentFilePath);
        assertEquals(SPVFrame.getProjectDocument().getName() + " (2)", page());
    }
}
