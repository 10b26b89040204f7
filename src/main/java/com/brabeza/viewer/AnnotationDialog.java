/*
 * Modal Swing dialog in which the user picks an icon type and writes a note for an annotation, and
 * which then reports the button that closed it. openFor lazily creates one shared instance, loads
 * the given annotation (or none) into the widgets, and blocks in setVisible until a button hides
 * the dialog. The caller then reads result, getSelectedType, getNote and getAnnotationId. The
 * panel, combo box, note area and icon array are static, so every instance shares them, and so
 * does getIcon, which can build the combo and icons before any dialog exists. Labels are lookup
 * keys from stringTable, resolved through TextUtil.getLocalizedString.
 */
package com.brabeza.viewer;

import com.brabeza.Account;
import com.brabeza.spv.SystemInfo;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for creating, editing or deleting an annotation.
 */

public class AnnotationDialog extends JDialog implements ActionListener {
	
	/**
	 * Single dialog reused by openFor; it is created on the first call and never replaced.
	 */
	private static AnnotationDialog instance = null;
	private static final String[] stringTable;
	
	private static JPanel panel = null;
	private static JComboBox iconCombo = null;
	private static JTextArea noteArea = null;
	/**
	 * Outcome of the last open: openFor sets 1 before showing, and actionPerformed sets 2 for the
	 * OK button, 1 for Cancel and 3 for Delete.
	 */
	public static int result = JOptionPane.CANCEL_OPTION;
	private static final String[] iconNames;
	/**
	 * Parallel to iconNames: icons[i] is the image loaded for iconNames[i], which is also combo
	 * item i.
	 */
	private static ImageIcon[] icons;
	
	private Account owner;
	private Annotation annotation;
	/**
	 * Enabled only while an existing annotation is loaded, so Delete cannot be pressed for a new
	 * one.
	 */
	private JButton deleteButton;
	

	static {
		// Keys passed to TextUtil.getLocalizedString by buildUi, actionPerformed and
		// setAnnotation; those callers rely on each entry keeping its index.
		String[] table = new String[10];
		int index = 0;
		
		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;

		table[index] = decodeString(decodeChars(""));
		index++;
		
		table[index] = decodeString(decodeChars(""));
		index++;
		
		stringTable = table;
		
		// Icon file names, relative to the config directory, in the order they appear in the
		// combo.
		iconNames = new String[] {decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")) };
	}

	public AnnotationDialog() throws HeadlessException {
		super(SPVFrame.instance);
		setModal(true);
		setResizable(false);
		buildUi();
		getContentPane().add(panel,java.awt.BorderLayout.CENTER);
		pack();
		// Widens the packed size by 25 pixels and keeps the packed height.
		setSize((int)this.getSize().getWidth()+25,(int)this.getSize().getHeight());
		// Hiding rather than disposing lets openFor show the same instance again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}
	
	/**
	 * Create the layout.
	 */
	private void buildUi(){
		Dimension dim = null;
		ActionListener listener = null;
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		JLabel iconLabel = new JLabel(TextUtil.getLocalizedString(stringTable[4])+"");
		iconLabel.setAlignmentX(LEFT_ALIGNMENT);
		// The combo is static and already exists if getIcon ran first; reusing it keeps its items
		// in step with the icons array.
		if (iconCombo==null) createCombo();
		iconCombo.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel,BoxLayout.LINE_AXIS));
		typePanel.setAlignmentX(LEFT_ALIGNMENT);
		typePanel.add(iconLabel);
		typePanel.add(Box.createHorizontalStrut(10));
		typePanel.add(iconCombo);
		typePanel.add(Box.createHorizontalGlue());
		panel.add(Box.createVerticalStrut(10));
		panel.add(typePanel);
		panel.add(Box.createVerticalStrut(10));
		
		if (noteArea==null){
			noteArea = new JTextArea(5, 40);
		}
		JLabel noteLabel = new JLabel(TextUtil.getLocalizedString(stringTable[6]));		
		noteLabel.setAlignmentX(LEFT_ALIGNMENT);
		JScrollPane noteScrollPane = new JScrollPane(noteArea);
		noteScrollPane.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel notePanel = new JPanel();
		notePanel.setLayout(new BoxLayout(notePanel,BoxLayout.Y_AXIS));
		notePanel.setAlignmentX(LEFT_ALIGNMENT);
		notePanel.add(noteLabel);
		notePanel.add(Box.createVerticalStrut(5));
		notePanel.add(noteScrollPane);
		
		panel.add(notePanel);
		
		panel.add(Box.createVerticalStrut(10));

		// Buttons

		listener = this;
		JButton okButton = SystemInfo.createButton(TextUtil.getLocalizedString(stringTable[1]),listener);
		JButton cancelButton = SystemInfo.createButton(TextUtil.getLocalizedString(stringTable[2]),listener);
		deleteButton = SystemInfo.createButton(TextUtil.getLocalizedString(stringTable[0]),listener);

		// The order in which children are added fixes the z-order indexes that actionPerformed
		// checks: glue 0, Cancel 1, strut 2, Delete 3, strut 4, OK 5, glue 6.
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(cancelButton);
        dim = new Dimension(10, 0);
		bottomPanel.add(Box.createRigidArea(dim));
		bottomPanel.add(deleteButton);
		dim = new Dimension(10, 0);
		bottomPanel.add(Box.createRigidArea(dim));
        bottomPanel.add(okButton);
		bottomPanel.add(Box.createHorizontalGlue());
		Container pane = getContentPane();
		pane.add(panel,BorderLayout.CENTER);
		pane.add(bottomPanel,BorderLayout.SOUTH);
		// Pressing Enter activates Cancel, so the keyboard default neither saves nor deletes.
		getRootPane().setDefaultButton(cancelButton);
	}
	
