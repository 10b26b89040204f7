package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.brabeza.Account;
import com.brabeza.DetailView;
import com.brabeza.Filter;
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
    public static final Timer reloadTimer = new Timer(true);
    /** The controls that are enabled while a document is open. */
    public static final List<Component> enabledControls = new ArrayList<Component>();
    /** A file the desktop asked the program to open; nothing sets it in this part of the program. */
    public static FileAssociation macFileAssociation;
    public static Page currentPage = new Page(null);
    static boolean frozen;
    private static final Setting windowBounds = new Setting("window.bounds", "");
    private static final Setting recentFiles = new Setting("recent.files", "");

    /** The content area, where the pages show. */
    public final JPanel mainSplitPane = new JPanel(new BorderLayout());
    public final MenuActions menuActions = new MenuActions();
    public final ActionListener mainActionListener = menuActions.printItem.getAction();
    public final JButton viewButton = new JButton(menuActions.openItem.getAction());
    public final JButton toolBarPanel = new JButton(menuActions.saveItem.getAction());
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
        windowBounds.setValue(r.x + "," + r.y + "," + r.width + "," + r.height);
    }

    public void restoreWindowBounds() {
        String[] b = windowBounds.getValue().split(",");
        if (b.length == 4) {
            setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
        } else {
            Rectangle screen = getGraphicsConfiguration().getBounds();
            setBounds(screen.x + screen.width / 10, screen.y + screen.height / 10, screen.width * 4 / 5, screen.height * 4 / 5);
        }
    }

    /** The file's absolute path, or null where it is not a readable file. */
    public String resolveFilePath(String path) {
        File file = new File(path).getAbsoluteFile();
        return file.isFile() && file.canRead() ? file.getPath() : null;
    }

    /** Opens currentFilePath: loads the document, hands it to SystemInfo's column settings, names it in the title, adds it to the recent files, shows its first page. */
    public void openFile() {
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
        recent.remove(currentFilePath);
        recent.add(0, currentFilePath);
        recentFiles.setValue(String.join(File.pathSeparator, recent.subList(0, Math.min(4, recent.size()))));
        updateRecentFiles();
        setTitle(projectDocument.getName());
        setStatusText(projectDocument.getName());
        fileLoaded = true;
        for (Component c : enabledControls) {
            c.setEnabled(true);
        }
        navigateTo(0, null);
        endBusy(true);
    }

    public void closeFile() {
        projectDocument = null;
        for (Component c : enabledControls) {
            c.setEnabled(false);
        }
        setTitle("");
        setStatusText("");
        currentPage = new Page(null);
        mainSplitPane.removeAll();
        mainSplitPane.repaint();
    }

    static List<String> getRecentFiles() {
        String value = recentFiles.getValue();
        return new ArrayList<String>(value.isEmpty() ? List.of() : Arrays.asList(value.split(File.pathSeparator)));
    }

    /** Makes a button for each recent file, which opens it again. */
    public void updateRecentFiles() {
        List<String> recent = getRecentFiles();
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
     * Shows a page in the content area. The pages come into the build with their issues; the first page is the
     * task table: without an argument it shows the open document, with a filter it shows the rows it keeps.
     */
    public static void navigateTo(int page, Object arg) {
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
        currentPage = new Page(item);
        instance.mainSplitPane.removeAll();
        instance.mainSplitPane.add(item.getView());
        instance.mainSplitPane.revalidate();
        instance.mainSplitPane.repaint();
    }

    /** The page of a view id, loaded with its argument; null where the id has no page. */
    private static RibbonItem loadPage(int page, Object arg) throws Exception {
        switch (page) {
        case 0:
            MainTablePanel tab = getFirstTab();
            if (arg instanceof MessageDialog) {
                tab.showFilter((MessageDialog) arg);
            } else {
                tab.load(projectDocument);
            }
            return tab;
        case 5:
            DetailsPanel details = DetailsPanel.getInstance();
            DetailsPanel.load((DetailView) arg);
            return details;
        default:
            return null;
        }
    }

    // ---- The task table page, its page history and file entries (issue 6) ----
    private static MainTablePanel firstTab;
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
        List<com.brabeza.Relation> items = entry.getRelations().getItems();
        currentFilePath = resolveFilePath(items.get(items.size() - 1).getName());
        if (currentFilePath != null) {
            openedFiles.add(entry.getId());
            openFile();
        }
    }

    // ---- the details page (issue 9) ----
    /** Puts a page in the page history with the task the details page now shows over it; back and forward show it again. */
    public static void showSelection(Page page) {
        addPage(page);
    }
}
