/*
 * A ribbon-style side panel of six flat, left-aligned buttons whose clicks are handed to the
 * matching items in SPVFrame's menu actions, so the panel runs the menu's own handlers. The
 * constructor first builds and styles the buttons in createButtons, then layoutButtons relabels
 * them with localized text and stacks them vertically, keeping or dropping rows according to three
 * SystemInfo checks. Finally a font size is chosen from the platform and a localized-string
 * comparison and applied through JFrameRibbonTest. Labels and the font name come from the static
 * strings table, which decode fills once when the class loads.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.brabeza.spv.SystemInfo;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FileActionPanel extends BasePanel {
	private JButton helpButton;
	private JSeparator separatorBottom;
	private JButton closeButton;
	public JButton saveButton;
	public JButton printButton;
	private JButton openButton;
	private JSeparator separatorTop;
	public JButton exportButton;
	private JSeparator separatorMiddle;

	/**
	 * Indexes 0 to 6 feed layoutButtons (6 is the shared label prefix), 7 and 8 the font-size
	 * check, and 9 to 15 the initial texts and font name in createButtons.
	 */
	private static final String[] strings;

	// Strings are stored XOR-encoded with a five-character key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Decoded entries keep their array positions, so the fixed indexes used elsewhere keep
			// pointing at the same text.
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each char is XORed with one of five key values picked by its position mod 5, so the key
	 * repeats every five chars; position 7, for example, gives 7 % 5 = 2 and key 107. XOR undoes
	 * itself, and the result is interned so equal decoded texts share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 126;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	private void layoutButtons() {
		// Each label is the strings[6] prefix followed by a localized text, and it replaces the
		// placeholder text set in createButtons.
		openButton.setText(strings[6] + (TextUtil.getLocalizedString(strings[4])));
		saveButton.setText(strings[6] + (TextUtil.getLocalizedString(strings[3])));
		printButton.setText(strings[6] + (TextUtil.getLocalizedString(strings[5])));
		exportButton.setText(strings[6] + (TextUtil.getLocalizedString(strings[2])));
		closeButton.setText(strings[6] + (TextUtil.getLocalizedString(strings[0])));
		helpButton.setText(strings[6] + (TextUtil.getLocalizedString(strings[1])));

		// Clearing the panel drops any button the checks below skip; re-adding alone would leave
		// skipped buttons at their createButtons positions.
		removeAll();
		// currentY is the next free row, starting just below the open button. If all three checks
		// fail, save, print, export and close each take a 30-pixel row and help lands at 150,
		// ending at 180. If all three pass, help lands at 30 and the end is 60.
		int currentY = 30;
		add(openButton, new AbsoluteConstraints(0, -2, 930, 30));

		if (!SystemInfo.canReadRecentFile()) {
			add(separatorTop, new AbsoluteConstraints(0, currentY+30, 930, 10));
			add(saveButton, new AbsoluteConstraints(0, currentY, 930, 30));
			currentY += 30;
		} else {
			add(separatorTop, new AbsoluteConstraints(0, currentY, 930, 10));
		}

		add(separatorBottom, new AbsoluteConstraints(0, currentY, 930, 10));

		if (!SystemInfo.canReadHistoryFile()) {
			add(printButton, new AbsoluteConstraints(0, currentY, 930, 30));
			currentY += 30;
			add(exportButton, new AbsoluteConstraints(0, currentY, 930, 30));
			currentY += 30;
		}

		if (!SystemInfo.canReadUserFile()) {
			add(closeButton, new AbsoluteConstraints(0, currentY, 930, 30));
			currentY += 30;
		}

		add(separatorMiddle, new AbsoluteConstraints(0, currentY, 930, -1));
		add(helpButton, new AbsoluteConstraints(0, currentY, 930, 30));
		currentY += 30;

		// The preferred height follows the rows actually added, so the panel shrinks when buttons
		// are hidden.
		setPreferredSize(new Dimension(250, currentY));
	}

	/**
	 * Creates new form FileActionPanel
	 */
	public FileActionPanel() {
		super();
		// createButtons must run first, because layoutButtons dereferences every button and
		// separator field it creates.
		createButtons();
		layoutButtons();

		// A size of 12 is used on Windows or when the platform flag is 1, and 16 otherwise. The
		// check below forces 12 whenever the localized strings[8] differs from strings[7].
		int defaultFontSize;
		if (SystemInfo.isWindows()) {
			defaultFontSize = 12;
		} else if (SystemInfo.getPlatformFlag() == 1) {
			defaultFontSize = 12;
		} else {
			defaultFontSize = 16;
		}

		// resize ribbon button
		if (!TextUtil.getLocalizedString(strings[8]).equals(strings[7])) {
			defaultFontSize = 12;
		}
		JFrameRibbonTest.applyFontSize(this, defaultFontSize);
	}

	public void refresh() {
	}

	/**
	 * Creates the three separators and six RibbonButtons and gives every button the same font
	 * (strings[13], plain, 14), no border, fill or focus, left alignment, zero margin, and a
	 * listener that calls its forwardTo method. The positions used here are replaced by
	 * layoutButtons.
	 */
	private void createButtons() {

		openButton = new RibbonButton();
		separatorTop = new JSeparator();
		saveButton = new RibbonButton();
		printButton = new RibbonButton();
		exportButton = new RibbonButton();
		separatorMiddle = new JSeparator();
		closeButton = new RibbonButton();
		helpButton = new RibbonButton();
		separatorBottom = new JSeparator();

		setMaximumSize(new Dimension(57, 26));
		setMinimumSize(new Dimension(57, 26));
		setOpaque(false);
		setPreferredSize(new Dimension(250, 180));
		// The AbsoluteConstraints passed to the add calls below only take effect because this
		// layout is set first.
		setLayout(new AbsoluteLayout());

		openButton.setFont(new Font(strings[13], 0, 14));
		openButton.setText(strings[15]);
		openButton.setBorderPainted(false);
		openButton.setContentAreaFilled(false);
		openButton.setFocusPainted(false);
		openButton.setFocusable(false);
		openButton.setHorizontalAlignment(SwingConstants.LEFT);
		openButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		openButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The click event is passed on unchanged, so the menu's handler sees this button
				// as the source.
				forwardToOpen(evt);
			}
		});
		add(openButton, new AbsoluteConstraints(0, -2, 930, 30));
		add(separatorTop, new AbsoluteConstraints(0, 60, 930, 10));

		saveButton.setFont(new Font(strings[13], 0, 14));
		saveButton.setText(strings[14]);
		saveButton.setBorderPainted(false);
		saveButton.setContentAreaFilled(false);
		saveButton.setFocusPainted(false);
		saveButton.setFocusable(false);
		saveButton.setHorizontalAlignment(SwingConstants.LEFT);
		saveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		saveButton.setMaximumSize(new Dimension(57, 26));
		saveButton.setMinimumSize(new Dimension(57, 26));
		saveButton.setPreferredSize(new Dimension(57, 26));
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				forwardToSave(evt);
			}
		});
		add(saveButton, new AbsoluteConstraints(0, 30, 930, 30));

		printButton.setFont(new Font(strings[13], 0, 14));
		printButton.setText(strings[10]);
		printButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setFocusPainted(false);
		printButton.setFocusable(false);
		printButton.setHorizontalAlignment(SwingConstants.LEFT);
		printButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		printButton.setMaximumSize(new Dimension(57, 26));
		printButton.setMinimumSize(new Dimension(57, 26));
		printButton.setPreferredSize(new Dimension(57, 26));
		printButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				forwardToPrint(evt);
			}
		});
		add(printButton, new AbsoluteConstraints(0, 60, 930, 30));

		exportButton.setFont(new Font(strings[13], 0, 14));
		exportButton.setText(strings[12]);
		exportButton.setActionCommand("");
		exportButton.setBorderPainted(false);
		exportButton.setContentAreaFilled(false);
		exportButton.setFocusPainted(false);
		exportButton.setFocusable(false);
		exportButton.setHorizontalAlignment(SwingConstants.LEFT);
		exportButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		exportButton.setMaximumSize(new Dimension(57, 26));
		exportButton.setMinimumSize(new Dimension(57, 26));
		exportButton.setPreferredSize(new Dimension(57, 26));
		exportButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				forwardToExport(evt);
			}
		});
		add(exportButton, new AbsoluteConstraints(0, 90, 930, 30));
		add(separatorMiddle, new AbsoluteConstraints(0, 150, 930, -1));

		closeButton.setFont(new Font(strings[13], 0, 14));
		closeButton.setText(strings[9]);
		closeButton.setActionCommand("");
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		closeButton.setFocusPainted(false);
		closeButton.setFocusable(false);
		closeButton.setHorizontalAlignment(SwingConstants.LEFT);
		closeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		closeButton.setMaximumSize(new Dimension(57, 26));
		closeButton.setMinimumSize(new Dimension(57, 26));
		closeButton.setPreferredSize(new Dimension(57, 26));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				forwardToClose(evt);
			}
		});
		add(closeButton, new AbsoluteConstraints(0, 120, 930, 30));

		helpButton.setFont(new Font(strings[13], 0, 14));
		helpButton.setText(strings[11]);
		helpButton.setActionCommand("");
		helpButton.setBorderPainted(false);
		helpButton.setContentAreaFilled(false);
		helpButton.setFocusPainted(false);
		helpButton.setFocusable(false);
		helpButton.setHorizontalAlignment(SwingConstants.LEFT);
		helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		helpButton.setMaximumSize(new Dimension(57, 26));
		helpButton.setMinimumSize(new Dimension(57, 26));
		helpButton.setPreferredSize(new Dimension(57, 26));
		helpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				forwardToHelp(evt);
			}
		});
		add(helpButton, new AbsoluteConstraints(0, 150, 930, 30));
		add(separatorBottom, new AbsoluteConstraints(0, 60, 930, 10));
	}

	private void forwardToOpen(ActionEvent evt) {
		// Open and print call the menu item's first registered action listener, while save,
		// export, close and help call the item's Action. The null test skips the call when the
		// menu has no such item.
		if (SPVFrame.getMenuActions().openItem != null) {
			SPVFrame.getMenuActions().openItem.getActionListeners()[0].actionPerformed(evt);
		}
	}

	private void forwardToPrint(ActionEvent evt) {
		if (SPVFrame.getMenuActions().printItem != null) {
			SPVFrame.getMenuActions().printItem.getActionListeners()[0].actionPerformed(evt);
		}
	}

	private void forwardToSave(ActionEvent evt) {
		if (SPVFrame.getMenuActions().saveItem != null) {
			SPVFrame.getMenuActions().saveItem.getAction().actionPerformed(evt);
		}
	}

	private void forwardToExport(ActionEvent evt) {
		SPVFrame.getMenuActions().exportItem.getAction().actionPerformed(evt);
	}

	private void forwardToClose(ActionEvent evt) {
		if (SPVFrame.getMenuActions().closeItem != null) {
			SPVFrame.getMenuActions().closeItem.getAction().actionPerformed(evt);
		}
	}

	private void forwardToHelp(ActionEvent evt) {
		if (SPVFrame.getMenuActions().helpItem != null) {
			SPVFrame.getMenuActions().helpItem.getAction().actionPerformed(evt);
		}
	}
}