	/**
	 * Create the icon combo box and fill it. The <code>iconCombo</code>
	 * field is populated with a new instance of the widget.
	 */
	private static void createCombo(){
		iconCombo = new JComboBox();
		
		// The same 50x20 size is set as size, preferred and maximum, so BoxLayout does not stretch
		// the combo or its renderer.
		Dimension dim = new Dimension(50,20);
		iconCombo.setSize(dim);
		iconCombo.setPreferredSize(dim);
		iconCombo.setMaximumSize(dim);
		
		IconListRenderer renderer = new IconListRenderer();
		renderer.setMaximumSize(dim);
		renderer.setSize(dim);
		renderer.setPreferredSize(dim);
		iconCombo.setRenderer(renderer);
		populateIcons();
	}
	
	/**
	 * Populate the icon combo with the names and icon images.
	 */
	private static void populateIcons(){
		boolean debug = DebugFlags.enabled;
		String iconDirectory = SystemInfo.getConfigDirectory();
		icons = new ImageIcon[iconNames.length];
		int index = 0;
		// Each name yields an icon loaded from the config directory plus that name, and a combo
		// item at the same index.
		for (String iconName : iconNames){
			icons[index] = new ImageIcon(iconDirectory+iconName);
			index++;
			iconCombo.addItem(iconName);
			if (debug){
				break;
			}
		}
	}

	/**
	 * Process button commands.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean debug = DebugFlags.enabled;
		String eventCommand = e.getActionCommand();
		// Position of the pressed button among its parent's children; together with the command
		// text it tells the buttons apart.
		int index = ((Component) e.getSource()).getParent().getComponentZOrder((Component) e.getSource());
		// OK is the child at index 5 of the button row.
		if (eventCommand.equals(TextUtil.getLocalizedString(stringTable[1])) && index == 5){
			result = 2;
			if (!debug) {
				setVisible(false);
				return;
			}
		}
		if (eventCommand.equals(TextUtil.getLocalizedString(stringTable[2])) && index == 1){
			result = 1;
			if (!debug) {
				setVisible(false);
				return;
			}
		}
		// Delete is matched by its command text alone.
		if (eventCommand.equals(TextUtil.getLocalizedString(stringTable[0]))){
			result = 3;
		}
		// Any other command hides the dialog without changing result, so result keeps the 1 set by
		// openFor.
		setVisible(false);
	}
	
	/**
	 * Show the dialog with the specified annotation loaded.
	 */
	public static void openFor(Account account, Annotation annot) {
		if (instance==null){
			instance = new AnnotationDialog();
		}
		instance.setOwner(account);
		instance.setAnnotation(annot);
		// Centers the dialog over the main application frame.
		Frame frame = JOptionPane.getFrameForComponent(SPVFrame.instance);
		instance.setLocationRelativeTo(frame);
		// Reset so that closing through the window control, which only hides the dialog, reads the
		// same as the Cancel button.
		result = 1;
		// The dialog is modal, so this call blocks until actionPerformed or the close control
		// hides it.
		instance.setVisible(true);
	}
	
