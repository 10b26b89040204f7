/*
 * Shows a modal dialog that lists the project document's entities in a table with a checkbox per
 * row, so the user can change which entities are selected. open takes the caller's selection
 * vector, keeps a clone of it, fills a Boolean array that mirrors the checkbox column, and blocks
 * in setVisible until the dialog is hidden. Table edits update that array through tableChanged.
 * The select all, select none and reset links rewrite the whole array, rebuild the selection
 * vector from the model and push it to SelectionManager at once. Confirm applies the current
 * selection with a true flag, while cancel or closing the window reapplies the saved original with
 * a false flag.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.Entity;
import com.brabeza.spv.SystemInfo;

/**
 * Acts as its own listener for table model changes, clicks on the link labels and window closing;
 * the remaining listener methods do nothing.
 */
public class SelectionDialog extends JDialog implements TableModelListener, MouseListener, WindowListener {
	/**
	 * Instance initializers run after the static block, so strings is already filled when these
	 * labels are looked up.
	 */
	private String confirmLabel = TextUtil.getLocalizedString(strings[3]);
	private String cancelLabel = TextUtil.getLocalizedString(strings[2]);
	/**
	 * Same object as the vector passed to open, so changes made through collectChecked are seen by
	 * the caller; set to null on confirm or cancel.
	 */
	private Vector<Entity> selected = null;
	private LinkedList<Entity> items = null;
	EntryTableModel model = null;
	JTable table = null;
	JScrollPane scrollPane = null;
	/**
	 * One flag per entity in items, by index, kept in step with the table's first column.
	 */
	Boolean[] checked = null;
	private static final String selectAllLabel;
	private static final String selectNoneLabel;
	private static final String resetLabel;
	/**
	 * Clone of the selection taken in open, reapplied on cancel.
	 */
	private Vector<Entity> originalSelection;
	private static final String[] strings;

	// Decrypts the string table and the link labels.
	static {
		// Index use in this class: 1 is the information text, 2 and 3 the cancel and confirm
		// labels, 5 to 9 the column headers.
		strings = new String[] {
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
				decrypt(prepare("")),
		};
		selectAllLabel = TextUtil.getLocalizedString(decrypt(prepare("")));
		selectNoneLabel = TextUtil.getLocalizedString(decrypt(prepare("")));
		resetLabel = TextUtil.getLocalizedString(decrypt(prepare("")));
	}

