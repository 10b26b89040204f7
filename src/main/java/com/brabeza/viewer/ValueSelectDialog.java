/*
 * A modal dialog, created once and reused through static fields, that lets the user pick a value
 * from one column of a ResultTableModel or type one in. show records the model and column, builds
 * the single instance on first use, and refills the combo box. It then blocks while the dialog is
 * visible. Button handling sets result and selectedValue, which callers read afterwards through
 * result, getSelectedValue and isEmptySelected. Every widget is a static field tied to that one
 * instance.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValueSelectDialog extends JDialog implements ActionListener {

	/**
	 * Created lazily by show, isInRange and getHandler, and never reassigned afterwards, so later
	 * calls reuse the same widgets.
	 */
	private static ValueSelectDialog instance = null;
	private static final String cancelLabel, okLabel, emptyLabel;
	private static JPanel contentPanel = null;
	private static JComboBox valueCombo = null;
	private static JTextField textField = null;
	private static ResultTableModel source = null;
	private static String selectedValue = null;
	private static DialogHandler handler = null;

	/**
	 * 1 means a value was accepted and 2 means cancel or no value. show resets it to 2, so closing
	 * through the title bar counts as cancel.
	 */
	public static int result = 2;
	public static int sourceColumn = -1;

	private static final String[] labels = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	static {
		cancelLabel = TextUtil.getLocalizedString(decode(""));
		okLabel = TextUtil.getLocalizedString(decode(""));
		emptyLabel = TextUtil.getLocalizedString(decode(""));
	}
	
	/**
	 * buildUi creates the static contentPanel, so it must run before that panel is added and
	 * packed. The packed size is then widened by 25 pixels.
	 */
	ValueSelectDialog() {
		super(SPVFrame.instance);
		boolean flag = DebugFlags.active;
		setModal(true);
		setResizable(false);
		buildUi();
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		pack();
		handler = new DialogHandler(this);
		Dimension dim = getSize();
		setSize((int) dim.getWidth() + 25, (int) dim.getHeight());
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setTitle(TextUtil.getLocalizedString(labels[0]));
		if (SPVFrame.flowState != 0) {
			DebugFlags.active = !flag;
		}
	}

	public static void show(ResultTableModel source, int column) {
		ValueSelectDialog.source = source;
		sourceColumn = column;
		Frame owner = JOptionPane.getFrameForComponent(SPVFrame.instance);
		if (instance == null) {
			instance = new ValueSelectDialog();
		}
		// Items are refilled on every show, so the list reflects the model's current rows.
		populateItems();
		instance.setLocationRelativeTo(owner);
		result = 2;
		instance.setVisible(true);
	}

	/**
	 * The combo listener is attached only after populateItems has filled the list, so the refill
	 * does not fire actionPerformed. The listener is removed again on hide.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			valueCombo.addActionListener(this);
			textField.setEditable(false);
			textField.setEnabled(false);
			textField.setText("");
			if (DebugFlags.active) {
				valueCombo.removeActionListener(this);
			}
		} else {
			valueCombo.removeActionListener(this);
		}
		super.setVisible(visible);
	}

	/**
	 * The TreeSet drops repeats by string form, so cells holding 5 and "5" give one entry. Combo
	 * order still follows row order, not the set's sorted order.
	 */
	private static void populateItems() {
		TreeSet<String> treeSet = new TreeSet<String>();

		valueCombo.removeAllItems();
		// Index 0 is a blank entry. Index 1 is the special entry that unlocks free text.
		valueCombo.addItem("");
		valueCombo.addItem(emptyLabel);

		for (int row = 0; row < source.totalRows(); row++) {
			Object cellValue = source.cellValue(row, sourceColumn);

			if (cellValue != null) {
				String item;
				if (cellValue instanceof Date) {
					item = DateFormats.formatDefault((Date) cellValue);
					if (DebugFlags.active) {
						item = cellValue.toString();
					}
				} else {
					item = cellValue.toString();
				}
				if (treeSet.add(item)) {
					valueCombo.addItem(item);
				}
			}
			if (DebugFlags.active) {
				break;
			}
		}
	}

	private void enableTextInput() {
		textField.setEditable(true);
		textField.setEnabled(true);
	}

	private void disableTextInput() {
		textField.setEditable(false);
		textField.setEnabled(false);
	}

	/**
	 * Resets selectedValue and recreates every static widget. OK becomes the root pane's default
	 * button, so Enter triggers it.
	 */
	private void buildUi() {
		selectedValue = null;
		JButton cancel = createButton(cancelLabel);
		JButton ok = createButton(okLabel);

		valueCombo = new JComboBox();
		contentPanel = new JPanel();
		textField = new JTextField();
		textField.setEditable(false);
		textField.setEnabled(false);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel label = new JLabel(TextUtil.getLocalizedString(labels[4])
				+ labels[5]);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

		contentPanel.add(label);
		contentPanel.add(Box.createVerticalStrut(5));
		contentPanel.add(valueCombo);
		contentPanel.add(Box.createVerticalStrut(5));
		contentPanel.add(textField);
		contentPanel.add(Box.createVerticalStrut(10));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(ok);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancel);

		Container pane = getContentPane();
		pane.add(contentPanel, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	private JButton createButton(String title) {
		JButton button = new JButton(title);
		// Action commands are the localized labels, and actionPerformed compares against them to
		// tell OK from Cancel.
		button.setActionCommand(title);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Combo events only toggle the text field: the special entry unlocks it and any other entry
	 * locks it. The method returns before the button checks unless DebugFlags.active is set.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (e.getSource().equals(valueCombo)) {
			// Combo box selection changed
			if (valueCombo.getSelectedItem().equals(emptyLabel)) {
				enableTextInput();
				if (!DebugFlags.active) {
					return;
				}
			}
			disableTextInput();
			if (!DebugFlags.active) {
				return;
			}
		}
		// Cancel also requires the source's z-order index to be 3. In buildUi's button panel the
		// children are glue, OK, rigid area, cancel, so cancel sits at index 3.
		if (command.equals(cancelLabel) && ((Component) e.getSource()).getParent().getComponentZOrder((Component) e.getSource()) == 3) {
			// Cancel
			result = 2;
			if (!DebugFlags.active) {
				setVisible(false);
				return;
			}
		}
		if (command.equals(okLabel)) {
			// Ok
			selectedValue = (String) valueCombo.getSelectedItem();
			if (emptyLabel.equals(selectedValue)) {
				selectedValue = textField.getText();
			}
			if (selectedValue == null || "".equals(selectedValue.trim())) {
				result = 2;
				if (DebugFlags.active) {
					result = 1;
				}
			} else {
				result = 1;
			}
		}
		// Hiding the modal dialog returns control to the blocked setVisible call in show.
		setVisible(false);
	}

	/**
	 * Builds the dialog if needed, then accepts code 1 or any code from 150 to 179 inclusive. For
	 * example, 165 gives true and 180 gives false.
	 */
	public static boolean isInRange(int errCode) {
		if (instance == null) {
			instance = new ValueSelectDialog();
		}

		return ((errCode >= 150 && errCode <= 179) || errCode == 1);
	}

	public static String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * The constructor is what assigns handler, so building the instance first means a non-null
	 * handler is returned.
	 */
	public static DialogHandler getHandler() {
		if (instance == null) {
			instance = new ValueSelectDialog();
		}
		return handler;
	}
	
	public static boolean isEmptySelected() {
		// valueCombo stays null until the first instance is built, so calling this earlier throws
		// NullPointerException.
		return valueCombo.getSelectedItem().equals(emptyLabel);
	}

	// Strings are stored XOR-masked; this restores them.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// A one-character input is XORed one extra time before the positional masks apply.
		if (chars.length == 1) {
			chars[0] ^= 0x36;
		}
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 111;
				break;
			case 1:
				mask = 46;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 126;
				break;
			default:
				mask = 54;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
