package com.brabeza.viewer;

import static com.brabeza.viewer.TaskTableTest.choose;
import static com.brabeza.viewer.TaskTableTest.page;
import static com.brabeza.viewer.TaskTableTest.rows;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The page menu's items in the ribbon, the help link of the File popup, and the second file chooser's choice. */
class PageMenuTest {
    MenuActions menu;

    @BeforeEach
    void open() throws Exception {
        new TaskTableTest().open();
        menu = SPVFrame.getMenuActions();
    }

    boolean optionsShown() throws Exception {
        boolean[] shown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> shown[0] = RibbonPanel2.printButton.isShowing());
        return shown[0];
    }

    @Test
    void ribbonPageButtonShowsTheDiagramsOptionsAndTheViewRadiosTheClearedTaskTable() throws Exception {
        RibbonPanel ribbon = JFrameRibbonTest.ribbon.getTabPanel();
        SwingUtilities.invokeAndWait(ribbon.printButton::doClick);
        assertTrue(optionsShown());
        choose(page().getFilterPanel().levelCombo(true), 2);
        assertEquals(3, rows().size());
        SwingUtilities.invokeAndWait(ribbon.secondRadio::doClick);
        assertFalse(optionsShown());
        assertEquals(5, rows().size());
        assertEquals(0, page().getFilterPanel().levelCombo(true).getSelectedIndex());
        assertTrue(menu.secondViewItem.isSelected());
        assertFalse(menu.firstViewItem.isSelected());
        SwingUtilities.invokeAndWait(ribbon.firstRadio::doClick);
        assertTrue(menu.firstViewItem.isSelected());
        assertFalse(menu.secondViewItem.isSelected());
    }

    @Test
    void eachItemRunsItsOwnBranchOnly() throws Exception {
        SwingUtilities.invokeAndWait(() -> menu.pageActions[10].actionPerformed(new ActionEvent(this, 0, "")));
        // the usage chart's item keeps the diagram's options (every other branch would hide them), page 1's hides them
        SwingUtilities.invokeAndWait(() -> menu.pageActions[11].actionPerformed(new ActionEvent(this, 0, "")));
        assertTrue(optionsShown());
        SwingUtilities.invokeAndWait(() -> menu.pageActions[1].actionPerformed(new ActionEvent(this, 0, "")));
        assertFalse(optionsShown());
        assertFalse(menu.firstViewItem.isSelected() || menu.secondViewItem.isSelected());
    }

    @Test
    void filePopupsHelpHandsTheLocalHelpToTheOpenerWhichReportsTheBlankAddress() throws Exception {
        List<LogRecord> log = new ArrayList<LogRecord>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                log.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger("com.brabeza").addHandler(handler);
        try {
            for (Component c : JFrameRibbonTest.ribbon.fileMenu.getComponents()) {
                if (c instanceof JButton && ((JButton) c).getActionListeners()[0].getClass().getName().equals("com.brabeza.spv.HelpButtonListener")) {
                    SwingUtilities.invokeAndWait(((JButton) c)::doClick);
                }
            }
        } finally {
            Logger.getLogger("com.brabeza").removeHandler(handler);
        }
        // the opener's own report of each try, then the failure
        assertTrue(log.size() >= 2);
        assertEquals(Level.SEVERE, log.get(log.size() - 1).getLevel());
        assertEquals("", log.get(log.size() - 1).getMessage());
    }

    @Test
    void secondChoosersApprovalKeepsTheFileAndCancelClearsIt() throws Exception {
        File file = Files.createTempFile("chosen", ".xml").toFile();
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(file);
        ApproveFileAction action = new ApproveFileAction(new FileOpenDialog(SPVFrame.instance));
        action.actionPerformed(new ActionEvent(chooser, 0, JFileChooser.APPROVE_SELECTION));
        assertEquals(file.getAbsolutePath(), SPVFrame.pendingFilePath);
        action.actionPerformed(new ActionEvent(chooser, 0, JFileChooser.CANCEL_SELECTION));
        assertEquals("", SPVFrame.pendingFilePath);
    }
}
