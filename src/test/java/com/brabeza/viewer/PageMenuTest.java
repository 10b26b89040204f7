/*
 * Tests of the ribbon's page popup, the File popup's Help button and a file chooser's approve
 * action. Each test first runs TaskTableTest's opening, so it starts on the same plan and task
 * page. The popup's buttons are read from the ribbon's actionManager after newButton is clicked,
 * and their fixed order tells which index is which item. One test routes java.util.logging records
 * from the com.brabeza logger into a list, to count the opener's reports.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.TaskTableTest.choose;
import static com.brabeza.viewer.TaskTableTest.page;
import static com.brabeza.viewer.TaskTableTest.rows;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The page menu and help links in the ribbon's page popup, the File popup's Help, and the second file chooser's choice. */
class PageMenuTest {
    MenuActions menu;

    @BeforeEach
    void open() throws Exception {
        new TaskTableTest().open();
        menu = SPVFrame.getMenuActions();
    }

    /** The buttons of the popup that the ribbon page group's last button opens. */
    static JButton[] popup() throws Exception {
        RibbonPanel ribbon = JFrameRibbonTest.ribbon.getTabPanel();
        SwingUtilities.invokeAndWait(ribbon.newButton::doClick);
        // Every child of actionManager is cast to JButton, so any other kind of child would fail
        // the cast.
        return Arrays.stream(ribbon.actionManager.getComponents()).map(JButton.class::cast).toArray(JButton[]::new);
    }

    @Test
    void popupsPageItemsRunTheirOwnBranchAndTheViewRadiosShowTheClearedTaskTable() throws Exception {
        JButton[] items = popup();
        // Fourteen buttons: ten page items followed by four help links.
        assertEquals(14, items.length);
        // the page menu in page order (0 1 2 3 4 9 10 11 12 13), then the four help links
        choose(page().getFilterPanel().levelCombo(true), 2);
        assertEquals(3, rows().size());
        // The first page item undoes the filter: all 5 rows return, the level combo is back at
        // index 0 and neither view item is selected.
        SwingUtilities.invokeAndWait(items[0]::doClick);
        assertEquals(5, rows().size());
        assertEquals(0, page().getFilterPanel().levelCombo(true).getSelectedIndex());
        assertFalse(menu.firstViewItem.isSelected() || menu.secondViewItem.isSelected());
        // only its own branch runs: the last one would check the second view
        SwingUtilities.invokeAndWait(items[8]::doClick);
        assertTrue(menu.firstViewItem.isSelected());
        assertFalse(menu.secondViewItem.isSelected());
        // The ribbon's second radio keeps the menu items in step: it checks the second view and
        // unchecks the first.
        SwingUtilities.invokeAndWait(JFrameRibbonTest.ribbon.getTabPanel().secondRadio::doClick);
        assertTrue(menu.secondViewItem.isSelected());
        assertFalse(menu.firstViewItem.isSelected());
        // a popup's side panels, given north, south, west, east, are placed so
        MenuButton button = new MenuButton();
        new BasePanel().setMenuButton(button);
        JPanel west = new JPanel(), east = new JPanel();
        button.setPanels(new JPanel(), new JPanel(), west, east);
        // showPopup fills the static popupWindow; it is disposed at the end so it does not stay
        // open for later tests.
        SwingUtilities.invokeAndWait(() -> button.showPopup(new Point()));
        BorderLayout sides = (BorderLayout) MenuButton.popupWindow.getContentPane().getLayout();
        // Only west and east are compared: the panels given third and fourth must land in those
        // regions.
        assertEquals(List.of(BorderLayout.WEST, BorderLayout.EAST), List.of(sides.getConstraints(west), sides.getConstraints(east)));
        SwingUtilities.invokeAndWait(MenuButton.popupWindow::dispose);
    }

    @Test
    void helpButtonAndHelpLinksReachTheOpenerWhichReportsTheBlankAddresses() throws Exception {
        List<LogRecord> log = new ArrayList<LogRecord>();
        // A handler that only collects records, so the test can inspect level and message after
        // the clicks.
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
                // The Help button is recognised by its first listener's class name rather than by
                // its text.
                if (c instanceof JButton && ((JButton) c).getActionListeners()[0].getClass().getName().equals("com.brabeza.spv.HelpButtonListener")) {
                    SwingUtilities.invokeAndWait(((JButton) c)::doClick);
                }
            }
            // copyOfRange's end is exclusive, so these are indexes 10 to 13, the four help links.
            for (JButton link : Arrays.copyOfRange(popup(), 10, 14)) {
                SwingUtilities.invokeAndWait(link::doClick);
            }
        } finally {
            // Removed in finally so that the list stops collecting even when a click throws.
            Logger.getLogger("com.brabeza").removeHandler(handler);
        }
        // each of the five tries ends in the opener's failure report (after the opener's own reports)
        assertEquals(5, log.stream().filter(r -> r.getLevel() == Level.SEVERE && r.getMessage().isEmpty()).count());
        // The last record must be a failure report, so nothing was logged after the final one.
        assertEquals("", log.get(log.size() - 1).getMessage());
    }

    @Test
    void secondChoosersApprovalKeepsTheFileAndCancelClearsIt() throws Exception {
        File file = Files.createTempFile("chosen", ".xml").toFile();
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(file);
        // The action is driven directly with events whose source is the chooser, so no dialog is
        // ever shown.
        ApproveFileAction action = new ApproveFileAction(new FileOpenDialog(SPVFrame.instance));
        action.actionPerformed(new ActionEvent(chooser, 0, JFileChooser.APPROVE_SELECTION));
        // Approval stores the chosen file's absolute path as the pending path.
        assertEquals(file.getAbsolutePath(), SPVFrame.pendingFilePath);
        action.actionPerformed(new ActionEvent(chooser, 0, JFileChooser.CANCEL_SELECTION));
        // Cancel empties the pending path, even though a file is still selected in the chooser.
        assertEquals("", SPVFrame.pendingFilePath);
    }
}
