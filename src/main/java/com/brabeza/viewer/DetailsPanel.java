/*
 * Shows the details of one selected project entry in a tabbed Swing panel. The main tab holds
 * name, start, finish, duration, status and float labels, two buttons and a row of two relation
 * tables; the second tab holds notes; a third form tab appears when the project document has text.
 * All state lives in static fields shared by one lazily created instance, so getInstance must run
 * before load, which stores the project and selection, builds the widgets once through buildUi and
 * then lays out the tables for the current view mode. refresh copies the selected entry into every
 * widget, and the button, table-click and popup handlers mostly change the selection and call it
 * again. Many methods read the public skipFlag on entry, and when it is set several switches fall
 * through into later cases.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.Account;
import com.brabeza.ActivityRelations;
import com.brabeza.ActivityStatus;
import com.brabeza.DetailView;
import com.brabeza.Relation;
import com.brabeza.ResourceAssignment;
import com.brabeza.spv.SystemInfo;

/**
 * ProjectEntry Details Panel
 */
public class DetailsPanel extends FormPanel implements TableModelListener, RibbonItem, SelectionAware, ChangeListener {


    /**
     * Singleton created by getInstance; buildUi adds its content to it and each table model
     * receives it, so it must exist before load or buildUi run.
     */
    private static DetailsPanel instance;

    /**
     * Entry whose values refresh shows; replaced by load, setProject, the previous/next steps and
     * selectActivity.
     */
    private static Account selectedEntry;

    /**
     * Project supplying navigation, the selection and the current entry; set by load or
     * setProject.
     */
    private static Project project;

    /**
     * Outer panel holding the tabs; it stays null until the first buildUi, which uses that null to
     * decide whether to build the widgets.
     */
    private static FormPanel mainPanel;
    /**
     * Tab 0 is the main tab and tab 1 the notes tab, which refresh addresses by index; the
     * optional extra tab comes third.
     */
    private static JTabbedPane tabs;

    /**
     * Form for the extra tab; created only when the project document has text, and stateChanged
     * keeps it visible only while its tab is selected.
     */
    private static SpvEntryForm extraPanel;

    /**
     * Table layout for tablesPanel; getInstance resets it to RESOURCE_PREDECESSOR and setViewMode
     * applies it.
     */
    private static ViewMode viewMode;

    /**
     * Value labels filled by refresh; each also gets its text as tooltip through setLabelText.
     */
    private static JLabel nameValue;
    private static JButton primaryButton;
    private static JButton secondaryButton;
    private static JLabel startValue;
    private static JLabel finishValue;
    private static JLabel durationValue;
    private static JLabel statusValue;
    private static JLabel floatValue;
    /**
     * Horizontal strip whose children setViewMode replaces; null until buildUi, so setViewMode
     * before that only records the mode.
     */
    private static JPanel tablesPanel;
    private static JScrollPane resourcesScroll;
    private static JTable resourcesTable;
    private static JScrollPane predecessorsScroll;
    private static JTable predecessorsTable;
    private static JScrollPane criticalScroll;
    private static JTable criticalTable;
    private static JScrollPane successorsScroll;
    private static JTable successorsTable;

    /**
     * Shared renderer created lazily by getCellRenderer.
     */
    private static DefaultTableCellRenderer cellRenderer;
	private static JTextArea notesArea;

	private static final Font labelFont;

	private static final String mainTabTitle;
	private static final String notesTabTitle;
    private static final String emptyTabTitle;
	private static final String extraTabTitle;

	/**
	 * Read into a local at the start of many methods; when true, switches there fall through into
	 * later cases, the column loops return before sizing columns, and refresh disables both
	 * buttons and blanks the notes tab.
	 */
	public static boolean skipFlag;

	/**
	 * Nineteen texts used by index below, mostly as keys for TextUtil.getLocalizedString, once as
	 * an action property key and once as an exception message.
	 */
	private static final String[] strings;

