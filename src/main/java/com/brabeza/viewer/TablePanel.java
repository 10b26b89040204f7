/*
 * Builds a view that stacks a white two-button toolbar above a borderless scrolling RecordTable,
 * and exposes that view as a ribbon item. The table, scroll pane and root box stay null until
 * build runs, so build must come before getView, getTable, reload, showRecord or load. load and
 * showRecord both pass the filter to the table's apply, and reload asks the table to refresh.
 * Record-change notifications do nothing here.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Account;
import com.brabeza.DetailView;
import com.brabeza.Filter;

public class TablePanel implements RibbonItem, RecordListener {
	RecordTable table = null;
	JScrollPane scrollPane = null;
	Box root = null;

	public void build() {
		root = Box.createVerticalBox();
		table = new RecordTable();
		// The table is initialised before it is wrapped, so the scroll pane receives a ready
		// table.
		table.init();
		scrollPane = new JScrollPane(table);
		// BoxLayout positions children by alignmentX, so the toolbar and scroll pane both use
		// LEFT_ALIGNMENT to stay flush with each other.
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel header = createToolbar();
		root.add(header);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		root.add(scrollPane);
	}

	private JPanel createToolbar() {
		JPanel panel = new ToolbarPanel(this);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(true);
		panel.setBackground(Color.white);
		Box box = Box.createHorizontalBox();
		// Fifteen-pixel struts space out the buttons, and the trailing glue keeps both buttons at
		// the left edge.
		box.add(Box.createHorizontalStrut(15));
		// The left button shows strings[1] and the right button shows strings[0].
		JButton jb = new JButton(strings[1]);
		jb.addActionListener(new LeftButtonAction(this));
		box.add(jb);
		box.add(Box.createHorizontalStrut(15));
		jb = new JButton(strings[0]);
		jb.addActionListener(new RightButtonAction(this));
		box.add(jb);
		box.add(Box.createHorizontalGlue());
		panel.add(box);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		return panel;
	}

	public void reload() {
		table.refresh();
	}

	public void showRecord(Filter o) {
		table.apply(o);
	}

	@Override
	public JComponent getView() {
		return root;
	}

	@Override
	public int getKind() {
		return 4;
	}

	public RecordTable getTable() {
		return table;
	}

	@Override
	public DetailView getDetail() {
		return null;
	}
	/**
	 * These captions are used directly, without TextUtil.getLocalizedString, unlike the entries in
	 * labels.
	 */
	private static final String strings[] = { decode(""), decode("") };

	/**
	 * Twelve localized labels, computed once when the class loads and kept in a public static
	 * array.
	 */
	public static String[] labels = {
		TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")),
		TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")),
		TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")),
		TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode("")), TextUtil.getLocalizedString(decode(""))
	};

	@Override
	public void load(Filter recordSet) throws OutOfMemoryError, Exception {
		showRecord(recordSet);
	}

	@Override
	public void onRecordsChanged(Account entity) {
	}

	// Reverses the XOR encoding of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			// A one-character input is changed twice at index 0: once here and once more by the
			// loop with the case 0 value.
			chars[0] ^= 0x27;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
