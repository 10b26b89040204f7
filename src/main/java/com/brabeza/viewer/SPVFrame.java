/*
 * Holds the main window, and in static fields the program-wide state around it: the open document,
 * the current page, the recent files and the pages made on first use. Opening a file runs through
 * resolveFilePath, openFile and navigateTo. navigateTo asks loadPage for a page by view id and
 * puts that page's view alone in contentArea. closeFile disables the controls again and empties
 * the area. Many static methods reach the window through instance, which the constructor sets, so
 * a frame has to exist first. Pages are kept once made and reload from projectDocument on each
 * visit.
 */
package com.brabeza.viewer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.brabeza.Account;
import com.brabeza.DetailView;
import com.brabeza.Filter;
import com.brabeza.SearchEngine;
import com.brabeza.RecordValue;
import com.brabeza.spv.SystemInfo;

/** The base of the program's main window. */
public class SPVFrame extends JFrame {
    /** How many of the program's dialogs are open. */
    public static int dialogCount;
    /** The main window, once it is made. */
    public static SPVFrame instance;
    /** The program's home folder, where its data, images and settings live. */
    public static String startupArg = "";
    /** The open project document, or null. */
    public static Filter projectDocument;

    public SPVFrame() {
        // Each new frame replaces instance; getMenuActions, navigateTo and showHandCursor use it
        // without a null check, so they need a frame made first.
        instance = this;
    }

    public static String getStartupArg() {
        return startupArg;
    }

    public static Filter getProjectDocument() {
        return projectDocument;
    }

    public static String getLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    /** The program's main window is the ribbon window. */
    public static boolean isRibbonMode() {
        return true;
    }