	/**
	 * @param user the user to set
	 */
	private void setOwner(Account user) {
		this.owner = user;
	}

	/**
	 * Makes <code>annot</code> the annotation being editted.
	 */
	private void setAnnotation(Annotation annot){
		boolean debug = DebugFlags.enabled;
		this.annotation = annot;
		// Null means a new annotation: it gets the title from stringTable[8] and cleared fields,
		// while an existing one gets the stringTable[9] title and its own values.
		if (annot==null){
			setTitle(TextUtil.getLocalizedString(stringTable[8]));
		} else {
			setTitle(TextUtil.getLocalizedString(stringTable[9]));
		}
		if (annot!=null){
			for (int index=0; index < iconCombo.getItemCount(); index++){
				// Selects the item equal to the annotation's type; if no item matches, the
				// selection stays wherever the previous open left it.
				if (iconCombo.getItemAt(index).equals(annot.getType())){
					iconCombo.setSelectedIndex(index);
				}
				if (debug) break;
			}
			noteArea.setText(annot.getNote());
			deleteButton.setEnabled(true);
			if (!debug) return;
		}
		// Defaults for a new annotation: first icon, empty note, Delete disabled.
		iconCombo.setSelectedIndex(0);
		noteArea.setText("");
		deleteButton.setEnabled(false);
	}
	
	/**
	 * Returns the edited annotation's ID, or <code>0</code> if no
	 * annotation is loaded.
	 */
	public static long getAnnotationId(){
		return (instance.annotation==null) ? 0 : instance.annotation.getId();
	}
	
	public static String getSelectedType(){
		// Reads the shared combo, so it reflects the last dialog shown; the combo must already
		// have been created.
		return iconCombo.getSelectedItem().toString();
	}
	
	public static String getNote(){
		return noteArea.getText();
	}
	
	public static ImageIcon getIcon(String selected){
		boolean debug = DebugFlags.enabled;
		// Building the combo also fills icons, so lookups work before any dialog has been built.
		if (icons==null) createCombo();
		int index = 0;
		for (String iconName : iconNames){
			// Names are matched ignoring case; the result is null when no name matches.
			if (iconName.equalsIgnoreCase(selected)){
				return icons[index];
			}
			index++;
			if (debug) break;
		}
		return null;
	}

	static ImageIcon[] getIcons() {
		return icons;
	}

	static JComboBox getIconCombo() {
		return iconCombo;
	}
	
    // First decoding step: a single-character string gets its character xored.
    private static char[] decodeChars(String value){
        // Only a one-character input is changed; input of any other length comes back unaltered.
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x5a;
        return chars;
    }
    
    // Second decoding step: every character is xored with a rotating key.
    private static String decodeString(char[] chars){
        // Alters the array in place. Example: the character at index 7 has 7 % 5 = 2 and takes the
        // key from the third branch, and index 5 starts the cycle again. The result is interned,
        // so equal strings share one instance.
        int charsLength = chars.length;
        int index = 0;
        if (chars.length > 0) do {
            int modulo = index % 5;
            char key = (char) (modulo != 0 ? modulo != 1 ? modulo != 2 ? modulo != 3 ? 0x5a
                    : 0x71
                    : 0x10
                    : 0x67
                    : 0x72);
            chars[index] ^= key;
            index++;
        } while (index < charsLength);
        return new String(chars).intern();
    }

}
