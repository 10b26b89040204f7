/*
 * Shows a modal dialog that asks for one line of text, with an optional warning line and Paste,
 * Manual, Help, OK and Cancel buttons. show stores its options in static fields, creates the
 * single instance on first use, adds or removes the warning label to match the options, and then
 * blocks in setVisible until the dialog hides. OK stores the trimmed text in inputText and sets
 * result to 1. Cancel and closing the window leave result at CANCEL_OPTION, which show resets on
 * each call. Callers read result and getInputText after show returns.
 */
package com.brabeza.viewer;

import com.brabeza.spv.SystemInfo;

import java.awt.BorderLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextInputDialog extends JDialog implements ActionListener {

	private static TextInputDialog instance;
	/**
	 * Set to 1 by the OK button. Any other way of closing leaves the CANCEL_OPTION written by
	 * show.
	 */
	public static int result = JOptionPane.CANCEL_OPTION;
	
	private static final String cancelLabel = TextUtil.getLocalizedString(decode(""));
	private static final String okLabel = TextUtil.getLocalizedString(decode(""));
	private static final String pasteLabel = TextUtil.getLocalizedString(decode(""));
	private static final String helpLabel = TextUtil.getLocalizedString(decode(""));
	private static final String manualLabel = TextUtil.getLocalizedString(decode(""));
	private static JPanel messagePanel = null;
	private static JTextField inputField = null;
	private static JLabel warningLabel = null;
	/**
	 * Only OK updates this, so after a cancel it still holds the text from the last confirmed
	 * input.
	 */
	private static String inputText = "";
	private static boolean showWarning = false;
	private static boolean cancelAllowed = false;
	/**
	 * btnSelectAll carries okLabel, is the default button, and is the one that confirms the input.
	 */
	private JButton btnCancel, btnSelectAll, btnPaste, btnManual, btnHelp;
	
	public static String getInputText() {
		return inputText;
	}
	private TextInputDialog(Frame parent) {
		super(parent);
		buildLayout();
		pack();
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}
	
	public static void show(Component parent, boolean warning, boolean cancelAllowed) {
		Frame parentFrame = JOptionPane.getFrameForComponent(parent);
		// The flags are set before the instance is built because buildLayout reads showWarning on
		// first construction.
		TextInputDialog.showWarning = warning;
		TextInputDialog.cancelAllowed = cancelAllowed;
		if (null == instance) instance = new TextInputDialog(parentFrame);
		// When the instance is reused, the warning label is removed or added here to match the new
		// options, and pack resizes the dialog to fit.
		if (null!= warningLabel && !warning) {
			messagePanel.remove(warningLabel);
			warningLabel = null;
			instance.pack();
		}
		if (null == warningLabel && warning) {
			warningLabel = new JLabel(TextUtil.getLocalizedString(strings[4]));
			// Index 0 places the warning above the input label and field.
			messagePanel.add(warningLabel, 0);
			instance.pack();
		}
		instance.setLocationRelativeTo(parentFrame);
		// Resetting before display makes a window closed by its frame button report a cancel.
		result = JOptionPane.CANCEL_OPTION;
		// Because the dialog is modal, this call returns only after the dialog hides.
		instance.setVisible(true);
	}
	
	private void buildLayout(){
		
		setModal(true);
		setResizable(false);
		btnCancel = createButton(cancelLabel);
		btnSelectAll = createButton(okLabel);
		btnPaste = createButton(pasteLabel);
		btnManual = createButton(manualLabel);
		btnHelp = createButton(helpLabel);
		
		inputField = new JTextField();
		JLabel inputLabel = new JLabel(TextUtil.getLocalizedString(strings[2]));
		messagePanel = new JPanel();
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		messagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);     
		messagePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		if (showWarning) {
			warningLabel = new JLabel(TextUtil.getLocalizedString(strings[4]));
			messagePanel.add(warningLabel);
		}
		messagePanel.add(inputLabel);
		messagePanel.add(inputField);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(btnPaste);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(btnManual);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(btnHelp);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(btnSelectAll);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(btnCancel);

		Container contentPane = getContentPane();
		contentPane.add(messagePanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel,BorderLayout.SOUTH);
		// Pressing Enter in the text field activates btnSelectAll.
		getRootPane().setDefaultButton(btnSelectAll);
		getContentPane().add(messagePanel, BorderLayout.CENTER);
		setTitle(TextUtil.getLocalizedString(strings[3]));
	}
	
	private JButton createButton(String text) {
		JButton btn = new JButton(text);
		// The action command is set, but actionPerformed dispatches on the source button, not on
		// this command.
		btn.setActionCommand(text);
		btn.addActionListener(this);
		return btn;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by identity, so two buttons with equal labels would still behave
		// differently.
		Object cmd = e.getSource();
		if (cmd == btnCancel){
			// When cancelling is not allowed, the dialog still closes after a message is logged.
			if (!cancelAllowed) Logger2.log(20, strings[9]);
			result = JOptionPane.CANCEL_OPTION;
			setVisible(false);
		} else if(cmd == btnSelectAll){
			inputText = inputField.getText().trim();
			result = 1;
			setVisible(false);
		} else if(cmd == btnManual){
			// Manual and Help pass a localized string to SystemInfo.validate and leave the dialog
			// open.
			SystemInfo.validate(TextUtil.getLocalizedString(strings[11]));
		} else if(cmd == btnHelp){
			SystemInfo.validate(TextUtil.getLocalizedString(strings[10]));
		} else if(cmd == btnPaste) {
			pasteFromClipboard();
		}
	}
	
	private void pasteFromClipboard(){
		try {
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Content that is not text raises UnsupportedFlavorException, and the field is left
			// unchanged. Any other failure is caught by the last handler and logged.
			String text = (String)clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
			if (null != text) {
				inputField.setText(text.trim());
				// The log records the text before trimming, while the field receives the trimmed
				// text.
				Logger2.info(strings[5]+text);
			}
		} catch (UnsupportedFlavorException e) {
			Logger2.log(20, strings[7]);
		} catch (IOException e) {
			Logger2.error(strings[6]+e.getMessage());
		} catch (Exception e) {
			Logger2.error(strings[8]+e.getMessage());
		}
	}
	private static final String strings[] = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	// Reverses the XOR encoding of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			// A one-character input is changed twice at index 0: once here and once more by the
			// loop.
			chars[0] ^= 0x78;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