    /**
     * Both busy methods do nothing before a window exists. The wait cursor stays until endBusy
     * puts the default back, so every beginBusy needs a matching endBusy on every path.
     */
    public static void beginBusy() {
        if (instance != null) {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endBusy(boolean repaint) {
        if (instance != null) {
            instance.setCursor(Cursor.getDefaultCursor());
            if (repaint) {
                instance.repaint();
            }
        }
    }

    // ---- The main window: controls enabled with a document, window bounds, opening files, recent files, pages ----
    /** The project file to open: named at start, chosen, or from the recent list. */
    public static String currentFilePath;
    public static boolean debugMode;
    public static boolean legacyMode;
    /** The face of the windows' font as the system names it, or null. */
    public static String familyName;
    /**
     * A daemon timer (the true argument), so it never keeps the program running; once prepareExit
     * cancels it, no task can be scheduled on it again.
     */
    public static final Timer reloadTimer = new Timer(true);
    /** The controls that are enabled while a document is open. */
    public static final List<Component> enabledControls = new ArrayList<Component>();
    /** A file the desktop asked the program to open; nothing sets it in this part of the program. */
    public static FileAssociation macFileAssociation;
    /**
     * closeFile resets it to a page with no item, and navigateTo replaces it with each page it
     * shows.
     */
    public static Page currentPage = new Page(null);
    static boolean frozen;
    /**
     * saveWindowPosition stores it as x,y,width,height in one comma-separated string.
     */
    private static final Setting windowBounds = new Setting("window.bounds", "");
    /**
     * Paths joined with File.pathSeparator, newest first, at most four after each openFile.
     */
    private static final Setting recentFiles = new Setting("recent.files", "");

    /** The content area, where the pages show. */
    public final JPanel contentArea = new JPanel(new BorderLayout());
    public final MenuActions menuActions = new MenuActions();
    public final ActionListener printAction = menuActions.printItem.getAction();
    public final JButton openButton = new JButton(menuActions.openItem.getAction());
    public final JButton saveButton = new JButton(menuActions.saveItem.getAction());
    public final JButton printButton = new JButton(menuActions.printItem.getAction());
    public final JButton helpButton = new JButton(menuActions.helpItem.getAction());
    public final JButton aboutButton = new JButton(menuActions.helpItem.getAction());
    /** The four most recent files, newest first; null where there is none. */
    public final JButton[] recentButtons = new JButton[4];
    public boolean fileLoaded;
    public boolean recentFourOpened;

    public static class FileAssociation {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }

    public static SPVFrame getInstance() {
        return instance;
    }

    public static MenuActions getMenuActions() {
        return instance.menuActions;
    }

    /** The mode combo's extra item belongs to a start argument this part of the program does not take. */
    public static boolean hasStartupArgs() {
        return false;
    }

    public static boolean isFrozen() {
        return frozen;
    }

    /** The command mode: its flag is a hidden string, blank here, so no start reaches it. */
    static int runCommandLine(String[] args) {
        return 0;
    }

    /** The ribbon's look comes from the UIManager values main puts next; their keys are hidden strings. */
    static void initRibbonDefaults() {
    }

    public static void prepareExit() {
        reloadTimer.cancel();
    }

    /** Files handed over before the window was made: no other instance hands any over in this part. */
    protected boolean readPendingFileList() {
        return false;
    }

    public void addEnabledControl(JButton button) {
        enabledControls.add(button);
    }

    public boolean isFileLoaded() {
        return fileLoaded;
    }

    /** Shown in the title bar of the ribbon window. */
    public void setStatusText(String text) {
    }

    public void saveWindowPosition() {
        Rectangle r = getBounds();
        // Example: a window at (100, 50) sized 1200 by 800 is stored as 100,50,1200,800, which
        // restoreWindowBounds splits back into four ints.
        windowBounds.setValue(r.x + "," + r.y + "," + r.width + "," + r.height);
    }

    public void restoreWindowBounds() {
        String[] b = windowBounds.getValue().split(",");
        // Any other number of parts falls back to 80% of the screen, inset 10% from its top-left:
        // a 1920 by 1080 screen at the origin gives (192, 108, 1536, 864). A part that is not a
        // number throws NumberFormatException.
        if (b.length == 4) {
            setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
        } else {
            Rectangle screen = getGraphicsConfiguration().getBounds();
            setBounds(screen.x + screen.width / 10, screen.y + screen.height / 10, screen.width * 4 / 5, screen.height * 4 / 5);
        }
    }

    /** The file's absolute path, or null where it is not a readable file. */
    public String resolveFilePath(String path) {
        // Made absolute so the recent list stores one form of each path. Directories and
        // unreadable files give null, which every caller here checks before openFile.
        File file = new File(path).getAbsoluteFile();
        return file.isFile() && file.canRead() ? file.getPath() : null;
    }

    /** Opens currentFilePath: loads the document, hands it to SystemInfo's column settings, names it in the title, adds it to the recent files, enables the controls (back and forward as the page history allows), shows its first page and the print options. */
    public void openFile() {
        // On a load failure the cursor is restored without a repaint and the error is shown.
        // projectDocument keeps its earlier value, since the assignment never happens.
        beginBusy();
        try {
            projectDocument = new Filter(currentFilePath);
        } catch (Exception e) {
            endBusy(false);
            Logger2.showError(e.toString());
            return;
        }
        new SystemInfo().applySettings(projectDocument);
        List<String> recent = getRecentFiles();
        // remove drops an earlier copy so no path is listed twice, then the list is cut to four.
        // Example: with a, b, c, d stored, opening c stores c, a, b, d and opening e stores e, a,
        // b, c.
        recent.remove(currentFilePath);
        recent.add(0, currentFilePath);
        recentFiles.setValue(String.join(File.pathSeparator, recent.subList(0, Math.min(4, recent.size()))));
        // Rebuilds the buttons from the value just stored, so it has to come after setValue.
        updateRecentFiles();
        setTitle(projectDocument.getName());
        setStatusText(projectDocument.getName());
        fileLoaded = true;
        for (Component c : enabledControls) {
            c.setEnabled(true);
        }
        JFrameRibbonTest.updateButtonStates();
        // Page 0 with no argument loads the whole document into the task table and makes that
        // table currentPage.
        navigateTo(0, null);
        JFrameRibbonTest.ribbon.showQuickOptions();
        endBusy(true);
    }

    public void closeFile() {
        // With the document null, navigateTo returns at once until another file is opened.
        projectDocument = null;
        for (Component c : enabledControls) {
            c.setEnabled(false);
        }
        setTitle("");
        setStatusText("");
        currentPage = new Page(null);
        JFrameRibbonTest.ribbon.hideQuickOptions();
        contentArea.removeAll();
        contentArea.repaint();
    }

    static List<String> getRecentFiles() {
        String value = recentFiles.getValue();
        // A blank setting gives an empty list rather than one blank path. The copy into a new
        // ArrayList is needed because List.of and Arrays.asList cannot grow or shrink, and
        // openFile removes and inserts.
        return new ArrayList<String>(value.isEmpty() ? List.of() : Arrays.asList(value.split(File.pathSeparator)));
    }

    /** Makes a button for each recent file, which opens it again. */
    public void updateRecentFiles() {
        List<String> recent = getRecentFiles();
        // Slots past the stored count are null, so readers must check them. Each button resolves
        // its path again when clicked, so a file deleted or made unreadable since is skipped with
        // nothing shown.
        for (int i = 0; i < recentButtons.length; i++) {
            String path = i < recent.size() ? recent.get(i) : null;
            recentButtons[i] = path == null ? null : new JButton(new AbstractAction(path) {
                public void actionPerformed(ActionEvent e) {
                    currentFilePath = resolveFilePath(path);
                    if (currentFilePath != null) {
                        openFile();
                    }
                }
            });
        }
    }

    /**
     * Shows a page in the content area. The first page is the
     * task table: without an argument it shows the open document, with a filter it shows the rows it keeps.
     */
    public static void navigateTo(int page, Object arg) {
        // Without a document nothing happens. A load error is shown and an unknown id is ignored,
        // and in both cases the content area stays as it was.
        if (projectDocument == null) {
            return;
        }
        RibbonItem item;
        try {
            item = loadPage(page, arg);
        } catch (Exception e) {
            Logger2.showError(e.toString());
            return;
        }
        if (item == null) {
            return;
        }
        // Only one view sits in contentArea at a time; revalidate lays out the new child and
        // repaint clears the old one's pixels.
        currentPage = new Page(item);
        instance.contentArea.removeAll();
        instance.contentArea.add(item.getView());
        instance.contentArea.revalidate();
        instance.contentArea.repaint();
    }

    /** The page of a view id, loaded with its argument; null where the id has no page. */
    private static RibbonItem loadPage(int page, Object arg) throws Exception {
        // View ids: 0 task table, 1 and 2 records, 3 query tables, 4 record table, 5 details, 6
        // timeline, 7 ResultPageView, 10 network diagram, 11 usage chart; any other id gives null.
        switch (page) {
        case 0:
            MainTablePanel tab = getFirstTab();
            // Any argument that is not a MessageDialog, null included, reloads the whole document
            // instead of filtering.
            if (arg instanceof MessageDialog) {
                currentPage = new Page(tab); // the ribbon's filter combos pass the filter on to the page shown
                tab.showFilter((MessageDialog) arg);
            } else {
                tab.load(projectDocument);
            }
            return tab;
        case 7:
            // A new view is made on every visit, unlike the kept pages. An argument that is
            // neither a PageRequest nor null throws ClassCastException, which navigateTo shows.
            return new ResultPageView((PageRequest) arg);
        case 10:
            // The same diagram is updated and marked modified on every visit.
            contentView.update();
            contentView.setModified(true);
            return contentView;
        case 11:
            getUsageChart().load(projectDocument);
            return usageChart;
        case 6:
            // The argument is cast to TimelineRequest; a wrong type throws ClassCastException,
            // which navigateTo shows as an error.
            TimelinePanel2 timeline = TimelinePanel2.getInstance();
            TimelinePanel2.init((TimelineRequest) arg);
            return timeline;
        case 1:
        case 2:
            DataTablePanel records = getRecordsPage();
            records.load(projectDocument);
            // Both ids reload the document. Page 1 passes null, so the selection is only cleared;
            // page 2 selects its argument's records.
            selectRecords(records.getTable(), page == 2 ? arg : null);
            return records;
        case 3:
            return getQueryPage();
        case 4:
            // Built once; later visits only reload it.
            if (recordTablePage == null) {
                recordTablePage = new TablePanel();
                recordTablePage.build();
            }
            recordTablePage.load(projectDocument);
            return recordTablePage;
        case 5:
            DetailsPanel details = DetailsPanel.getInstance();
            DetailsPanel.load((DetailView) arg);
            return details;
        default:
            return null;
        }
    }

    // ---- The task table page, its page history and file entries ----
    private static MainTablePanel firstTab;
    /**
     * Ids of the file entries opened through openFileEntry. Nothing here removes them, so
     * isFileOpened stays true for the rest of the run.
     */
    private static final Set<Integer> openedFiles = new HashSet<Integer>();

    /** The task table page, made when it is first asked for. */
    public static MainTablePanel getFirstTab() {
        if (firstTab == null) {
            firstTab = new MainTablePanel();
        }
        return firstTab;
    }

    /** The page whose table is shown: the task table is the only one. */
    public static MainTablePanel getCurrentTab() {
        return getFirstTab();
    }

    public static boolean isHistoryEnabled() {
        return true;
    }

    public static void addPage(Page page) {
        ButtonState.getInstance().add(page);
    }

    /** Whether the type filter's extra item is its default: with the mode combo's start argument only. */
    public static boolean isExtendedTypes() {
        return hasStartupArgs();
    }

    /** The lines of text a table row shows. */
    public static int getDisplayedValueCount() {
        return 1;
    }

    public static void endBusyWithCursor() {
        endBusy(false);
    }

    public TableCellRenderer getCellRenderer(int height) {
        // Makes a new renderer on each call, bound to this frame and the row height given;
        // getPageCellRenderer asks for 24.
        return new HeaderRenderer(this, height);
    }

    public TableCellRenderer getPageCellRenderer() {
        return getCellRenderer(24);
    }

    public static boolean isFileOpened(Account entry) {
        return openedFiles.contains(entry.getId());
    }

    /** Opens the project file that a file entry (a subproject) stands for. */
    public void openFileEntry(Account entry) {
        // The file is named by the entry's last relation, so an entry without relations throws
        // IndexOutOfBoundsException. The id is recorded before openFile runs, so it stays recorded
        // even if loading then fails.
        List<com.brabeza.Relation> items = entry.getRelations().getItems();
        currentFilePath = resolveFilePath(items.get(items.size() - 1).getName());
        if (currentFilePath != null) {
            openedFiles.add(entry.getId());
            openFile();
        }
    }

    // ---- the search results page ----
    /** The open document's search engine, set by each search; it keeps the recent searches. */
    public static SearchEngine searchEngine;

    public static SearchEngine getSearchEngine() {
        return searchEngine;
    }

    // ---- the network diagram and the usage chart ----
    /** The network diagram, page 10. */
    public static ContentView contentView;
    private static ChartModel usageChart;

    {
        // Instance initialiser: every new frame puts a new network diagram in the static field,
        // replacing any earlier one.
        contentView = new ContentView();
    }

    /** The usage chart, page 11, made when it is first asked for. */
    public static ChartModel getUsageChart() {
        if (usageChart == null) {
            usageChart = new ChartModel();
        }
        return usageChart;
    }

    // ---- the timeline page ----
    public static final Cursor defaultCursor = Cursor.getDefaultCursor();
    /** The cursor over a cell that an Alt-click acts on. */
    public static final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    public static boolean isAltClick(java.awt.event.MouseEvent e) {
        // Only the Alt key decides; the mouse button is not checked.
        return e.isAltDown();
    }

    // ---- the print preview ----
    /** The print preview window, the "please wait" dialog that its making closes, and the printable it shows. */
    public static MainWindow previewWindow;
    public static java.awt.Window messageDialog;
    public static PrintHost printHost;
    private static MainController mainController;

    /** The page settings of printing. */
    public static MainController getMainController() {
        if (mainController == null) {
            mainController = new MainController();
        }
        return mainController;
    }

    /** Opens the print preview over the current page. */
    public static void showPrintPreview() {
        RibbonItem item = currentPage.getActiveItem();
        // With no page item shown, nothing happens.
        if (item != null) {
            // a new setup panel shows every page, one copy, uncollated: so does what is printed until it is changed
            MainController settings = getMainController();
            settings.setStartPage(0);
            settings.setEndPage(0);
            settings.setCopies(1);
            settings.setCollate(false);
            // The dialog is owned by the main window. printHost wraps the current page's view, and
            // the preview window takes the main window's title.
            messageDialog = new javax.swing.JDialog(instance);
            printHost = new PrintHost(item.getView());
            new MainWindow(instance.getTitle(), printHost).refreshWindow();
        }
    }

    // ---- the records pages: the records table (1), the records of keys (2), the query tables (3), the record table (4) ----
    private static DataTablePanel recordsPage;
    private static TablePanel2 queryPage;
    private static TablePanel recordTablePage;

    /** The records page, made when it is first asked for; Ctrl+C in its table copies by the page's own Copy. */
    static DataTablePanel getRecordsPage() {
        if (recordsPage == null) {
            recordsPage = new DataTablePanel();
            recordsPage.initTable();
        }
        // initTable runs once, but bindCopy runs on every call and puts a new copy action under
        // the same key each time.
        bindCopy(recordsPage.getTable(), recordsPage::copySelection);
        return recordsPage;
    }

    /**
     * Page 2 has no class of its own: it is the records page with the records of its argument selected (a record, a
     * list of record ids, or a task, whose resources are its records).
     */
    private static void selectRecords(JTable table, Object arg) {
        // A row matches when it is the argument itself, when its id is in a Collection argument,
        // or when its name is one of an Account's comma-separated names in value 6.
        table.clearSelection();
        ColumnDataModel model = (ColumnDataModel) table.getModel();
        // Padding with ", " makes the match whole-name: a value of Ann, Bob gives ", Ann, Bob, ",
        // which contains ", Bob, " but not ", Bo, ". Any other kind of argument gives no names to
        // match.
        String names = arg instanceof Account ? ", " + ((Account) arg).getValue(6) + ", " : "";
        for (int row = 0; row < table.getRowCount(); row++) {
            RecordValue record = model.getRecord(row);
            if (record == arg || arg instanceof Collection && ((Collection<?>) arg).contains(record.getId())
                    || names.contains(", " + record.getName() + ", ")) {
                // Every match adds its row and scrolls to it, so with several matches the last one
                // ends up in view.
                table.addRowSelectionInterval(row, row);
                table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
            }
        }
    }

    /** The query tables' page, made when it is first asked for, with the open document's record sets. */
    static TablePanel2 getQueryPage() {
        if (queryPage == null) {
            queryPage = new TablePanel2();
        }
        // Reloaded from projectDocument on every call, not only when first made.
        queryPage.load(projectDocument);
        return queryPage;
    }

    /** Has Ctrl+C (the table's copy key) in a table run a page's own Copy. */
    static void bindCopy(JTable table, Runnable copy) {
        // The key is the name of Swing's standard copy action, which the table's Ctrl+C binding
        // looks up. Replacing it in the ActionMap reroutes the key without touching the InputMap.
        table.getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                copy.run();
            }
        });
    }

    /** Whether Shift or Ctrl is held in the input event being handled. */
    static boolean isShiftOrCtrlPressed() {
        // Reads the event the dispatch thread is handling now; off that thread, or outside an
        // input event, the answer is false.
        AWTEvent e = EventQueue.getCurrentEvent();
        return e instanceof InputEvent && (((InputEvent) e).isShiftDown() || ((InputEvent) e).isControlDown());
    }

    /** The cursor over a column that leads somewhere. */
    static void showHandCursor() {
        // Set on the whole main window; endBusy restores the default cursor.
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    // ---- the field and value choices ----
    /** A state of the program's control flow; 0. */
    public static int flowState;

    // ---- the page menu, the help links and the second file chooser ----
    /** The file that ApproveFileAction's chooser chose; blank when the choice was cancelled. */
    public static String pendingFilePath;

    /** What takes the keyboard focus back to the viewer: the content area. */
    public Component getFocusTarget() {
        return contentArea;
    }

    // ---- the details page ----
    /** Puts a page in the page history with the task the details page now shows over it; back and forward show it again. */
    public static void showSelection(Page page) {
        // Only records the page in ButtonState's history; it does not change what is shown.
        addPage(page);
    }
}