	public SelectionDialog() {
		super(SPVFrame.instance);
		setModal(true);
		setResizable(false);
		// Fixed, non-resizable size of 600 by 500 units, scaled by SystemInfo for the display.
		setSize((int)SystemInfo.scale(600.0F), (int)SystemInfo.scale(500.0F));
		JLabel information = new JLabel(TextUtil.getLocalizedString(strings[1]));
		JLabel selectAll = new JLabel(selectAllLabel);
		JLabel selectNone = new JLabel(selectNoneLabel);
		JLabel reset = new JLabel(resetLabel);
		Font headerFont = new Font(SystemInfo.getFont().getName(), Font.BOLD, SystemInfo.getFont().getSize());
		selectAll.setFont(headerFont);
		selectAll.setForeground(Color.blue);
		selectAll.addMouseListener(this);
		selectNone.setFont(headerFont);
		selectNone.setForeground(Color.blue);
		selectNone.addMouseListener(this);
		reset.setFont(headerFont);
		reset.setForeground(Color.blue);
		reset.addMouseListener(this);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		addWindowListener(this);
		ConfirmAction confirmAction = new ConfirmAction(this, confirmLabel);
		CancelAction cancelAction = new CancelAction(this, cancelLabel);
		JButton confirmButton = new JButton(confirmAction);
		JButton cancelButton = new JButton(cancelAction);

		// The order of these additions fixes each label's z-order index in buttonPane: glue 0,
		// information 1, selectAll 3, selectNone 5, reset 7. mouseClicked relies on indices 3 and
		// 7, so inserting a component earlier would break the link actions.
		buttonPane.add(information);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(selectAll);
		buttonPane.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPane.add(selectNone);
		buttonPane.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPane.add(reset);
		buttonPane.add(Box.createRigidArea(new Dimension(100, 0)));
		buttonPane.add(confirmButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancelButton);
		Container contentPane = getContentPane();
		table = new EntryTable(this);
		scrollPane = new JScrollPane(table);
		Dimension tableDimension = new Dimension(100, (int) (420.0F * SystemInfo.getScaleFactor()));
		scrollPane.setPreferredSize(tableDimension);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
		// Pressing Enter triggers the confirm action.
		getRootPane().setDefaultButton(confirmButton);
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Must be called on a dialog built by the constructor; because the dialog is modal, setVisible
	 * at the end does not return until confirm, cancel or window closing hides it.
	 */
	public void open(Vector<Entity> clicked) {
		model = new EntryTableModel(this);
		TableColumn num = new TableColumn(0, 40);
		TableColumn chek = new TableColumn(0, 20);
		TableColumn entity = new TableColumn(0, 330);
		TableColumn show = new TableColumn(0, 60);
		TableColumn white = new TableColumn(0, 60);
		table.addColumn(num);
		table.addColumn(chek);
		table.addColumn(entity);
		table.addColumn(show);
		table.addColumn(white);
		// The clone is taken before selected aliases clicked, so later edits to clicked leave the
		// saved original intact.
		originalSelection = (Vector<Entity>) clicked.clone();
		selected = clicked;
		items = SPVFrame.getProjectDocument().getEntities();
		// Example: with entities A, B, C and clicked holding only B, checked becomes false, true,
		// false.
		checked = new Boolean[items.size()];
		for (int i=0; i<checked.length; i++) {
			checked[i] = selected.contains(items.get(i));
		}
		table.setModel(model);
		table.getModel().addTableModelListener(this);
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		table.getTableHeader().setReorderingAllowed(false);
		EntryCellRenderer renderer = new EntryCellRenderer(this);
		// Sets the width and localized header of each column; columns 1, 3 and 4 share one
		// renderer, while columns 0 and 2 keep the default.
		for (int i = 0; i < 5; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			switch (i) {
				case 0:
					column.setPreferredWidth(40);
					column.setHeaderValue(TextUtil.getLocalizedString(strings[5]));
					break;
				case 1:
					column.setPreferredWidth(50);
					column.setHeaderValue(TextUtil.getLocalizedString(strings[8]));
					column.setCellRenderer(renderer);
					break;
				case 2:
					column.setPreferredWidth(300);
					column.setHeaderValue(TextUtil.getLocalizedString(strings[9]));
					break;
				case 3:
					column.setHeaderValue(TextUtil.getLocalizedString(strings[6]));
					column.setPreferredWidth(60);
					column.setCellRenderer(renderer);
					break;
				case 4:
					column.setHeaderValue(TextUtil.getLocalizedString(strings[7]));
					column.setPreferredWidth(60);
					column.setCellRenderer(renderer);
					break;
			}
		}
		setLocation(30, 30);
		setLocationRelativeTo(SPVFrame.instance);
		// In ribbon mode the dialog's components get the default font before it is shown.
		if (SPVFrame.isRibbonMode()) {
			JFrameRibbonTest.applyDefaultFont(this);
		}
		setVisible(true);
	}

	/**
	 * Applies the current selection with a true flag, then drops both references so a later open
	 * starts fresh.
	 */
	private void confirm() {
		SelectionManager.getInstance().applySelection(selected, true);
		originalSelection = null;
		selected = null;
		setVisible(false);
	}

	/**
	 * Rebuilds the vector in place from the model: clears it, then for each row reads column 0 as
	 * a Boolean and column 1 as a padded number string, looks up that entry number in the project
	 * document and adds the entry when checked. The result follows table row order, not the
	 * vector's previous order. A null vector leaves everything unchanged.
	 */
	private void collectChecked(Vector<Entity> checked) {
		if (checked != null) {
			checked.clear();
			for (int i = 0; i < items.size(); i++) {
				Boolean check = (Boolean) model.getValueAt(i, 0);
				int number = Integer.valueOf(((String) model.getValueAt(i, 1)).trim());
				Entity entity = SPVFrame.getProjectDocument().getEntry(Integer.valueOf(number));
				if (check) {
					checked.add(entity);
				}
			}
		}
	}

	/**
	 * Reapplies the selection saved in open with a false flag, discarding any live changes made by
	 * the links.
	 */
	private void cancel() {
		SelectionManager.getInstance().applySelection(originalSelection, false);
		originalSelection = null;
		selected = null;
		setVisible(false);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Only edits in column 0 are mirrored, and only for the event's first row, so an event
		// spanning several rows updates one flag.
		int column = e.getColumn();
		if (column == 0) {
			int firstRow = e.getFirstRow();
			TableModel model = (TableModel) e.getSource();
			Boolean check = (Boolean) model.getValueAt(firstRow, column);
			checked[firstRow] = check;
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		Object source = event.getSource();
		if (source instanceof JLabel) {
			JLabel label = (JLabel) source;
			// A label counts as reset only if its text matches and it sits at z-order 7; the flags
			// are then taken from each entity's value 11.
			if (label.getText().equals(resetLabel) && label.getParent().getComponentZOrder(label) == 7) {
				for (int i=0; i<checked.length; i++) {
					checked[i] = (Boolean) items.get(i).getValue(11);
				}
			}
			else {
				// True only for the select all label at z-order 3; select none, or any other
				// label, clears every flag.
				boolean value = label.getText().equals(selectAllLabel) && label.getParent().getComponentZOrder(label) == 3;
				for (int i = 0; i < checked.length; i++) {
					checked[i] = value;
				}
			}
			event.consume();
			scrollPane.revalidate();
			scrollPane.repaint();
			// Unlike table edits, link clicks rebuild selected from the model and apply it right
			// away with a false flag.
			collectChecked(selected);
			SelectionManager.getInstance().applySelection(selected, false);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void windowOpened(WindowEvent e) {

	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window behaves like cancel, restoring the original selection.
		cancel();
	}

	@Override
	public void windowClosed(WindowEvent e) {

	}

	@Override
	public void windowIconified(WindowEvent e) {

	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowActivated(WindowEvent e) {

	}

	@Override
	public void windowDeactivated(WindowEvent e) {

	}

	/**
	 * Package-level static forwarders that give other classes in this package access to the
	 * private confirm, cancel, collectChecked and fields.
	 */
	static void doConfirm(SelectionDialog dialog) {
		dialog.confirm();
	}

	static void doCancel(SelectionDialog dialog) {
		dialog.cancel();
	}

	static LinkedList getItems(SelectionDialog dialog) {
		return dialog.items;
	}

	static Vector getSelected(SelectionDialog dialog) {
		return dialog.selected;
	}

	static void collectCheckedInto(SelectionDialog dialog, Vector vector) {
		dialog.collectChecked(vector);
	}

	/**
	 * Returns the string's characters; a single-character string has that character XORed with
	 * 0x58, while longer or empty ones pass through unchanged.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			while (chars.length == 0) {
			}
			chars[0] ^= 0x58;
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, cycling through
	 * five fixed values, and returns the interned result; an empty array yields an empty string.
	 */
	private static String decrypt(char[] chars) {
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
