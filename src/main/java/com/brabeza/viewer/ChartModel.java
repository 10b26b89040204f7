/*
 * load builds a map from each day, truncated to midnight, to the number of leaf tasks spanning
 * that day. It then sets the span on DataProvider and the layout on PageModel and flags both
 * panels to redraw. The panels read everything back through the getters: one entry named after the
 * document, the daily counts, their maximum and the scale step. Resizing the view only raises the
 * redraw flags.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Account;
import com.brabeza.Filter;

/**
 * The usage chart (page 11): the open document's tasks in progress on each day, as daily bars (TimelinePanel)
 * beside their scale and legend (ChartPanel). Its one entry is the document.
 */
public class ChartModel implements RibbonItem {
	public static int controlFlag;
	public static int mode;
	private final DataProvider dataProvider = new DataProvider();
	private final PageModel pageModel = new PageModel();
	private final TimelinePanel timeline = new TimelinePanel(this);
	private final ChartPanel chart = new ChartPanel(this);
	private final JPanel view = new JPanel(new BorderLayout());
	private HashMap<Date, Integer> counts;
	private String name;

	public ChartModel() {
		timeline.init();
		chart.initStyles();
		view.add(chart, BorderLayout.WEST);
		view.add(new JScrollPane(timeline), BorderLayout.CENTER);
		view.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				timeline.setNeedsRedraw(true);
				chart.setRedraw(true);
			}
		});
	}

	/** Counts the document's tasks (not summaries) on each day from their start to their finish, and redraws. */
	public void load(Filter document) {
		counts = new HashMap<Date, Integer>();
		name = document.getName();
		Date first = null;
		Date last = null;
		for (Account entry : document.getEntries()) {
			Date start = (Date) entry.getValue(2);
			Date finish = (Date) entry.getValue(3);
			// Values 2 and 3 are read as start and finish. Entries missing either date, and
			// summary entries, add nothing, so a document of only such entries gives an empty map.
			if (start == null || finish == null || entry.isParent()) {
				continue;
			}
			// Truncating to local midnight gives all tasks on one date the same key: starts at
			// 09:00 and at 14:00 on the same date both count under that date's 00:00.
			Calendar day = Calendar.getInstance();
			day.setTime(start);
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			first = first == null || day.getTime().before(first) ? day.getTime() : first;
			// A day counts while its midnight is not after the finish. Example: start Mon 09:00
			// and finish Wed 17:00 add one each to Mon, Tue and Wed; Thu 00:00 is after the
			// finish, so the loop ends.
			for (; !day.getTime().after(finish); day.add(Calendar.DATE, 1)) {
				counts.merge(day.getTime(), 1, Integer::sum);
				last = last == null || day.getTime().after(last) ? day.getTime() : last;
			}
		}
		// With no countable task, both ends fall back to the current instant, so the chart spans a
		// single day from now.
		if (first == null) {
			first = last = new Date();
		}
		// The span end is one day past the last counted day, which makes it exclusive: a last day
		// of Wed 00:00 gives an end of Thu 00:00.
		Calendar end = Calendar.getInstance();
		end.setTime(last);
		end.add(Calendar.DATE, 1);
		dataProvider.setSpan(first, end.getTime());
		pageModel.set(new PageLayout(getChartWidth()), end.getTime());
		timeline.setNeedsRedraw(true);
		chart.setRedraw(true);
		timeline.refresh();
		chart.refresh();
	}

	public int getKind() {
		return 11;
	}

	public JComponent getView() {
		return view;
	}

	public DataProvider getDataProvider() {
		return dataProvider;
	}

	public PageModel getPageModel() {
		return pageModel;
	}

	/** The width of the scale panel, whose scale stands at its right edge. */
	public int getChartWidth() {
		return 200;
	}

	public int getEntryCount() {
		// Zero before the first load and one afterwards, even when the map is empty.
		return counts == null ? 0 : 1;
	}

	public int getSelectedCount() {
		return getEntryCount();
	}

	public int getCurrentEntry() {
		return 0;
	}

	public int getSelectedIndex() {
		return getCurrentEntry();
	}

	public String getEntryText(int entry) {
		return name;
	}

	/** The number of tasks on each day. */
	public HashMap<Date, Integer> getDailyCounts(int entry) {
		return counts;
	}

	public int getMaxCount(HashMap<Date, Integer> daily) {
		// Returns zero for an empty map, because Collections.max throws on an empty collection.
		return daily.isEmpty() ? 0 : Collections.max(daily.values());
	}

	/** The highest count of an entry, which the scale covers. */
	public int getPageCount(int entry) {
		return getMaxCount(counts);
	}

	/** The value of a scale step: five steps up to 100, steps of 20 per hundred above it. */
	public int getScaleStep(int max) {
		// Rounds the maximum up to whole hundreds and gives 20 per hundred, never less than 20: a
		// maximum of 0 to 100 gives 20, 101 gives 40 and 250 gives 60.
		return 20 * Math.max(1, (max + 99) / 100);
	}

	public int getStepSize(int max) {
		return getScaleStep(max);
	}
}
