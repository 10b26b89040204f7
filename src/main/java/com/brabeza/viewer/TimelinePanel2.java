/*
 * Builds a singleton Swing panel with three tabbed tables (start, end and progress) that show
 * project rows filtered to one date period, with a date label and a period combo box above them.
 * All UI and state live in static fields, so getInstance must run before init, which stores the
 * request's date and period, builds the layout once and then reloads. Each reload rebuilds every
 * table's columns from the settings, loads the project document and applies that table's own date
 * filter. While a load runs, state marks which table is being filled, and currentTable follows
 * that phase instead of the selected tab. That way the host callbacks (currentModel,
 * currentHelper, refresh) reach the table being loaded.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import com.brabeza.Account;
import com.brabeza.DetailView;
import com.brabeza.spv.FilterToolBar;
import com.brabeza.spv.SystemInfo;

public class TimelinePanel2 extends JPanel implements RibbonTab, RibbonItem, MouseTarget, TableHost {
    private static TimelinePanel2 instance = null;
	private static Date date = null;
	private static Period period = Period.DAY;
	private static RowSelection summary = null;
	private static JTabbedPane tabs = null;
	private static JLabel dateLabel = null;
	private static JComboBox formatCombo = null;
	private static FormPanel topPanel = null;
	private static DataTable startTable = null;
	private static FilterToolBar startHelper = null;
	private static DataTable endTable = null;
	private static FilterToolBar endHelper = null;
	private static DataTable progressTable = null;
	private static FilterToolBar progressHelper = null;
	static int width = 2000;
	static int minHeight = 500;
	/**
	 * Built from width during class initialization, so assigning width later does not change this
	 * size.
	 */
	static final Dimension tableSize = new Dimension(width, 450);
	static int tableHeight = 0;
	/**
	 * Stays NONE except inside refresh(); any other value makes currentTable ignore the selected
	 * tab.
	 */
	static LoadPhase state = LoadPhase.NONE;
	public static boolean flag;

	private static final String[] strings;
	static {
		// XOR-decodes the string table
		String[] decoded = new String[14];
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		// Each character is XORed with a key chosen by its position modulo 5, cycling through five
		// fixed values; the result is interned.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0: key = 100; break;
					case 1: key = 37; break;
					case 2: key = 98; break;
					case 3: key = 34; break;
					default: key = 91; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	private TimelinePanel2() {
	}

	/**
	 * Lazily creates the single panel; this is not synchronized, so it is meant to be called on
	 * one thread.
	 */
	public static TimelinePanel2 getInstance() {
		if (null == instance)
			instance = new TimelinePanel2();
		return instance;
	}

	/**
	 * Precondition: getInstance has already been called, otherwise this throws before touching any
	 * state.
	 */
	public static void init(TimelineRequest data) throws Exception {
        if (null == instance)
            throw new Exception(strings[5]);
        date = data.date;
        // The request's period is used only before the combo exists, on the first init; later
        // calls keep the period set through setPeriod.
        if (null == formatCombo)
            period = data.period;
        buildLayout();
    }

	private static void buildLayout() {
		// The panel is a third of the frame height, so a 900-pixel frame gives 300 here and a
		// table height of 225, while the tab pane gets 275. This must be computed before
		// createTables, which sizes the forms from it.
		tableHeight = instance.getPanelHeight() - 25 - 50;
		// The widgets are built only once; later init calls skip to refresh, and the forms keep
		// the height computed on the first call.
		if (null == topPanel) {
			topPanel = new FormPanel(new Dimension(width, 32), 0, 5);
			topPanel.setAlignmentX(0);
			dateLabel = new JLabel();
			dateLabel.setFont(new Font(SystemInfo.getFont().getName(), Font.PLAIN, 18));
			Dimension labelSize = new Dimension(110, 22);
			dateLabel.setMinimumSize(labelSize);
			dateLabel.setMaximumSize(labelSize);
			String[] items = new String[]{
					TextUtil.getLocalizedString(strings[4]),
					TextUtil.getLocalizedString(strings[3]),
					TextUtil.getLocalizedString(strings[2]),
					TextUtil.getLocalizedString(strings[0]),
					TextUtil.getLocalizedString(strings[1])};
			formatCombo = new IndexedComboBox(items);
			formatCombo.setMinimumSize(formatCombo.getPreferredSize());
			formatCombo.setMaximumSize(formatCombo.getPreferredSize());
			formatCombo.addActionListener(new PeriodComboListener());
			// createTables, called below, needs tabs to exist, since it adds one tab per table.
			tabs = new JTabbedPane();
			Dimension paneSize = new Dimension(width, instance.getPanelHeight() - 25);
			tabs.setMaximumSize(paneSize);
			tabs.setPreferredSize(paneSize);
			// tabs
            createTables();
			instance.setLayout(new BoxLayout(instance, BoxLayout.Y_AXIS));
			instance.add(topPanel);
			instance.add(Box.createVerticalStrut(15));
			tabs.setAlignmentX(0);
			instance.add(tabs);
			// Shared selection holder that showDetails fills with the clicked row before opening
			// the detail view.
			summary = new RowSelection(null);
		}
        // Runs on every init, including the first, so a new date or period is loaded into all
        // three tables.
        refresh();
    }

    private static void createTables() {
        int headerHeight = 20;
        Dimension formSize = new Dimension(tableSize.width, tableHeight);
        FormPanel startForm = new FormPanel(formSize, 1, 5);
        FormPanel endForm = new FormPanel(formSize, 1, 5);
        FormPanel progressForm = new FormPanel(formSize, 1, 5);
        //init table
        startTable = new DataTable(headerHeight);
        endTable = new DataTable(headerHeight);
        progressTable = new DataTable(headerHeight);
        // Each table gets its own listener, registered for both motion and button events, and each
        // one reports back to the singleton.
        TableMouseListener startListener = new TableMouseListener(instance);
        startTable.addMouseMotionListener(startListener);
        startTable.addMouseListener(startListener);
        TableMouseListener endListener = new TableMouseListener(instance);
        endTable.addMouseMotionListener(endListener);
        endTable.addMouseListener(endListener);
        TableMouseListener progressListener = new TableMouseListener(instance);
        progressTable.addMouseMotionListener(progressListener);
        progressTable.addMouseListener(progressListener);
        //helper
        startHelper = new FilterToolBar(TextUtil.getLocalizedString(strings[6]), instance, false);
        endHelper = new FilterToolBar(TextUtil.getLocalizedString(strings[8]), instance, false);
        progressHelper = new FilterToolBar(TextUtil.getLocalizedString(strings[7]), instance, false);
        //init scroll pane
        JScrollPane startPane = new JScrollPane(startTable);
        JScrollPane endPane = new JScrollPane(endTable);
        JScrollPane progressPane = new JScrollPane(progressTable);
        setupScrollPane(startTable, startForm, startPane);
        setupScrollPane(endTable, endForm, endPane);
        setupScrollPane(progressTable, progressForm, progressPane);
        tabs.addTab(TextUtil.getLocalizedString(strings[6]), startForm);
        tabs.addTab(TextUtil.getLocalizedString(strings[8]), endForm);
        tabs.addTab(TextUtil.getLocalizedString(strings[7]), progressForm);
    }

	/**
	 * Clears every column from the view model by repeatedly removing index 0, then adds the ids
	 * that settings mark visible, in that order, so hidden or reordered settings take effect.
	 */
	private static void refreshColumns(DataTable table) {
		for (TableColumnModel cModel = table.getColumnModel(); cModel.getColumnCount() > 0; ) {
			cModel.removeColumn(cModel.getColumn(0));
			if (flag) break;
		}
		for (int cId : Settings.columns().visibleIds()) {
			table.addResultColumn(table.getResultModel().column(cId));
            if (flag) break;
		}
	}

	private static void setupScrollPane(DataTable table, JPanel form, JScrollPane pane) {
		table.setCellSelectionEnabled(false);
		Dimension size = new Dimension(tableSize.width, tableHeight);
		// The table header goes in its own viewport as the pane's column header, so it stays in
		// view while rows scroll.
		JViewport headerView = new JViewport();
		headerView.setView(table.getTableHeader());
		pane.setColumnHeader(headerView);
		pane.setMaximumSize(size);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		form.add(pane);
	}

	/**
	 * Order per table: set the phase, rebuild the columns, load the document, then apply the date
	 * filter. The phase is set first so that any callback into currentTable during those steps
	 * resolves to this table.
	 */
	private static void refresh() {
		boolean flag = TimelinePanel2.flag;
		//set dateLabel text
		setLabelText(dateLabel, formatDate(date));
		// The top panel is rebuilt on each refresh because the spacer width depends on the current
		// frame width.
		rebuildTopPanel();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
        String startTimeStr, endTimeStr, progressTimeStr;
		// With flag false, YEAR, MONTH, WEEK and HOUR each use their own start, end and progress
		// filter names, and any other period, such as DAY, uses the day names.
		switch(period) {
			case YEAR:
                startTimeStr = FilterToolBar.YEAR_START;
                endTimeStr = FilterToolBar.YEAR_END;
                progressTimeStr = FilterToolBar.YEAR_PROGRESS;
                if (!flag) break;
			case MONTH:
                startTimeStr = FilterToolBar.MONTH_START;
                endTimeStr = FilterToolBar.MONTH_END;
                progressTimeStr = FilterToolBar.MONTH_PROGRESS;
                if (!flag) break;
			case WEEK:
                startTimeStr = FilterToolBar.WEEK_START;
                endTimeStr = FilterToolBar.WEEK_END;
                progressTimeStr = FilterToolBar.WEEK_PROGRESS;
                if (!flag) break;
			case HOUR:
                startTimeStr = FilterToolBar.HOUR_START;
                endTimeStr = FilterToolBar.HOUR_END;
                progressTimeStr = FilterToolBar.HOUR_PROGRESS;
                if (!flag) break;
			default:
                startTimeStr = FilterToolBar.DAY_START;
                endTimeStr = FilterToolBar.DAY_END;
                progressTimeStr = FilterToolBar.DAY_PROGRESS;
                break;
		}
		try {
			state = LoadPhase.STARTING;
            refreshColumns(startTable);
            startTable.getResultModel().load(SPVFrame.getProjectDocument(), true, null);
            startHelper.applyDateFilter(startTimeStr, calendar);
			state = LoadPhase.ENDING;
            refreshColumns(endTable);
            endTable.getResultModel().load(SPVFrame.getProjectDocument(), true, null);
            endHelper.applyDateFilter(endTimeStr, calendar);
			state = LoadPhase.IN_PROGRESS;
            refreshColumns(progressTable);
            progressTable.getResultModel().load(SPVFrame.getProjectDocument(), true, null);
            progressHelper.applyDateFilter(progressTimeStr, calendar);
		}
		catch (OutOfMemoryError me) {
			me.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			state = LoadPhase.NONE;
		}
	}

	private static void setLabelText(JLabel label, String text) {
		label.setText(text);
		label.setToolTipText(text);
	}

	/**
	 * The date-order setting is matched against two known values, each with its own pattern; any
	 * other value falls to the third pattern.
	 */
	private static String formatDate(Date date) {
		boolean flag = TimelinePanel2.flag;
		String pattern = Settings.dateOrder().getValue();
		SimpleDateFormat dateFormat;
		if (pattern.equals(strings[9])) {
			dateFormat = new SimpleDateFormat(strings[13]);
            if (!flag) return dateFormat.format(date);
		}
		if (pattern.equals(strings[12])) {
			dateFormat = new SimpleDateFormat(strings[10]);
            if (!flag) return dateFormat.format(date);
		}
		dateFormat = new SimpleDateFormat(strings[11]);
		return dateFormat.format(date);
	}

	/**
	 * While a load runs, the phase ordinal replaces the tab index: 1 picks the end table, 2 the
	 * progress table, and anything else the start table.
	 */
	private static DataTable currentTable() {
		int index = tabs.getSelectedIndex();
		if (state != LoadPhase.NONE) {
			index = state.ordinal();
		}
		switch(index) {
			case 1:
				return endTable;
			case 2:
				return progressTable;
			default:
				return startTable;
		}
	}

	@Override
	public ResultTableModel currentModel() {
		return (ResultTableModel) currentTable().getModel();
	}

	@Override
	public DataTable getCurrentTable() {
		return currentTable();
	}

	@Override
	public void showDetails(Account event) {
        // The clicked row is selected in the shared holder first, so the detail view opened as
        // view 5 receives it among the selected rows.
        summary.select(event);
        SPVFrame.navigateTo(5, new DetailView(summary, summary.getSelectedRows()));
	}

	@Override
	public boolean acceptMouse(MouseEvent event) {
		return true;
	}

	/**
	 * Matches tables by identity; any table that is neither the start nor the end table maps to
	 * the progress helper.
	 */
	@Override
	public FilterToolBar currentHelper() {
		DataTable currentTable = currentTable();
		if (currentTable == startTable)
			return startHelper;
		else if (currentTable == endTable)
			return endHelper;
		return progressHelper;
	}

	@Override
	public void refresh(boolean clear, FilterToolBar helper) {
		boolean flag = TimelinePanel2.flag;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
        // Rows reload through the given helper, and clear decides whether existing rows are
        // dropped first.
        currentTable().loadRows(clear, helper);
        // A whole-model TableModelEvent tells the table that all rows may have changed, so it
        // redraws everything.
        currentTable().tableChanged(new TableModelEvent(currentTable().getModel()));
        if (flag) ++SPVFrame.dialogCount;
    }

	@Override
	public boolean onMouseEnter(MouseEvent event) {
		instance.setCursor(SPVFrame.defaultCursor);
		return true;
	}

	@Override
	public boolean onMouseMove(MouseEvent event) {
		// The cursor changes only during an alt-click gesture. The hover column is converted from
		// view to model index because columns can be reordered, and clickable column kinds show a
		// hand cursor.
		if (SPVFrame.isAltClick(event)) {
			Point p = event.getPoint();
			int colIndex = currentTable().convertColumnIndexToModel(currentTable().columnAtPoint(p));
			if (com.brabeza.ColumnTypes.isClickable(com.brabeza.ColumnTypes.get(colIndex).getKind())) {
				this.setCursor(SPVFrame.handCursor);
				if (!flag) return true;
			}
			this.setCursor(SPVFrame.defaultCursor);
		}
		return true;
	}

	@Override
	public int getKind() {
		return 6;
	}

	@Override
	public JComponent getView() {
		return instance;
	}

	/**
	 * Fixed width of 2000 by a third of the frame height, matching the sizes used in buildLayout.
	 */
	@Override
    public Dimension getPreferredSize() {
        return new Dimension(width, getPanelHeight());
    }

	private int getPanelHeight() {
		return SPVFrame.instance.getHeight() / 3;
	}

	private static void rebuildTopPanel() {
		// Clearing first keeps repeated refreshes from adding the label, spacer and combo more
		// than once.
		topPanel.removeAll();
		topPanel.add(dateLabel);
		topPanel.add(Box.createRigidArea(spacerSize()));
		topPanel.add(formatCombo);
	}

	private static Dimension spacerSize() {
		// For example, a 1000-pixel frame gives 918, below the 2000 cap. Subtracting 5, the
		// 110-pixel label and the combo width pushes the combo toward the right edge; frames wider
		// than 2082 are capped at 2000.
		int totalWidth = (int) (Double.valueOf(SPVFrame.instance.getWidth()) - 82);
		if (totalWidth >= width)
			totalWidth = width;
		return new Dimension(totalWidth - 5 - dateLabel.getMaximumSize().width - formatCombo.getMaximumSize().width, 0);
	}

	@Override
	public void setSelected(Integer colID, boolean selected) {

	}

	@Override
	public com.brabeza.TableHostLink getHostLink() {
		return null;
	}

	/**
	 * Reloads the current table without clearing it, using that table's own helper, then repaints
	 * it.
	 */
	@Override
	public void reloadTable(Account row) {
        refresh(false, currentHelper());
		currentTable().repaint();
    }

	/**
	 * Only stores the period; the tables change on the next refresh, for example through
	 * refreshView.
	 */
	static Period setPeriod(Period newPeriod) {
		period = newPeriod;
		return newPeriod;
	}

	/**
	 * Lets package code reload all three tables with the stored date and period without going
	 * through init.
	 */
	static void refreshView() {
		refresh();
	}
}