	static {
		String[] encoded = new String[19];
		encoded[0] = "";
		encoded[1] = "";
		encoded[2] = "";
		encoded[3] = "";
		encoded[4] = "";
		encoded[5] = "";
		encoded[6] = "";
		encoded[7] = "";
		encoded[8] = "";
		encoded[9] = "";
		encoded[10] = "";
		encoded[11] = "";
		encoded[12] = "";
		encoded[13] = "";
		encoded[14] = "";
		encoded[15] = "";
		encoded[16] = "";
		encoded[17] = "";
		encoded[18] = "";
		String[] decoded = new String[19];
		// Each entry passes through toXorChars and then fromXorChars, the same pair applied to the
		// tab titles below.
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = fromXorChars(toXorChars(encoded[index]));
		}
		strings = decoded;
		instance = null;
		selectedEntry = null;
		project = null;
		mainPanel = null;
		// Created here rather than in buildUi so the constructor can register the panel as its
		// change listener before any tab exists.
		tabs = new JTabbedPane();
		extraPanel = null;
		viewMode = ViewMode.RESOURCE_PREDECESSOR;
		nameValue = null;
		primaryButton = null;
		secondaryButton = null;
		startValue = null;
		finishValue = null;
		durationValue = null;
		statusValue = null;
		floatValue = null;
		tablesPanel = null;
		resourcesScroll = null;
		resourcesTable = null;
		predecessorsScroll = null;
		predecessorsTable = null;
		criticalScroll = null;
		criticalTable = null;
		successorsScroll = null;
		successorsTable = null;
		cellRenderer = null;
		notesArea = null;
		// Bold variant of the system font at the same size, used for both caption and value
		// labels.
		labelFont = new Font(SystemInfo.getFont().getName(), Font.BOLD, SystemInfo.getFont().getSize());
		// Tab titles are localized once at class load; emptyTabTitle replaces the notes title
		// whenever there is nothing to show.
		mainTabTitle = TextUtil.getLocalizedString(fromXorChars(toXorChars("")));
		notesTabTitle = TextUtil.getLocalizedString(fromXorChars(toXorChars("")));
		emptyTabTitle = TextUtil.getLocalizedString(fromXorChars(toXorChars("")));
		extraTabTitle = TextUtil.getLocalizedString(fromXorChars(toXorChars("")));
	}

    /**
     * Private so only getInstance creates the panel. Preferred width is 800 times the scale
     * factor; height is a plain 250 when SystemInfo.getPlatformFlag() returns 0 and 250 times the
     * scale factor otherwise, so at scale 1.5 the size is 1200 by 250 or 1200 by 375.
     */
    private DetailsPanel() {
        super(new Dimension((int) (800*SystemInfo.getScaleFactor()), SystemInfo.getPlatformFlag() == 0 ? 250 : (int) (250*SystemInfo.getScaleFactor())), 1);
        tabs.addChangeListener(this);
    }

    /**
     * returns singleton instance of DetailsPanel, creating it if necessary,
     * and resets the view mode
     *
     * @return DetailsPanel object
     */
    public static DetailsPanel getInstance() {
        if (null == instance) {
            instance = new DetailsPanel();
        }

        // The mode is reset on every call, even when the instance already exists, but the visible
        // layout only changes when setViewMode runs, as load does.
        viewMode = ViewMode.RESOURCE_PREDECESSOR;

        return instance;
    }

    /**
     * Stores the view's project and applies its selection before reading the current entry, so
     * selectedEntry reflects that selection. buildUi then builds or reconciles the widgets and
     * refreshes them, and setViewMode fills tablesPanel, which buildUi leaves empty. Without a
     * prior getInstance call an Exception carrying strings[18] is thrown and nothing changes.
     */
    public static void load(DetailView detailView) throws Exception {
        if (null != instance) {
            project = detailView.project;
            project.setSelection(detailView.selection);
            selectedEntry = project.getCurrentEntry();
            buildUi();
            setViewMode(viewMode);
        } else {
            throw new Exception(strings[18]);
        }
    }

    /**
     * Rebuilds tablesPanel from scratch: removeAll, then a 30-pixel rigid gap before each of two
     * scroll panes, then revalidate and repaint so the new children are laid out and drawn.
     * RESOURCE_PREDECESSOR shows resources and predecessors, RESOURCE_CRITICAL_PREDECESSOR
     * resources and critical, SUCCESSOR_PREDECESSOR predecessors and successors; any other mode
     * leaves the strip empty.
     */
    public static void setViewMode(ViewMode mode) {
		boolean skip = skipFlag;
        viewMode = mode;
        if (null != tablesPanel) {
            Dimension horizontalGap = new Dimension(30, 0);
            tablesPanel.removeAll();
            switch(viewMode) {
                case RESOURCE_PREDECESSOR:
                    tablesPanel.add(Box.createRigidArea(horizontalGap));
                    tablesPanel.add(resourcesScroll);
                    tablesPanel.add(Box.createRigidArea(horizontalGap));
                    tablesPanel.add(predecessorsScroll);
					// With skipFlag set there is no return here, so control falls into the next
					// case and its panes are added as well.
					if (!skip) {
						tablesPanel.revalidate();
						tablesPanel.repaint();
						return;
					}
                case RESOURCE_CRITICAL_PREDECESSOR:
                    tablesPanel.add(Box.createRigidArea(horizontalGap));
                    tablesPanel.add(resourcesScroll);
                    tablesPanel.add(Box.createRigidArea(horizontalGap));
                    tablesPanel.add(criticalScroll);
					if (!skip) {
						tablesPanel.revalidate();
						tablesPanel.repaint();
						return;
					}
				case SUCCESSOR_PREDECESSOR:
                    tablesPanel.add(Box.createRigidArea(horizontalGap));
                    tablesPanel.add(predecessorsScroll);
                    tablesPanel.add(Box.createRigidArea(horizontalGap));
                    tablesPanel.add(successorsScroll);
                    break;
                default:
                    break;
			}
			tablesPanel.revalidate();
			tablesPanel.repaint();
		}
	}

    private static void doNothing()
    {
    }

    /**
     * True when the project document's text is non-empty; buildUi uses it to decide whether the
     * extra tab exists.
     */
    private static boolean hasNotes() {
        return SPVFrame.getProjectDocument().getText().length() != 0;
    }

    /**
     * The first call, with mainPanel still null, creates the labels, buttons, four tables, notes
     * area and tabs and attaches them to the singleton; later calls only add or remove the extra
     * tab to match hasNotes. Every path ends in refresh, so project and selectedEntry must already
     * be set and instance must exist, as load guarantees. At scale 1.0 the inner panels are 675 by
     * 220.
     */
    public static void buildUi() {
		boolean skip = skipFlag;
        int width = (int) (675*SystemInfo.getScaleFactor());
        int height = (int) (220*SystemInfo.getScaleFactor());
        Dimension size = new Dimension(width, height);
        if (null == mainPanel) {

            // Rows take 96.6 percent of the panel width: at scale 1.0, 675 * 0.966 = 652.05
            // truncates to 652.
            int detailPanelWidth = (int) (width * 0.966);

            Dimension rigidArea2 = new Dimension(2, 0);
            Dimension rigidArea5 = new Dimension(5, 0);
            Dimension rigidArea10 = new Dimension(10, 0);

            mainPanel =  new FormPanel(size, BoxLayout.Y_AXIS);

            FormPanel panel = new FormPanel(size, BoxLayout.Y_AXIS, 5);
            FormPanel notesPanel = new FormPanel(size, BoxLayout.Y_AXIS, 5);

            // The form is created before the tabs so it already exists when its tab is added
            // further down.
            if (hasNotes()) {
                extraPanel = new SpvEntryForm(size, BoxLayout.Y_AXIS, 5);
            }

            JPanel namePanel = new FormPanel(new Dimension(detailPanelWidth, 28),
                    BoxLayout.X_AXIS, 5);
            namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));

            JLabel nameLabelComponent = createTextLabel(45, 18, TextUtil.getLocalizedString(strings[10]));

            nameValue = createValueLabel(400, 18);

            nameLabelComponent.setLabelFor(nameValue);
            namePanel.add(nameLabelComponent);
            namePanel.add(Box.createRigidArea(rigidArea2));
            namePanel.add(nameValue);
            namePanel.add(Box.createRigidArea(new Dimension(47, 0)));

            SecondaryAction secondaryAction = new SecondaryAction(TextUtil.getLocalizedString(strings[13]));
            PrimaryAction primaryAction = new PrimaryAction(TextUtil.getLocalizedString(strings[12]));

            secondaryButton = new JButton(primaryAction);
            primaryButton = new JButton(secondaryAction);

            namePanel.add(secondaryButton);
            namePanel.add(Box.createRigidArea(rigidArea5));
            namePanel.add(primaryButton);

            JPanel boundsPanel = new FormPanel(new Dimension(detailPanelWidth, 28),
                    BoxLayout.X_AXIS, 5);
            boundsPanel.setLayout(new BoxLayout(boundsPanel, BoxLayout.X_AXIS));

            JLabel startLabel = createTextLabel(40, 18, TextUtil.getLocalizedString(strings[9]));

            startValue = createValueLabel(85, 18);
            startValue.setHorizontalAlignment(SwingConstants.RIGHT);
            startLabel.setLabelFor(startValue);
            boundsPanel.add(startLabel);
            boundsPanel.add(Box.createRigidArea(rigidArea2));
            boundsPanel.add(startValue);
            boundsPanel.add(Box.createRigidArea(rigidArea5));

            JLabel finishLabel = createTextLabel(45, 18, TextUtil.getLocalizedString(strings[11]));

            finishValue = createValueLabel(85, 18);
            finishValue.setHorizontalAlignment(SwingConstants.RIGHT);
            finishLabel.setLabelFor(finishValue);
            boundsPanel.add(finishLabel);
            boundsPanel.add(Box.createRigidArea(rigidArea2));
            boundsPanel.add(finishValue);
            boundsPanel.add(Box.createRigidArea(rigidArea10));

            JLabel durationLabel = createTextLabel(40, 18, TextUtil.getLocalizedString(strings[14]));

            durationValue = createValueLabel(45, 18);
            durationValue.setHorizontalAlignment(SwingConstants.RIGHT);
            durationLabel.setLabelFor(durationValue);
            boundsPanel.add(durationLabel);
            boundsPanel.add(Box.createRigidArea(rigidArea2));
            boundsPanel.add(durationValue);
            boundsPanel.add(Box.createRigidArea(rigidArea10));

            JLabel statusLabel = createTextLabel(40, 18, TextUtil.getLocalizedString(strings[15]));

            statusValue = createValueLabel(90, 18);
            statusLabel.setLabelFor(statusValue);
            boundsPanel.add(statusLabel);
            boundsPanel.add(Box.createRigidArea(rigidArea2));
            boundsPanel.add(statusValue);
            boundsPanel.add(Box.createRigidArea(rigidArea10));

            JLabel floatLabel = createTextLabel(55, 18, TextUtil.getLocalizedString(strings[8]));

            floatValue = createValueLabel(38, 18);
            floatValue.setHorizontalAlignment(SwingConstants.RIGHT);
            floatLabel.setLabelFor(floatValue);
            boundsPanel.add(floatLabel);
            boundsPanel.add(Box.createRigidArea(rigidArea2));
            boundsPanel.add(floatValue);

            // Strip height is 125 times the scale factor; the strip is left empty here and filled
            // by setViewMode.
            int tablesHeight = (int) (125*SystemInfo.getScaleFactor());

            tablesPanel = new FormPanel(new Dimension(detailPanelWidth, tablesHeight),
                    BoxLayout.X_AXIS, 5);
            tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.X_AXIS));

            // Each build method hands instance to its table model and registers click listeners,
            // and each must finish before refresh reads the tables.
            buildResourcesTable();
            buildPredecessorsTable();
            buildCriticalTable();
			buildSuccessorsTable();

            // Read-only, wrapping area whose text refresh replaces; NotesMouseListener receives
            // its mouse events.
            notesArea = new JTextArea(5, 100);
            notesArea.setEditable(false);
            notesArea.setLineWrap(true);
            notesArea.addMouseListener(new NotesMouseListener());
            notesPanel.addContent(new JScrollPane(notesArea));

            panel.add(namePanel);
            panel.add(boundsPanel);
            panel.add(tablesPanel);

            // Main tab goes in first and notes second, fixing the notes tab at index 1 that
            // refresh relies on.
            tabs.addTab(mainTabTitle, panel);
            tabs.addTab(notesTabTitle, notesPanel);

            if (hasNotes()) {
                tabs.addTab(extraTabTitle, extraPanel);
            }
            mainPanel.addContent(tabs);
            instance.addContent(mainPanel);

            doNothing();

			// With skipFlag clear the first build stops here; otherwise it continues into the
			// reconciliation below.
			if (!skip) {
				refresh();
				return;
			}
        }
		// With no document text, an existing extra tab is removed; if extraPanel was never created
		// there is nothing to remove and only refresh runs.
		if (!hasNotes()) {
			if (null == tabs || null == extraPanel) {
				refresh();
				return;
			}
			tabs.remove(extraPanel);
			// With skipFlag set, control continues after the removal and the tab is added again
			// below.
			if (!skip) {
				refresh();
				return;
			}
		}
		// With document text, a missing form is created now, its tab added, SpvEntryForm switched
		// to mode 0 and the form hidden until stateChanged shows it on selection.
		if (null == extraPanel)
			extraPanel = new SpvEntryForm(size, BoxLayout.Y_AXIS, 5);
		tabs.addTab(extraTabTitle, extraPanel);
		SpvEntryForm.setMode(0);
		extraPanel.setVisible(false);
		refresh();
	}

    /**
     * Builds a context menu headed by one localized item and a separator, then adds one action per
     * active relation of the selected entry whose name is non-empty and whose createMenuAction
     * result is not null. shownCount starts at the header size of 2 components, so with three
     * qualifying relations the menu has 5 components and is shown at the click point, while with
     * none 2 < 2 keeps it hidden.
     */
    private static void showPopupMenu(MouseEvent clickEvent) {
		boolean skip = skipFlag;
        JPopupMenu menu = new JPopupMenu();
        menu.add(TextUtil.getLocalizedString(strings[17]));

        menu.addSeparator();

        int count  = menu.getComponentCount();
        int shownCount = count;
        ActivityRelations relations = selectedEntry.getRelations();
        if (null != relations) {
            Iterator iterator = relations.getItems().iterator();
            while (iterator.hasNext()) {
                Relation relation = (Relation) iterator.next();
                boolean active = relation.isActive();
                if (skip) {
                    // the flag replaces the item count by the state of the first relation
                    shownCount = active ? 1 : 0;
                    break;
                }
                if (active) {
                    String relationName = relation.getName();
                    if (null != relationName && relationName.length() > 0) {
                        AbstractAction action = createMenuAction(relationName);
                        if (null != action) {
                            menu.add(action);
                            // The tooltip is set per added action, so the menu gets one only when
                            // at least one action was added.
                            menu.setToolTipText(TextUtil.getLocalizedString(strings[16]));
                        }
                    }
                }
            }
        }
        // With skipFlag set and at least one relation present, shownCount is 0 or 1, below the 2
        // header components, so the header-only menu is shown.
        if (shownCount < menu.getComponentCount()) {
            menu.show(clickEvent.getComponent(), clickEvent.getPoint().x, clickEvent.getPoint().y);
        }
    }

    /**
     * Returns null when SystemInfo.baseName yields an empty string, which showPopupMenu then
     * skips. Otherwise the action is labelled with the short name and also stores the full
     * relation name under the property key strings[6].
     */
    private static AbstractAction createMenuAction(String relationName) {
        String shortName = SystemInfo.baseName(relationName);
        if (shortName.length() > 0) {
            AbstractAction action = new MenuAction2(shortName, relationName, shortName);
            action.putValue(strings[6], relationName);
            return action;
        } else {
            return null;
        }
    }

	/**
	 * Pushes selectedEntry into every widget: button states, the six value labels, the four table
	 * models and the notes tab, then hands the entry to SpvEntryForm.setOwner. It dereferences
	 * project, buttons, labels, tabs and notesArea, so it may only run after buildUi has built
	 * them. Entry values are read by numeric key: 1 fills the name label, 2 start, 3 finish, 4
	 * duration, 5 float and 180 status.
	 */
	private static void refresh() {
		boolean skip = skipFlag;
		// Net result: a navigable project whose active item kind is not 10, with skipFlag clear,
		// enables both buttons; kind 10, skipFlag set or a non-navigable project leaves both
		// disabled.
		if (project.isNavigable()) {
			boolean graphView = SPVFrame.currentPage.getActiveItem().getKind() == 10;
			if (graphView) {
				primaryButton.setEnabled(false);
				secondaryButton.setEnabled(false);
			}
			if (!graphView || skip) {
				primaryButton.setEnabled(true);
				secondaryButton.setEnabled(true);
				if (skip) {
					primaryButton.setEnabled(false);
					secondaryButton.setEnabled(false);
				}
			}
		} else {
			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
		}

		setLabelText(nameValue, (String) selectedEntry.getValue(1));
		setLabelText(startValue, DateFormats.formatDate((Date) selectedEntry.getValue(2)));
		setLabelText(finishValue, DateFormats.formatDate((Date) selectedEntry.getValue(3)));
		// Values 4 and 5 are shown through toString, so a null value there throws
		// NullPointerException.
		setLabelText(durationValue, selectedEntry.getValue(4).toString());

		// Switching on a null status throws NullPointerException. With skipFlag clear, COMPLETED
		// and STARTED get their own texts and any other status strings[4]; with skipFlag set both
		// fall through, so every status shows strings[4].
		ActivityStatus status = (ActivityStatus) selectedEntry.getValue(180);
		String statusString;
		switch (status) {
			case COMPLETED:
				statusString = TextUtil.getLocalizedString(strings[5]);
				if (!skip)
					break;
			case STARTED:
				statusString = TextUtil.getLocalizedString(strings[1]);
				if (!skip)
					break;
			default:
				statusString = TextUtil.getLocalizedString(strings[4]);
		}
		setLabelText(statusValue, statusString);
		setLabelText(floatValue, selectedEntry.getValue(5).toString());
		refreshResourcesTable();
		refreshPredecessorsTable();
		refreshCriticalTable();
		refreshSuccessorsTable();

		String details = "";

		ActivityRelations relations = selectedEntry.getRelations();
		// Null relations count as 0. A positive count heads the notes: a count of 3 gives "3 ",
		// the text of strings[0], a space, the text of strings[3] and two line breaks; a count of
		// exactly 1 uses strings[2] instead of strings[0].
		int resourceCount = null == relations ? 0 : relations.getCount();
		if (resourceCount > 0) {
			details += resourceCount + " " + (resourceCount == 1 ? TextUtil.getLocalizedString(strings[2]) : TextUtil.getLocalizedString(strings[0])) + " " + TextUtil.getLocalizedString(strings[3]) + "\n";
			details += "\n";
		}
		details += null == relations ? "" : relations.getNotes();

		// Non-empty details enable the notes tab at index 1 under its normal title; empty details
		// clear the area, retitle the tab emptyTabTitle and disable its component. skipFlag forces
		// the empty state right after the text was set.
		if (details.length() > 0) {
			notesArea.setText(details);
			tabs.setTitleAt(1, notesTabTitle);
			tabs.getComponentAt(1).setEnabled(true);
			if (skip) {
				notesArea.setText("");
				tabs.setTitleAt(1, emptyTabTitle);
				tabs.getComponentAt(1).setEnabled(false);
			}
		} else {
			notesArea.setText("");
			tabs.setTitleAt(1, emptyTabTitle);
			tabs.getComponentAt(1).setEnabled(false);
		}

		SpvEntryForm.setOwner(selectedEntry);
	}

    /**
     * Value labels are opaque so the white background is painted, with a black line border and the
     * bold font; their text is filled later by refresh.
     */
    private static TitledLabel createValueLabel(int width, int height) {
        TitledLabel label = new TitledLabel(width, height);
        label.setBorder(LineBorder.createBlackLineBorder());
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setFont(labelFont);
        return label;
    }

    /**
     * Caption labels are right-aligned so their text sits against the value label that follows;
     * their text is set once here.
     */
    private static TitledLabel createTextLabel(int width, int height, String text) {
        TitledLabel label = new TitledLabel(width, height);
        setLabelText(label, text);
        label.setFont(labelFont);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    /**
     * The same text becomes the tooltip, so a value cut off by the fixed label widths can still be
     * read in full.
     */
    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    /**
     * Moves the project selection to the previous entry, publishes it through showInWindow, then
     * redraws this panel with it.
     */
    private static void refreshPrimary() {
        selectedEntry = project.selectPrevious();
        showInWindow();
        refresh();
    }

    /**
     * Same as refreshPrimary but moves the selection to the next entry.
     */
    private static void refreshSecondary() {
        selectedEntry = project.selectNext();
        showInWindow();
        refresh();
    }

    /**
     * Wraps the project and its current selection in a new DetailView and, when ButtonState
     * reports a current page, builds a Page from that page's active item and filter plus the new
     * view and passes it to SPVFrame.showSelection; with no current page nothing is published.
     */
    private static void showInWindow() {
        DetailView view = new DetailView(project, project.getSelection());
        Page active = ButtonState.getInstance().getCurrent();
        if (null != active) {
            Page event = new Page(active.getActiveItem(), active.getFilter(), view);
            SPVFrame.showSelection(event);
        }
    }

    /**
     * Revalidates the table whose model has changed.
     *
     * @param e TableModelEvent to initiate the change
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Events from a PredecessorTableModel revalidate the predecessors table; any other source,
        // or any source when skipFlag is set, revalidates the resources table.
        if (e.getSource() instanceof PredecessorTableModel) {
            predecessorsTable.validate();
            if (!skipFlag) {
                return;
            }
        }
        resourcesTable.validate();
    }

    /**
     * Initializes resources table and prepares it for filling
     */
    private static void buildResourcesTable() {
		// Column widths 30, 152 and 45 sum to 227, the preferred scroll width at scale 1.0; the
		// vertical bar is always present, so the viewport width does not change as rows are added.
		boolean skip = skipFlag;
        resourcesTable = new JTable();
        configureTable(resourcesTable);

        Dimension tableSize = new Dimension(227, (int) (100*SystemInfo.getScaleFactor()));
        resourcesTable.setModel(new ResourceTableModel(instance));
        resourcesScroll = new JScrollPane(resourcesTable);
        resourcesScroll.setPreferredSize(tableSize);
        resourcesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        resourcesTable.setPreferredScrollableViewportSize(tableSize);
        addTableListeners(TableKind.TABLE_RESOURCES);

        for (int index = 0; index < resourcesTable.getColumnModel().getColumnCount(); index++) {
            TableColumn column = resourcesTable.getColumnModel().getColumn(index);
            // With skipFlag set the method returns at the first column, leaving every width at its
            // default and skipping refreshResourcesTable.
            if (skip) return;
            // Columns 0 and 2 use the shared ColumnCellRenderer and column 1 keeps the default
            // renderer; any column past index 2 matches no case and keeps its default width.
            switch (index) {
                case 0:
                    column.setPreferredWidth((int) (30 * SystemInfo.getScaleFactor()));
                    column.setCellRenderer(getCellRenderer());
                    if (!skip) break;
                case 1:
                    column.setPreferredWidth((int) (152 * SystemInfo.getScaleFactor()));
                    if (!skip) break;
                case 2:
                    column.setPreferredWidth((int) (45 * SystemInfo.getScaleFactor()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (skip) break;
        }
        // Fills the new model from selectedEntry, which load sets before buildUi runs.
        refreshResourcesTable();
    }

    /**
     * Reloads resources table from selected entry
     */
    private static void refreshResourcesTable() {
        // The null check skips the reload until buildResourcesTable has created the table; the
        // model is cleared before setEntry receives the new entry.
        if (null != resourcesTable) {
            ResourceTableModel model = (ResourceTableModel) resourcesTable.getModel();
            model.clear();
            model.setEntry(selectedEntry);
        }
    }

    /**
     * Initializes critical predecessors table and prepares it for filling
     */
    private static void buildCriticalTable() {
		// Column widths 30, 170 and 43 sum to 243, matching the scroll pane width of 243 times the
		// scale factor.
		boolean skip = skipFlag;
        criticalTable = new JTable();
        configureTable(criticalTable);

        Dimension tableSize = new Dimension((int) (243 * SystemInfo.getScaleFactor()), (int) (120 * SystemInfo.getScaleFactor()));
        criticalTable.setModel(new CriticalTableModel(instance));
        criticalScroll = new JScrollPane(criticalTable);
        criticalScroll.setPreferredSize(tableSize);
        criticalScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        criticalTable.setPreferredScrollableViewportSize(tableSize);
        addTableListeners(TableKind.TABLE_CRITICAL_PREDECESSORS);

        for (int index = 0; index < criticalTable.getColumnModel().getColumnCount(); index++) {
            TableColumn column = criticalTable.getColumnModel().getColumn(index);
            if (skip) return;
            switch (index) {
                case 0:
                    column.setPreferredWidth((int) (30 * SystemInfo.getScaleFactor()));
                    column.setCellRenderer(getCellRenderer());
                    if (!skip) break;
                case 1:
                    column.setPreferredWidth((int) (170 * SystemInfo.getScaleFactor()));
                    if (!skip) break;
                case 2:
                    column.setPreferredWidth((int) (43 * SystemInfo.getScaleFactor()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (skip) break;
        }

        refreshCriticalTable();
    }


    /**
     * Initializes predecessors table and prepares it for filling
     */
    private static void buildPredecessorsTable() {
		// Same layout as the critical table: widths 30, 170 and 43 fill the 243-wide scroll pane
		// at scale 1.0.
		boolean skip = skipFlag;
        predecessorsTable = new JTable();

        configureTable(predecessorsTable);

        Dimension tableSize = new Dimension((int) (243 * SystemInfo.getScaleFactor()), (int) (120 * SystemInfo.getScaleFactor()));
        predecessorsTable.setModel(new PredecessorTableModel(instance));
        predecessorsScroll = new JScrollPane(predecessorsTable);
        predecessorsScroll.setPreferredSize(tableSize);
        predecessorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        predecessorsTable.setPreferredScrollableViewportSize(tableSize);
        addTableListeners(TableKind.TABLE_PREDECESSORS);

        for (int index = 0; index < predecessorsTable.getColumnModel().getColumnCount(); index++) {
            TableColumn column = predecessorsTable.getColumnModel().getColumn(index);
            if (skip) return;
            switch (index) {
                case 0:
                    column.setPreferredWidth((int) (30 * SystemInfo.getScaleFactor()));
                    column.setCellRenderer(getCellRenderer());
                    if (!skip) break;
                case 1:
                    column.setPreferredWidth((int) (170 * SystemInfo.getScaleFactor()));
                    if (!skip) break;
                case 2:
                    column.setPreferredWidth((int) (43 * SystemInfo.getScaleFactor()));
                    column.setCellRenderer(getCellRenderer());
            }
            if (skip) break;
        }
        refreshPredecessorsTable();
    }

    /**
     * Initializes successors table and prepares it for filling
     */
	private static void buildSuccessorsTable() {
		// Same layout as the predecessors table, but its RecordTableModel is filled through
		// loadRows rather than setEntry.
		boolean skip = skipFlag;
		successorsTable = new JTable();

		configureTable(successorsTable);

		Dimension tableSize = new Dimension((int) (243 * SystemInfo.getScaleFactor()), (int) (120 * SystemInfo.getScaleFactor()));
		successorsTable.setModel(new RecordTableModel(instance));
		successorsScroll = new JScrollPane(successorsTable);
		successorsScroll.setPreferredSize(tableSize);
		successorsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		successorsTable.setPreferredScrollableViewportSize(tableSize);
		addTableListeners(TableKind.TABLE_SUCCESSORS);

		for (int index = 0; index < successorsTable.getColumnModel().getColumnCount(); index++) {
			TableColumn column = successorsTable.getColumnModel().getColumn(index);
			if (skip) return;
			switch (index) {
				case 0:
					column.setPreferredWidth((int) (30 * SystemInfo.getScaleFactor()));
					column.setCellRenderer(getCellRenderer());
					if (!skip) break;
				case 1:
					column.setPreferredWidth((int) (170 * SystemInfo.getScaleFactor()));
					if (!skip) break;
				case 2:
					column.setPreferredWidth((int) (43 * SystemInfo.getScaleFactor()));
					column.setCellRenderer(getCellRenderer());
			}
			if (skip) break;
		}
		refreshSuccessorsTable();
	}

    /**
     * Skipped until buildPredecessorsTable has run; setEntry replaces the model's contents with
     * the entry's data.
     */
    private static void refreshPredecessorsTable() {
        if (null != predecessorsTable) {
            PredecessorTableModel model = (PredecessorTableModel) predecessorsTable.getModel();
            model.setEntry(selectedEntry);
        }
    }

    private static void refreshCriticalTable() {
        if (null != criticalTable) {
            CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
            model.setEntry(selectedEntry);
        }
    }

	/**
	 * Skipped until buildSuccessorsTable has run; the model reloads its rows from the selected
	 * entry.
	 */
	private static void refreshSuccessorsTable() {
		if (null != successorsTable) {
			RecordTableModel model = (RecordTableModel) successorsTable.getModel();
			model.loadRows(selectedEntry);
		}
	}

	/**
     * Creates new or returns existing table cell renderer for align columns<br>
     * Used in most of tables
     *
     * @return shared ColumnCellRenderer object
     */
    private static DefaultTableCellRenderer getCellRenderer() {
        // One ColumnCellRenderer is created on first request and shared by columns 0 and 2 of all
        // four tables.
        if (null == cellRenderer) {
            cellRenderer = new ColumnCellRenderer();
        }
        return cellRenderer;
    }

    /**
     * Configures specified table using following properties:<br>
     * -Autocreates columns from model<br>
     * -Autoresize columns mode is off<br>
     * -Cell selection disabled<br>
     * -Resizing columns disabled<br>
     * -Reordering columns disabled<br>
     * -Rows height set to 19<br>
     * -Grid color is SystemInfo.lightGrayColor<br>
     */
    private static void configureTable(JTable table) {
        // Auto-resize is off so the preferred widths set by the build methods are kept rather than
        // stretched to the viewport.
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);
        table.setGridColor(SystemInfo.lightGrayColor);
    }

    /**
     * Reads the Integer in model column 3 of the row under the pointer and passes it in a
     * one-element Vector to SPVFrame.navigateTo with target 2; unlike the other tables it leaves
     * this panel's selection unchanged.
     */
    private static void onResourceClick(MouseEvent e) {
		Integer id;
			int row = resourcesTable.rowAtPoint(e.getPoint());
			ResourceTableModel model = (ResourceTableModel) resourcesTable.getModel();
			id = (Integer) model.getValueAt(row, 3);
			Vector params = new Vector();
			params.add(id);
			SPVFrame.navigateTo(2, params);
    }

    private static void onPredecessorClick(MouseEvent e) {
        int row = predecessorsTable.rowAtPoint(e.getPoint());
        System.out.println(strings[7] + row);
        PredecessorTableModel model = (PredecessorTableModel) predecessorsTable.getModel();
        // Column 3 of the predecessors model holds the id handed to selectActivity.
        Integer id = (Integer) model.getValueAt(row, 3);
        selectActivity(id);
    }

    private static void onCriticalClick(MouseEvent e) {
        int row = criticalTable.rowAtPoint(e.getPoint());
        CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
        // The critical model keeps its id in column 3, like the predecessors model.
        Integer id = (Integer) model.getValueAt(row, 3);
        selectActivity(id);
    }

    private static void onSuccessorClick(MouseEvent e) {
        int row = successorsTable.rowAtPoint(e.getPoint());
        RecordTableModel model = (RecordTableModel) successorsTable.getModel();
        // The successors model keeps its id in column 2, not 3.
        Integer id = (Integer) model.getValueAt(row, 2);
        selectActivity(id);
    }

    /**
     * Updates currently selected activity<br>
     * Scrolls the graph to the activity's node and highlights it<br>
     * @param id ProjectEntry ID of some activity
     */
    private static void selectActivity(Integer id) {
        // Looks the id up in the current tab's ResultTableModel; an id that is not found (index
        // -1) changes nothing.
        ResultTableModel tableModel = SPVFrame.getCurrentTab().getTableModel();
        int index = tableModel.indexOfRow(id);
        if (index > -1) {
            Account account = tableModel.rowAt(index);
            // When the active item has kind 10 it is cast to ContentView and, if the account has a
            // graph node, both scroll bars are moved toward that node and the node is marked as
            // the selected one and repainted.
            if (SPVFrame.currentPage.getActiveItem().getKind() == 10) {
                ContentView graph = (ContentView) SPVFrame.currentPage.getActiveItem();
                if (graph.getGraph().nodes.containsKey(account)) {
                    GraphNode n = (GraphNode) graph.getGraph().nodes.get(account);
                    Rectangle rect = graph.getGraph().getVisibleRect();
                    // The width is cast to int before halving, so integer division applies: node x
                    // 1000, visible width 601 and scale(175) = 175 give 1000 - 300 + 175 = 875.
                    int x = n.getX() - (int) rect.getWidth() / 2;
                    int y = n.getY() - (int) rect.getHeight() / 2;
                    int nameWidth = graph.getGraph().scale(175);
                    x = x + nameWidth;
                    int nameHeight = graph.getGraph().scale(62);
                    y = y + nameHeight;
                    graph.getScrollPane().getHorizontalScrollBar().setValue(x);
                    graph.getScrollPane().getVerticalScrollBar().setValue(y);
                    n.selected = true;
                    GraphNode.selectedNode = n;
                    n.repaint();
                }
            }
            if (null != account) {
                // The project selection moves only when the account's row, looked up by value 181,
                // is visible in the table model; selectedEntry is replaced either way, then
                // published and redrawn.
                if (tableModel.isRowVisible((Integer) account.getValue(181))) {
                    project.select(account);
                }
                selectedEntry = account;
                showInWindow();
                refresh();
            }
        }
    }

    /**
     * Adds click listeners to the table with specified {@link TableKind TableKind}
     *
     * @param kind table kind to add listener to
     */
    private static void addTableListeners(TableKind kind) {
		// Creates one TableSelectionListener for the kind and adds it to the matching table;
		// TABLE_PREDECESSORS reaches the default branch. The table for the kind must already be
		// built. With skipFlag set each matched case falls through, so the same listener is also
		// added to the tables of the later cases.
		boolean skip = skipFlag;
        TableSelectionListener listener = new TableSelectionListener(kind);
        switch (kind) {
            case TABLE_RESOURCES:
                resourcesTable.addMouseListener(listener);
                if (!skip) {
                    break;
                }
            case TABLE_CRITICAL_PREDECESSORS:
                criticalTable.addMouseListener(listener);
                if (!skip) {
                    break;
                }
            case TABLE_SUCCESSORS:
                successorsTable.addMouseListener(listener);
                if (!skip) {
                    break;
                }
            default:
                predecessorsTable.addMouseListener(listener);
        }
    }

    /**
     * Replaces the static project and its current entry and redraws at once, so the widgets must
     * already exist.
     */
    public void setProject(Project project) {
        DetailsPanel.project = project;
        selectedEntry = project.getCurrentEntry();
        refresh();
    }

    @Override
    public int getKind() {
        return 5;
    }

    /**
     * Returns the static singleton, which is this object because only getInstance calls the
     * private constructor.
     */
    @Override
    public JComponent getView() {
        return instance;
    }

    /**
     * Keeps extraPanel visible only while its tab is selected and, whenever that tab is the
     * selected one, runs SpvEntryForm.checkSession then resetForm; while no extra form exists
     * nothing happens.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        Component component = tabs.getSelectedComponent();

        if (null != extraPanel) {
            extraPanel.setVisible(component.equals(extraPanel));

            if (component.equals(extraPanel)) {
                SpvEntryForm.checkSession();
                SpvEntryForm.resetForm();
            }
        }
    }

    /**
     * This panel exposes no resource assignment as its selection.
     */
    @Override
    public ResourceAssignment getSelection() {
        return null;
    }

    @Override
    public void onActivityChanged(Account account) {
    }

    /* accessors for the actions and listeners of this panel */
    static void selectPrimaryEntry()
    {
        // Steps to the previous entry through project.selectPrevious.
        refreshPrimary();
    }

    static void selectSecondaryEntry()
    {
        // Steps to the next entry through project.selectNext.
        refreshSecondary();
    }

    static void showPopup(MouseEvent e)
    {
        showPopupMenu(e);
    }

    static void resourceTableClicked(MouseEvent e)
    {
        onResourceClick(e);
    }

    static void criticalTableClicked(MouseEvent e)
    {
        onCriticalClick(e);
    }

    static void successorTableClicked(MouseEvent e)
    {
        onSuccessorClick(e);
    }

    static void predecessorTableClicked(MouseEvent e)
    {
        onPredecessorClick(e);
    }

	/**
	 * Only a one-character input is changed, by XOR with '%'; an input of any other length comes
	 * back as its characters unchanged.
	 */
	private static char[] toXorChars(String input) {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= '%';
        }
        return buffer;
    }

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, cycling through
	 * 'k', 9, 'G', 'y' and '%', and returns the result interned. The loops process one character
	 * per pass: enterCycle tests whether the position is still below the length before each
	 * character, and that first test is skipped for a one-character buffer, which is XORed once
	 * with 'k'. After toXorChars, a single character is thus XORed with both '%' and 'k'.
	 */
	private static String fromXorChars(char[] buffer) {
        int secretKeyLength = buffer.length;
        int secretKeyLengthInternal = secretKeyLength;
        char[] dataInternal = buffer;
        boolean enterCycle = secretKeyLength != 1;
        int internalIndex = 0;
        while (true) {
            if (enterCycle) {
                if (secretKeyLengthInternal > internalIndex) {
                    enterCycle = false;
                    continue;
                } else {
                    break;
                }
            }
            int index = internalIndex;
            char[] data = dataInternal;
            while (true) {
                char c = data[index];
                int key;
                switch (internalIndex % 5) {
                    case 0:
                        key = 'k';
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 'G';
                        break;
                    case 3:
                        key = 'y';
                        break;
                    default:
                        key = '%';
                        break;
                }
                dataInternal[index] = (char) (c ^ key);
                ++internalIndex;
                if (secretKeyLengthInternal != 0) {
                    enterCycle = true;
                    break;
                } else {
                    index = secretKeyLengthInternal;
                    data = dataInternal;
                }
            }
        }
        // Interning makes equal results share one String instance.
        return new String(dataInternal).intern();
    }
}
